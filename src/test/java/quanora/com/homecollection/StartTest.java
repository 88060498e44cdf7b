/*
 * Checks where SplashPage sends the user after its two-second wait: to LoginActivity with no
 * stored login, to MainActivity for a Phlebotomist and to HomePageDelivery for a Delevery user,
 * each stored first through AppTest's loggedIn.
 */
package quanora.com.homecollection;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.time.Duration;

import org.junit.Test;

public class StartTest extends AppTest {

    private String routeAfterSplash() {
        SplashPage splash = open(SplashPage.class);
        // This is checked before the looper is advanced, so a route taken at once would fail here.
        assertNull("nothing starts before 2 s", next(splash));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        return next(splash).getComponent().getClassName();
    }

    @Test
    public void noStoredUserTypeOpensLogin() {
        assertEquals(LoginActivity.class.getName(), routeAfterSplash());
    }

    @Test
    public void phlebotomistOpensAppointmentList() {
        loggedIn("Phlebotomist", "E101", "ravi", "C1");
        assertEquals(MainActivity.class.getName(), routeAfterSplash());
    }

    @Test
    public void deliveryUserOpensDeliveryList() {
        loggedIn("Delevery", "E201", "amit", "C1");
        assertEquals(HomePageDelivery.class.getName(), routeAfterSplash());
    }
}
