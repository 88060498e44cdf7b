/*
 * Fills LoginActivity's form the way a user does and judges each outcome from the Intent it
 * starts, its toasts and dialogs, the calls the shared service received, and the values written to
 * the MyPrefs preferences. A successful login stores the employee id, user type, user name and
 * centre id, and finishes the screen. Refused input and offline submits must leave the service
 * untouched. The online check against shadowed network state and the two fragment helpers are
 * covered too.
 */
package quanora.com.homecollection;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v4.app.Fragment;
import android.widget.ListView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

public class LoginTest extends AppTest {

    /** Fills the login form as a user does: the type from the dialog list, then the two fields. */
    private LoginActivity fillLogin(String userType, String userName, String password) {
        LoginActivity login = open(LoginActivity.class);
        // A null type skips the dialog, leaving no type selected, as
        // incompleteFormIsRefusedBeforeAnyCall needs.
        if (userType != null) {
            click(login, R.id.specialityParent);
            ListView types = ShadowDialog.getLatestDialog().findViewById(R.id.dialoglist);
            // The dialog list has Phlebotomist at position 0; any other type, such as Delevery,
            // picks position 1.
            shadowOf(types).performItemClick(userType.equals("Phlebotomist") ? 0 : 1);
        }
        type(login, R.id.edittxtUsername, userName);
        type(login, R.id.edittxtPassword, password);
        return login;
    }

    private static LoginActivity submit(LoginActivity login) {
        click(login, R.id.btnSave);
        return login;
    }

    private static SharedPreferences prefs() {
        // The preferences are read from the application context, so values the login screen saved
        // are visible here after it finishes.
        return RuntimeEnvironment.getApplication().getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
    }

    @Test
    public void phlebotomistLogsInToTheAppointmentList() {
        LoginActivity login = submit(fillLogin("Phlebotomist", "phlebo1", "pass123"));

        assertEquals(MainActivity.class.getName(), next(login).getComponent().getClassName());
        assertTrue(login.isFinishing());
        // The "type" key holds the employee id: 101 for phlebo1 here, 202 for delivery2 below.
        assertEquals("101", prefs().getString("type", null));
        assertEquals("Phlebotomist", prefs().getString("usertypeeee", null));
        assertEquals("phlebo1", prefs().getString("usernam", null));
        assertEquals("1", prefs().getString("centrenid", null));
    }

    @Test
    public void deliveryUserLogsInToTheDeliveryList() {
        LoginActivity login = submit(fillLogin("Delevery", "delivery2", "pass456"));

        assertEquals(HomePageDelivery.class.getName(), next(login).getComponent().getClassName());
        assertEquals("202", prefs().getString("type", null));
        assertEquals("Delevery", prefs().getString("usertypeeee", null));
        assertEquals("2", prefs().getString("centrenid", null));
    }

    @Test
    public void wrongPasswordStaysOnLogin() {
        LoginActivity login = submit(fillLogin("Phlebotomist", "phlebo1", "wrong"));

        assertEquals("Please enter correct username and password", toast());
        assertNull(next(login));
        assertNull(prefs().getString("usertypeeee", null));
        // A wrong password makes exactly one Login call and nothing after it.
        assertEquals("[Login]", service.calls().toString());
    }

    @Test
    public void incompleteFormIsRefusedBeforeAnyCall() {
        // Each form lacks one field in turn: the type, the user name, then the password. Each is
        // refused with a toast naming that field.
        submit(fillLogin(null, "phlebo1", "pass123"));
        assertEquals("Select user type.", toast());

        submit(fillLogin("Phlebotomist", "", "pass123"));
        assertEquals("Enter Username.", toast());

        submit(fillLogin("Phlebotomist", "phlebo1", ""));
        assertEquals("Enter Password.", toast());

        // None of the three reached the service.
        assertTrue(service.calls().isEmpty());
    }

    @Test
    public void offlineLoginShowsTheConnectionAlert() {
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network, submit shows the connection alert instead of calling Login.
        shadowOf(connectivity).setActiveNetworkInfo(null);

        LoginActivity login = submit(fillLogin("Phlebotomist", "phlebo1", "pass123"));

        AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Internet Connection Error", shadowOf(alert).getTitle().toString());
        assertNull(next(login));
        assertTrue(service.calls().isEmpty());
    }

    @Test
    public void onlineCheckFollowsTheNetworkDropping() {
        LoginActivity login = open(LoginActivity.class);
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // the device's networks carry their type names, and mobile data is connected
        for (NetworkInfo info : connectivity.getAllNetworkInfo()) {
            ReflectionHelpers.setField(info, "mTypeName", info.getType() == ConnectivityManager.TYPE_WIFI ? "WIFI" : "MOBILE");
        }
        // With WIFI and MOBILE type names set and mobile connected, the check reports online.
        assertTrue(login.isOnline());

        for (NetworkInfo info : connectivity.getAllNetworkInfo()) {
            // Once every network is disconnected, the same screen reports offline.
            shadowOf(info).setConnectionStatus(NetworkInfo.State.DISCONNECTED);
        }
        assertFalse(login.isOnline());
    }

    @Test
    public void fragmentsAddWithoutAContainer() {
        LoginActivity login = open(LoginActivity.class);
        // addFragment puts its transaction on the back stack and addFragmentWithoutBackstack does
        // not, which the single back stack entry below confirms. Both are found by tag without any
        // view container.
        login.addFragment(new Fragment(), "stacked");
        login.addFragmentWithoutBackstack(new Fragment(), "plain");
        // Commits are asynchronous, so pending transactions are run before the lookups.
        login.getSupportFragmentManager().executePendingTransactions();
        assertNotNull(login.getSupportFragmentManager().findFragmentByTag("stacked"));
        assertNotNull(login.getSupportFragmentManager().findFragmentByTag("plain"));
        assertEquals(1, login.getSupportFragmentManager().getBackStackEntryCount());
    }
}
