/*
 * Drives the delivery screens under Robolectric using helpers inherited from AppTest. A delivery
 * user is marked logged in, HomePageDelivery opens, and rows of its RecyclerView are tapped or
 * searched by date. At each journey step the test checks the Intent the previous screen started,
 * then opens the next screen with that same Intent, so extras pass along as they do in the app.
 * Outcomes are read from service (the names of calls it received and the delivery rows it holds),
 * from toasts and from finishing flags. The tall screen qualifier leaves room for more than one
 * row to be laid out, which row() relies on.
 */
package quanora.com.homecollection;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.design.widget.NavigationView;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;

import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

/** Delivery side: the list, the journey, report delivery, dispatch cancel, logout and quit. */
@Config(qualifiers = "w400dp-h2000dp")
public class DeliveryTest extends AppTest {

    /** The photo screens ask for storage on open: this user has granted it. */
    @Before
    public void grantStorage() {
        // Runs before each test body, so the grant is already in place when a test opens its first
        // screen.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    /**
     * The user type "Delevery" is the value LoginTest expects stored for a delivery user, and "1"
     * is the centre id that the booking screen receives as its centrenamee extra in
     * drawerBookOpensNewBookingWithTheUsersValues.
     */
    private static HomePageDelivery home(String employeeId, String userName) {
        loggedIn("Delevery", employeeId, userName, "1");
        return open(HomePageDelivery.class);
    }

    /**
     * Its adapter count is the number of rows the last load or search produced, which is how the
     * search checks read results.
     */
    private static RecyclerView list(Activity home) {
        return home.findViewById(R.id.recycler_viewww);
    }

    /** The laid-out row at position i (null if it is not bound). */
    private static View row(Activity home, int i) {
        // findViewHolderForAdapterPosition gives null when no holder is laid out at that position.
        // For example, position 0 after a search that found no rows gives null, as the search test
        // asserts.
        RecyclerView.ViewHolder holder = list(home).findViewHolderForAdapterPosition(i);
        return holder == null ? null : holder.itemView;
    }

    /**
     * Extras come as alternating key and value, so ("AppID", "HC0902", "PhleboAssignID", "201")
     * adds two string extras. Every caller passes whole pairs. This opens a screen directly with
     * the extras an earlier screen would send, skipping the steps before it.
     */
    private static Intent intent(Class<?> screen, String... extras) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), screen);
        for (int i = 0; i < extras.length; i += 2) intent.putExtra(extras[i], extras[i + 1]);
        return intent;
    }

    /** Taps row i's JOURNEY and opens the screen it starts, checking its extras. */
    private DeliveryBoyDispatch journey(HomePageDelivery home, int i, String appointmentId) {
        // The button sits inside the row view, so the click targets the row's child and not the
        // activity. The service must then have received DeliveryJourneyStart before any Intent is
        // checked.
        click(row(home, i), R.id.juringstart_delecery);
        assertTrue(service.calls().contains("DeliveryJourneyStart"));
        return dispatchFor(home, appointmentId);
    }

    /** Checks that home started DeliveryBoyDispatch for that row, and opens it with that Intent. */
    private DeliveryBoyDispatch dispatchFor(HomePageDelivery home, String appointmentId) {
        // "201" is the employee id every test here logs in with. A dispatch flag of "1" on the
        // service's row shows the journey start reached the stored delivery and not only the
        // screen.
        Intent started = next(home);
        assertEquals(DeliveryBoyDispatch.class.getName(), started.getComponent().getClassName());
        assertEquals(appointmentId, started.getStringExtra("AppID"));
        assertEquals("201", started.getStringExtra("PhleboAssignID"));
        assertEquals("1", delivery(appointmentId).get("IsReportDispatch_JS").getAsString());
        // Opening with the started Intent, not a fresh one, checks that the extras home wrote are
        // the ones the dispatch screen displays.
        DeliveryBoyDispatch dispatch = open(DeliveryBoyDispatch.class, started);
        assertEquals(appointmentId, text(dispatch, R.id.d_appin_dd));
        assertEquals("201", text(dispatch, R.id.d_pheloidd));
        return dispatch;
    }

    /** Opens the screen that from returns to when done and gives its row i's button label. */
    private static String labelAfterReturn(Activity from, int i) {
        // The list is reopened from the Intent the finished screen started, so the label read is
        // the one shown after the service row changed.
        Intent back = next(from);
        assertEquals(HomePageDelivery.class.getName(), back.getComponent().getClassName());
        return text(row(open(HomePageDelivery.class, back), i), R.id.juringstart_delecery);
    }

    /** The fab's search dialog, the picker set to the day, Set, then Search. */
    private static void search(HomePageDelivery home, Calendar day) {
        // Each dialog is taken as the latest shown, right after the click that opens it, so the
        // order matters: the picker must be read after input_date is clicked. The search dialog
        // reference is kept for the later Search click and the closing check.
        home.findViewById(R.id.fab).performClick();
        Dialog search = ShadowDialog.getLatestDialog();
        search.findViewById(R.id.input_date).performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateDate(day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH));
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // idle lets the date-set callback run before the field is read. The field is expected in
        // the dd-MMM-yy pattern: two-digit day, short month name, two-digit year.
        idle();
        assertEquals(new SimpleDateFormat("dd-MMM-yy").format(day.getTime()), text(search, R.id.input_date));
        click(search, R.id.btnsearch);
        assertFalse(search.isShowing());
    }

    /** The start-journey prompts shown so far. */
    private static List<AlertDialog> prompts() {
        // Only alert dialogs whose message is exactly the start-journey text are kept, so search,
        // logout or quit dialogs shown in the same test are not counted.
        List<AlertDialog> prompts = new ArrayList<>();
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d instanceof AlertDialog && "Are You Sure Start New Jouney ?"
                    .equals(String.valueOf(shadowOf((AlertDialog) d).getMessage()))) prompts.add((AlertDialog) d);
        }
        return prompts;
    }

    @Test
    public void listShowsTodaysDeliveriesAndSearchesAnotherDate() {
        HomePageDelivery home = home("201", "delivery1");
        assertEquals("delivery1", text(home, R.id.role));
        // User 201 has two deliveries today in the service's data. Later tests show row 0 is
        // HC0901 and row 1 is HC0902.
        assertEquals(2, list(home).getAdapter().getItemCount());
        assertEquals("Neha Kapoor", text(row(home, 0), R.id.d_pname));
        assertEquals("Manoj Tiwari", text(row(home, 1), R.id.d_pname));
        assertEquals("JOURNEY", text(row(home, 0), R.id.juringstart_delecery));

        // The same Calendar is moved twice: +1 gives tomorrow, then -2 gives yesterday.
        Calendar day = Calendar.getInstance();
        day.add(Calendar.DAY_OF_MONTH, 1);
        search(home, day);
        assertEquals(1, list(home).getAdapter().getItemCount());
        assertEquals("Ritu Agarwal", text(row(home, 0), R.id.d_pname));

        day.add(Calendar.DAY_OF_MONTH, -2);
        search(home, day);
        assertEquals("no deliveries yesterday", 0, list(home).getAdapter().getItemCount());
        assertNull(row(home, 0));

        // With the service stopped the search fails, and the screen hides the list container,
        // shows the empty-state view and toasts.
        service.stop();
        search(home, day);
        assertEquals(View.GONE, home.findViewById(R.id.all_dataa).getVisibility());
        assertEquals(View.VISIBLE, home.findViewById(R.id.no_appointment).getVisibility());
        assertEquals("No Data Found", toast());
    }

    @Test
    public void drawerBookOpensNewBookingWithTheUsersValues() {
        HomePageDelivery home = home("201", "delivery1");
        NavigationView drawer = home.findViewById(R.id.nav_view);
        // The handler is called directly with the drawer's menu item, without opening the drawer.
        home.onNavigationItemSelected(drawer.getMenu().findItem(R.id.book));
        Intent started = next(home);
        assertEquals(ForAppointment.class.getName(), started.getComponent().getClassName());
        // The three extras carry the employee id, user name and centre id that home() logged in
        // with.
        assertEquals("201", started.getStringExtra("PhleboAssignIDD"));
        assertEquals("delivery1", started.getStringExtra("Phleboname"));
        assertEquals("1", started.getStringExtra("centrenamee"));
        assertEquals("delivery1", text(open(ForAppointment.class, started), R.id.editphelboid));
    }

    @Test
    public void journeyOpensDispatchForTheTappedRow() {
        HomePageDelivery home = home("201", "delivery1");
        assertNotNull("row 1 is bound after row 0", row(home, 1));
        journey(home, 0, "HC0901");
        // Row 1's flag stays "0", so the journey start touched only the tapped row.
        assertEquals("0", delivery("HC0902").get("IsReportDispatch_JS").getAsString());
    }

    @Test
    public void promptTenSecondsAfterBindingStartsTheJourneyOfItsRow() {
        HomePageDelivery home = home("201", "delivery1");
        // The rows are bound a second time before the clock moves, to check that repeated binds do
        // not add prompts.
        list(home).getAdapter().notifyDataSetChanged();
        idle();
        // Moving the main looper's clock ten seconds runs the delayed tasks posted when the rows
        // were bound.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        List<AlertDialog> prompts = prompts();
        assertEquals("one prompt per row, however often it is bound", 2, prompts.size());
        // The first prompt belongs to row 0, which is not the row bound last.
        prompts.get(0).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertTrue(service.calls().contains("DeliveryJourneyStart"));
        // Dispatch opening for HC0901 shows the prompt kept the row it was made for, not the row
        // bound last.
        dispatchFor(home, "HC0901");
    }

    @Test
    public void leavingWithinTenSecondsShowsNoPrompt() {
        loggedIn("Delevery", "201", "delivery1", "1");
        // The activity is created, paused, stopped and destroyed before the clock moves, so a
        // prompt posted on binding must not appear once the screen is gone.
        Robolectric.buildActivity(HomePageDelivery.class).setup().pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        assertTrue(prompts().isEmpty());
    }

    @Test
    public void reportDeliveryWithPhotoMarksTheRowDelivered() {
        DeliveryBoyDispatch dispatch = journey(home("201", "delivery1"), 1, "HC0902");
        // A photo is required before submit; submitWithoutPhotoIsRefused covers the case without
        // one.
        takePhoto(dispatch);
        click(dispatch, R.id.submitall);

        assertTrue(service.calls().contains("ReportDeliver"));
        JsonObject row = delivery("HC0902");
        assertEquals("1", row.get("ISDeleveryDone").getAsString());
        assertEquals("Delivered", row.get("STATUS").getAsString());
        assertTrue(dispatch.isFinishing());
        // Row 1 is HC0902, so after delivery its button reads Report Delivered instead of JOURNEY.
        assertEquals("Report Delivered", labelAfterReturn(dispatch, 1));
    }

    @Test
    public void nextDeliveryAfterOneIsDoneIsForItsOwnRow() {
        DeliveryBoyDispatch first = journey(home("201", "delivery1"), 0, "HC0901");
        takePhoto(first);
        click(first, R.id.submitall);
        // The home screen is reopened from the Intent the finished dispatch screen started, so the
        // second journey runs on that returned list.
        HomePageDelivery home = open(HomePageDelivery.class, next(first));

        DeliveryBoyDispatch second = journey(home, 1, "HC0902");
        takePhoto(second);
        click(second, R.id.submitall);
        assertEquals("1", delivery("HC0902").get("ISDeleveryDone").getAsString());
    }

    @Test
    public void dispatchCancelWithReasonAndPhotoClosesTheRow() {
        loggedIn("Delevery", "201", "delivery1", "1");
        // Opened directly with the extras the app would pass. Each screen uses its own key names:
        // Appid and PhleboAssignIDD here, Appidddd and phelbo_id on the cancel screen.
        DeliveryBoyRemarkNo remark = open(DeliveryBoyRemarkNo.class,
                intent(DeliveryBoyRemarkNo.class, "Appid", "HC0902", "PhleboAssignIDD", "201"));
        // "Customer not at home" has twenty characters, above the ten-character minimum that
        // reasonUnderTenCharactersIsRefused probes.
        type(remark, R.id.noooo, "Customer not at home");
        click(remark, R.id.nodone);

        Intent started = next(remark);
        assertEquals(DeliveryBoyNo.class.getName(), started.getComponent().getClassName());
        assertEquals("HC0902", started.getStringExtra("Appidddd"));
        assertEquals("Customer not at home", started.getStringExtra("CancelRegion"));
        assertEquals("1", started.getStringExtra("IsCancel"));
        assertEquals("201", started.getStringExtra("phelbo_id"));
        DeliveryBoyNo cancel = open(DeliveryBoyNo.class, started);
        assertEquals("HC0902", text(cancel, R.id.d_appin_dd));
        assertEquals("Customer not at home", text(cancel, R.id.iscancleresion));
        takePhoto(cancel);
        click(cancel, R.id.submitall);

        assertTrue(service.calls().contains("DispatchCancel"));
        JsonObject row = delivery("HC0902");
        assertEquals("1", row.get("IsReportJ_Cancel").getAsString());
        assertEquals("Customer not at home", row.get("ReportJ_CancelReason").getAsString());
        // A cancelled row also reads Report Delivered on the list, the same label as a delivered
        // one.
        assertEquals("Report Delivered", labelAfterReturn(cancel, 1));
    }

    @Test
    public void photoScreensOpenedForAnotherRowShowThatRow() {
        // The screen is first opened and backed out of for HC0901, to check that the second
        // opening shows its own Intent's values and none left from the first.
        open(DeliveryBoyDispatch.class, intent(DeliveryBoyDispatch.class, "AppID", "HC0901", "PhleboAssignID", "201"))
                .onBackPressed();
        DeliveryBoyDispatch dispatch = open(DeliveryBoyDispatch.class,
                intent(DeliveryBoyDispatch.class, "AppID", "HC0902", "PhleboAssignID", "201"));
        assertEquals("HC0902", text(dispatch, R.id.d_appin_dd));

        open(DeliveryBoyNo.class, intent(DeliveryBoyNo.class, "Appidddd", "HC0901",
                "CancelRegion", "Customer not at home", "IsCancel", "1", "phelbo_id", "201")).onBackPressed();
        DeliveryBoyNo cancel = open(DeliveryBoyNo.class, intent(DeliveryBoyNo.class, "Appidddd", "HC0902",
                "CancelRegion", "Address could not be found", "IsCancel", "1", "phelbo_id", "201"));
        assertEquals("HC0902", text(cancel, R.id.d_appin_dd));
        assertEquals("Address could not be found", text(cancel, R.id.iscancleresion));
    }

    @Test
    public void deliveryOfARowNotOutForDeliveryIsRefused() {
        // No journey was started for HC0901, so the service refuses the delivery: a toast appears,
        // the screen stays open and the row is unchanged.
        DeliveryBoyDispatch dispatch = open(DeliveryBoyDispatch.class,
                intent(DeliveryBoyDispatch.class, "AppID", "HC0901", "PhleboAssignID", "201"));
        takePhoto(dispatch);
        click(dispatch, R.id.submitall);
        assertEquals("Wrong credentials", toast());
        assertFalse(dispatch.isFinishing());
        assertEquals("0", delivery("HC0901").get("ISDeleveryDone").getAsString());
    }

    @Test
    public void reasonUnderTenCharactersIsRefused() {
        DeliveryBoyRemarkNo remark = open(DeliveryBoyRemarkNo.class,
                intent(DeliveryBoyRemarkNo.class, "Appid", "HC0902", "PhleboAssignIDD", "201"));
        // "not home!" has nine characters, one short of the ten the screen requires, so no next
        // screen is started.
        type(remark, R.id.noooo, "not home!");
        click(remark, R.id.nodone);
        assertEquals("Enter Minimum Cancel Region length 10 words.", toast());
        assertNull(next(remark));
    }

    @Test
    public void submitWithoutPhotoIsRefused() {
        DeliveryBoyDispatch dispatch = open(DeliveryBoyDispatch.class,
                intent(DeliveryBoyDispatch.class, "AppID", "HC0901", "PhleboAssignID", "201"));
        // Without a photo both screens refuse with the same toast and start nothing.
        click(dispatch, R.id.submitall);
        assertEquals("Captured Image One", toast());
        assertNull(next(dispatch));

        DeliveryBoyNo cancel = open(DeliveryBoyNo.class, intent(DeliveryBoyNo.class, "Appidddd", "HC0901",
                "CancelRegion", "Customer not at home", "IsCancel", "1", "phelbo_id", "201"));
        click(cancel, R.id.submitall);
        assertEquals("Captured Image One", toast());
        assertNull(next(cancel));

        // Neither refusal reached the service.
        assertFalse(service.calls().contains("ReportDeliver"));
        assertFalse(service.calls().contains("DispatchCancel"));
    }

    @Test
    public void deliveredRowReadsReportDeliveredAndStartsNoJourney() {
        // User 202 has one pending row and one already delivered row, which is read from the data
        // and not from this session.
        HomePageDelivery home = home("202", "delivery2");
        assertEquals("Deepak Chawla", text(row(home, 0), R.id.d_pname));
        assertEquals("JOURNEY", text(row(home, 0), R.id.juringstart_delecery));
        assertEquals("Sonia Bhatia", text(row(home, 1), R.id.d_pname));
        assertEquals("Report Delivered", text(row(home, 1), R.id.juringstart_delecery));

        // Tapping the delivered row only toasts: no journey call, no Intent.
        click(row(home, 1), R.id.juringstart_delecery);
        assertEquals("Report Delivered", toast());
        assertFalse(service.calls().contains("DeliveryJourneyStart"));
        assertNull(next(home));
    }

    @Test
    public void drawerLogoutOpensLoginNowAndOnNextStart() {
        HomePageDelivery home = home("201", "delivery1");
        NavigationView drawer = home.findViewById(R.id.nav_view);
        home.onNavigationItemSelected(drawer.getMenu().findItem(R.id.logg));
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertEquals("Do you want to logout?", text(confirm, R.id.dialogtext));
        click(confirm, R.id.btnYes);
        assertEquals(LoginActivity.class.getName(), next(home).getComponent().getClassName());
        assertTrue(home.isFinishing());

        // A fresh splash screen also leads to login after two seconds, so the logged-out state
        // outlasts the finished activity.
        SplashPage splash = open(SplashPage.class);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(LoginActivity.class.getName(), next(splash).getComponent().getClassName());
    }

    @Test
    public void backAsksQuitAndYesLeaves() {
        HomePageDelivery home = home("201", "delivery1");
        // The back key is passed to onKeyDown directly, not through the window.
        home.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        AlertDialog quit = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Quit?", shadowOf(quit).getTitle().toString());
        quit.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertTrue(home.isFinishing());
    }
}
