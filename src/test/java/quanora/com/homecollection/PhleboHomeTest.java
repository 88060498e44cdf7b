/*
 * Robolectric tests of the phlebotomist's home screen, MainActivity, driven through its real views
 * and dialogs against the web service that AppTest provides as service. homeOf stores a
 * phlebotomist login and opens the screen, row scrolls a position into view so its holder exists,
 * and searchFor walks the search dialog and its date picker. The tests read rows and the Intents
 * each screen starts, and they check the service's call log and appointment records. The expected
 * names, amounts and counts therefore come from that service's data for employees 101 and 102.
 * JOURNEY leads to JurningStartBaby, whose three buttons one test follows into YesCollection,
 * NoCollection and EditSample.
 */
package quanora.com.homecollection;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import java.time.Duration;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.Locale;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

public class PhleboHomeTest extends AppTest {

    /**
     * Row dates show the day, an English three-letter month and a four-digit year; Locale.ENGLISH
     * keeps the month text fixed whatever the machine's locale is. The search dialog's field uses
     * a two-digit year in the default locale instead, which searchFor checks with its own pattern.
     */
    private static final DateTimeFormatter DAY = DateTimeFormatter.ofPattern("dd-MMM-yyyy", Locale.ENGLISH);

    /**
     * The login of type Phlebotomist, with the given employee id and user name, is stored before
     * the screen is opened, so MainActivity is created with it and loads that employee's list.
     */
    private MainActivity homeOf(String employeeId, String userName) {
        loggedIn("Phlebotomist", employeeId, userName, "1");
        return open(MainActivity.class);
    }

    private static RecyclerView list(MainActivity home) {
        return home.findViewById(R.id.recycler_view);
    }

    private static View row(MainActivity home, int position) {
        RecyclerView list = list(home);
        // Scrolling and idling first let the RecyclerView lay out and bind the position.
        // findViewHolderForAdapterPosition gives null for a position that is not laid out, which
        // would fail here with a NullPointerException.
        list.scrollToPosition(position);
        idle();
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** Search button, date field, picker set to the day, Set, then the dialog's Search. */
    private static void searchFor(MainActivity home, LocalDate day) {
        home.findViewById(R.id.button_search).performClick();
        Dialog search = ShadowDialog.getLatestDialog();
        TextView date = search.findViewById(R.id.input_date);
        // The field opens on today's date, formatted with a two-digit year and the default locale
        // rather than with DAY.
        assertEquals("the field starts at today", LocalDate.now().format(
                DateTimeFormatter.ofPattern("dd-MMM-yy", Locale.getDefault())), date.getText().toString());
        date.performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePicker months count from 0 and LocalDate months from 1, so March (3) is passed as 2.
        picker.updateDate(day.getYear(), day.getMonthValue() - 1, day.getDayOfMonth());
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs whatever the picker's Set button posted before the field's text is read.
        idle();
        assertEquals(day.format(DateTimeFormatter.ofPattern("dd-MMM-yy", Locale.getDefault())), date.getText().toString());
        click(search, R.id.btnsearch);
        // Callers read the reloaded list right after this returns, so the dialog must already be
        // closed by then.
        assertFalse(search.isShowing());
    }

    /** Taps the first row's JOURNEY (HC1001 of phlebo 101) and returns the Intent it starts. */
    private Intent startJourneyOnFirstRow() {
        MainActivity home = homeOf("101", "phlebo1");
        View first = row(home, 0);
        // The label is checked before the tap, so a collected row, which reads Sample Collected,
        // cannot pass through here.
        assertEquals("JOURNEY", text(first, R.id.juringstart));
        click(first, R.id.juringstart);
        return next(home);
    }

    // ---- today's appointments, search by date

    @Test
    public void listShowsTodaysAppointmentsOfTheLoggedInPhlebotomist() {
        MainActivity home = homeOf("101", "phlebo1");

        // The role field shows the user name given at login, not the login type.
        assertEquals("phlebo1", text(home, R.id.role));
        assertEquals(View.VISIBLE, home.findViewById(R.id.all_dataa).getVisibility());
        assertEquals("HC1001-HC1003 are today's for 101", 3, list(home).getAdapter().getItemCount());
        View first = row(home, 0);
        assertEquals("Rahul Mehta", text(first, R.id.pname));
        assertEquals(LocalDate.now().format(DAY), text(first, R.id.pickupdate));
        assertEquals("08:30 AM", text(first, R.id.pickuptime));
        assertEquals("Male/32", text(first, R.id.agegender));
        assertEquals("9876500001", text(first, R.id.mobile));
        assertEquals("12 Park Street, Sector 4", text(first, R.id.address));
        assertEquals("North", text(first, R.id.area));
        assertEquals("CBC@250,Lipid Profile@600", text(first, R.id.iteamname));
        assertEquals("850", text(first, R.id.grossamount));
        assertEquals("50", text(first, R.id.discounton));
        assertEquals("800", text(first, R.id.pybalenmount));
        assertEquals("1", text(first, R.id.vip));
        assertEquals("JOURNEY", text(first, R.id.juringstart));
        assertEquals("Vikram Rao", text(row(home, 2), R.id.pname));
        // Opening the screen loads the list exactly once; a second fetch at start would raise this
        // count.
        assertEquals(1, service.calls().stream().filter("GetPhelboPendigdata"::equals).count());
    }

    @Test
    public void searchReloadsTheListForThePickedDate() {
        MainActivity home = homeOf("101", "phlebo1");

        searchFor(home, LocalDate.now().plusDays(1));

        assertEquals("only HC1004 is tomorrow's", 1, list(home).getAdapter().getItemCount());
        View only = row(home, 0);
        assertEquals("Meera Nair", text(only, R.id.pname));
        // The row's date is the searched day, so the reload used the picked date and not today.
        assertEquals(LocalDate.now().plusDays(1).format(DAY), text(only, R.id.pickupdate));
        assertEquals("Vitamin D@1200", text(only, R.id.iteamname));
        assertEquals("1100", text(only, R.id.pybalenmount));
    }

    @Test
    public void dateWithoutAppointmentsShowsAnEmptyList() {
        MainActivity home = homeOf("101", "phlebo1");

        searchFor(home, LocalDate.now().minusDays(1));

        assertEquals(0, list(home).getAdapter().getItemCount());
        // A child count of 0 shows that the old rows' views are gone, not only that the adapter
        // reports no items.
        assertEquals(0, list(home).getChildCount());
    }

    @Test
    public void searchWhileTheServiceIsDownShowsNoAppointments() {
        MainActivity home = homeOf("101", "phlebo1");
        // Stopping the service before the search makes its request fail. The screen then hides the
        // list, shows the no-appointment view and toasts No Data Found.
        service.stop();

        searchFor(home, LocalDate.now().plusDays(1));

        assertEquals(View.GONE, home.findViewById(R.id.all_dataa).getVisibility());
        assertEquals(View.VISIBLE, home.findViewById(R.id.no_appointment).getVisibility());
        assertEquals("No Data Found", toast());
    }

    @Test
    public void collectedRowReadsSampleCollectedAndStartsNoJourney() {
        // Employee 102 has one pending and one collected appointment today.
        MainActivity home = homeOf("102", "phlebo2");
        assertEquals(2, list(home).getAdapter().getItemCount());
        assertEquals("JOURNEY", text(row(home, 0), R.id.juringstart));
        View collected = row(home, 1);
        assertEquals("Kavita Joshi", text(collected, R.id.pname));
        assertEquals("Sample Collected", text(collected, R.id.juringstart));

        click(collected, R.id.juringstart);

        assertEquals("Sample Collected", toast());
        // A collected row must not call JournyStart or start any screen; next gives null when
        // nothing was started.
        assertFalse(service.calls().contains("JournyStart"));
        assertNull(next(home));
    }

    // ---- JOURNEY starts the journey and opens JurningStartBaby with the row

    @Test
    public void journeyButtonStartsJourneyAndOpensChoiceWithTheRow() {
        // IS_JS is 0 before the tap, so the 1 seen after it comes from this JournyStart call.
        assertEquals("0", appointment("HC1001").get("IS_JS").getAsString());

        Intent choice = startJourneyOnFirstRow();

        assertTrue(service.calls().contains("JournyStart"));
        assertEquals("1", appointment("HC1001").get("IS_JS").getAsString());
        assertEquals("only the tapped row", "0", appointment("HC1002").get("IS_JS").getAsString());
        assertEquals(JurningStartBaby.class.getName(), choice.getComponent().getClassName());
        assertEquals("HC1001", choice.getStringExtra("AppID"));
        assertEquals(LocalDate.now().format(DAY), choice.getStringExtra("PickUpDate"));
        assertEquals("101", choice.getStringExtra("PhleboAssignID"));
        // netamount carries the payable 800 shown in the row (850 gross less the 50 discount), not
        // the gross amount.
        assertEquals("800", choice.getStringExtra("netamount"));
        assertEquals("Rahul Mehta", choice.getStringExtra("name"));
        assertEquals("Male/32", choice.getStringExtra("agegender"));
        assertEquals("CBC@250,Lipid Profile@600", choice.getStringExtra("test"));
        assertEquals("Sample Collection", toast());
    }

    // ---- JurningStartBaby's three buttons

    @Test
    public void choiceButtonsOpenCollectionCancelAndEditWithTheirExtras() {
        // The Intent from the home screen is handed to JurningStartBaby unchanged, so each of its
        // buttons works on HC1001's extras.
        JurningStartBaby choice = open(JurningStartBaby.class, startJourneyOnFirstRow());
        String today = LocalDate.now().format(DAY);

        choice.findViewById(R.id.yes).performClick();
        Intent yes = next(choice);
        assertEquals(YesCollection.class.getName(), yes.getComponent().getClassName());
        // Opening YesCollection with the Intent checks that the extras reach its fields, not only
        // that they were put in the Intent.
        View collection = open(YesCollection.class, yes).getWindow().getDecorView();
        assertEquals("HC1001", text(collection, R.id.appin_d));
        assertEquals(today, text(collection, R.id.appin_date));
        assertEquals("101", text(collection, R.id.pheloid));
        assertEquals("800", text(collection, R.id.recevedamtttt));
        assertEquals("Rahul Mehta", text(collection, R.id.namepatesnt));
        assertEquals("Male/32", text(collection, R.id.age_gender));
        assertEquals("CBC@250,Lipid Profile@600", text(collection, R.id.testname));

        choice.findViewById(R.id.no).performClick();
        Intent no = next(choice);
        assertEquals(NoCollection.class.getName(), no.getComponent().getClassName());
        // NoCollection gets its own keys, Appid, PickUpDatee and PhleboAssignIDD, unlike the
        // AppID, PickUpDate and PhleboAssignID that JurningStartBaby received. Renaming the keys
        // on either side breaks this test.
        assertEquals("HC1001", no.getStringExtra("Appid"));
        assertEquals(today, no.getStringExtra("PickUpDatee"));
        assertEquals("101", no.getStringExtra("PhleboAssignIDD"));
        open(NoCollection.class, no);

        choice.findViewById(R.id.forappoiment).performClick();
        Intent edit = next(choice);
        assertEquals(EditSample.class.getName(), edit.getComponent().getClassName());
        EditSample editor = open(EditSample.class, edit);
        assertEquals("101", text(editor, R.id.editphelboid));
        // Two tests, matching the two entries in HC1001's item names, CBC and Lipid Profile.
        assertEquals("HC1001's saved tests", 2, ((ListView) editor.findViewById(R.id.listForShowTests)).getAdapter().getCount());
    }

    // ---- logout

    @Test
    public void logoutFromMenuOpensLoginAndTheNextStartShowsLoginAgain() {
        MainActivity home = homeOf("101", "phlebo1");

        // Robolectric's shadow clicks the menu item as if it were chosen from the options menu.
        shadowOf(home).clickMenuItem(R.id.action_logout);
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertTrue(confirm.isShowing());
        assertEquals("Do you want to logout?", text(confirm, R.id.dialogtext));
        click(confirm, R.id.btnYes);

        assertEquals(LoginActivity.class.getName(), next(home).getComponent().getClassName());
        assertEquals("Sucessfully logout", toast());
        assertTrue(home.isFinishing());
        // The stored user type under MyPrefs is removed, which is what sends the next start to the
        // login screen.
        assertNull(RuntimeEnvironment.getApplication().getSharedPreferences("MyPrefs", Context.MODE_PRIVATE)
                .getString("usertypeeee", null));

        SplashPage splash = open(SplashPage.class);
        // SplashPage routes only after 2 seconds, so the main looper is advanced by that much
        // before the started Intent is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(LoginActivity.class.getName(), next(splash).getComponent().getClassName());
    }

    // ---- quit

    @Test
    public void backAsksQuitAndYesFinishes() {
        MainActivity home = homeOf("101", "phlebo1");

        // onKeyDown returns true because Back is handled by asking Quit? instead of closing at
        // once. The activity does not finish until the dialog's positive button is pressed.
        assertTrue(home.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        AlertDialog quit = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(quit.isShowing());
        assertEquals("Quit?", shadowOf(quit).getTitle().toString());
        assertFalse(home.isFinishing());

        quit.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();

        assertTrue(home.isFinishing());
    }
}
