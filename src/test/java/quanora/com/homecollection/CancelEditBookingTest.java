/*
 * Tests three flows against the web service's recorded state. Cancelling goes from a reason on
 * NoCollection to a photo on NoTackCamera. Editing an appointment's tests on EditSample recomputes
 * gross, net and balance. Booking on ForAppointment checks required fields in a fixed order. Each
 * test builds its screen from an Intent with the extras the calling screen sends, then asserts on
 * toasts, the next started Intent and the changed JSON records.
 */
package quanora.com.homecollection;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** Cancel a collection with a photo, edit an appointment's tests, book a new appointment. */
public class CancelEditBookingTest extends AppTest {

    // ---------------------------------------------------------------- cancel

    /** NoCollection as JurningStartBaby's "No" opens it for an appointment of phlebo 101. */
    private NoCollection openNoCollection(String appointmentId) {
        // The pickup date is read from the record itself, so the test holds for whatever date the
        // data file sets.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), NoCollection.class)
                .putExtra("Appid", appointmentId)
                .putExtra("PickUpDatee", field(appointmentId, "PickupDate"))
                .putExtra("PhleboAssignIDD", "101");
        return open(NoCollection.class, intent);
    }

    private static void confirmReason(NoCollection screen, String reason) {
        type(screen, R.id.noooo, reason);
        click(screen, R.id.nodone);
    }

    /** Cancels HC1002 with a valid reason and returns the Intent that opens NoTackCamera. */
    private Intent cancelHC1002() {
        NoCollection screen = openNoCollection("HC1002");
        confirmReason(screen, "Patient not at home");
        return next(screen);
    }

    @Test
    public void cancellingWithAReasonRecordsItAndOpensCancelPhoto() {
        Intent camera = cancelHC1002();

        assertEquals("1", field("HC1002", "isCancel"));
        assertEquals("Patient not at home", field("HC1002", "Cancel_Reason"));
        assertEquals(NoTackCamera.class.getName(), camera.getComponent().getClassName());
        assertEquals("HC1002", camera.getStringExtra("Appidddd"));
        assertEquals(field("HC1002", "PickupDate"), camera.getStringExtra("picdate"));
        assertEquals("101", camera.getStringExtra("phelbo_id"));
    }

    @Test
    public void reasonShorterThanTenCharactersIsRefused() {
        NoCollection screen = openNoCollection("HC1002");
        // "Not home" has 8 characters, below the 10 the screen requires, so it is refused before
        // SampleCancel is ever called.
        confirmReason(screen, "Not home");

        assertEquals("Enter Minimum Cancel Region length 10 words.", toast());
        assertNull(next(screen));
        assertFalse(service.calls().contains("SampleCancel"));
        assertEquals("0", field("HC1002", "isCancel"));
    }

    @Test
    public void collectedAppointmentCannotBeCancelled() {
        // HC1006 belongs to phlebo 102 and is already collected in the data file. The service's
        // reply therefore gives the generic toast, no screen opens and isCancel stays "0".
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), NoCollection.class)
                .putExtra("Appid", "HC1006").putExtra("PhleboAssignIDD", "102");
        NoCollection screen = open(NoCollection.class, intent);
        confirmReason(screen, "Patient not at home");

        assertEquals("Something went worng", toast());
        assertNull(next(screen));
        assertEquals("0", field("HC1006", "isCancel"));
    }

    private NoTackCamera openCancelCamera(Intent intent) {
        // Granting both permissions up front keeps the camera screen from stopping on a permission
        // request.
        shadowOf(RuntimeEnvironment.getApplication())
                .grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        return open(NoTackCamera.class, intent);
    }

    @Test
    public void cancelPhotoIsUploadedAndHomeOpens() {
        // The screen receives exactly the Intent NoCollection started, which is why the label
        // shows HC1002.
        NoTackCamera camera = openCancelCamera(cancelHC1002());
        assertEquals("HC1002", text(camera, R.id.appin_dd));

        takePhoto(camera);
        click(camera, R.id.submitall);

        // The upload names the image by appointment ID plus "_Cancel.jpg", and stores it both on
        // the record and in the service's images map.
        assertEquals("HC1002_Cancel.jpg", field("HC1002", "Cancel_Image"));
        assertTrue(service.state().getAsJsonObject("images").has("HC1002_Cancel.jpg"));
        assertEquals(MainActivity.class.getName(), next(camera).getComponent().getClassName());
    }

    @Test
    public void cancelPhotoCannotBeSubmittedWithoutAShot() {
        NoTackCamera camera = openCancelCamera(cancelHC1002());
        click(camera, R.id.submitall);

        assertEquals("Captured Image One", toast());
        assertFalse(service.calls().contains("UploadCancleImage"));
        assertNull(next(camera));
    }

    @Test
    public void cancelPhotoIsForTheOpenedAppointmentAndNeedsAKeptShot() {
        NoTackCamera camera = openCancelCamera(cancelHC1002());
        // Leaving and reopening for HC1003 checks that the new screen shows HC1003, not values
        // kept from HC1002.
        camera.onBackPressed();
        camera = openCancelCamera(new Intent(RuntimeEnvironment.getApplication(), NoTackCamera.class)
                .putExtra("Appidddd", "HC1003").putExtra("phelbo_id", "101"));
        assertEquals("HC1003", text(camera, R.id.appin_dd));

        takePhoto(camera);
        // Pressing btn1 after the shot leaves no kept photo, so the submit below is refused
        // exactly as if no shot were taken.
        camera.findViewById(R.id.btn1).performClick();
        click(camera, R.id.submitall);
        assertEquals("Captured Image One", toast());
        assertFalse(service.calls().contains("UploadCancleImage"));
    }

    // ---------------------------------------------------------------- edit appointment

    /** EditSample as MainActivity's row edit icon opens it for HC1003 (Blood Sugar Fasting@100, HbA1c@350). */
    private EditSample openEditHC1003() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), EditSample.class)
                .putExtra("Appid", "HC1003").putExtra("PhleboAssignID", "101").putExtra("phelboname", "phlebo1");
        return open(EditSample.class, intent);
    }

    @Test
    public void editingAnAppointmentsTestsSavesThemAndOpensHome() {
        EditSample edit = openEditHC1003();
        AutoCompleteTextView search = edit.findViewById(R.id.autoCompleteSearchTest);
        // The catalogue holds 9 entries, with "CBC@250" first. HC1003 starts with two tests at 100
        // and 350, so gross is 450.
        assertEquals(9, search.getAdapter().getCount());
        assertEquals("CBC@250", search.getAdapter().getItem(0));
        assertEquals(2, tests(edit).getAdapter().getCount());
        assertEquals("Rs450", text(edit, R.id.txtShowAmount));

        choose(edit, search, "Urine Routine@150");
        click(edit, R.id.btn_appointdonefor);

        // Adding Urine Routine@150 puts the new entry first in the saved list. Gross and net are
        // both 450 + 150 = 600, since no discount is set.
        assertEquals("Urine Routine@150,Blood Sugar Fasting@100,HbA1c@350", field("HC1003", "ItemName"));
        assertEquals("600", field("HC1003", "grossamount"));
        assertEquals("600", field("HC1003", "NetAmount"));
        assertEquals(MainActivity.class.getName(), next(edit).getComponent().getClassName());
    }

    @Test
    public void aTestAlreadyChosenIsNotAddedAgain() {
        EditSample edit = openEditHC1003();
        choose(edit, edit.findViewById(R.id.autoCompleteSearchTest), "HbA1c@350");

        // Choosing an entry already in the list only toasts: the count stays 2 and every total
        // stays 450.
        assertEquals("You Have Already Selected", toast());
        assertEquals(2, tests(edit).getAdapter().getCount());
        assertEquals("450/450/450", totals(edit));
    }

    @Test
    public void totalsFollowAddingRemovingAndDiscount() {
        EditSample edit = openEditHC1003();
        assertEquals("450/450/450", totals(edit));

        choose(edit, edit.findViewById(R.id.autoCompleteSearchTest), "Urine Routine@150");
        assertEquals("600/600/600", totals(edit));

        ListView list = tests(edit);
        // After the add, the list is Urine at 0, Blood Sugar at 1 and HbA1c at 2. Removing HbA1c
        // takes 600 down to 600 - 350 = 250.
        assertEquals("HbA1c@350", rowText(list, 2));
        list.getAdapter().getView(2, null, list).findViewById(R.id.imgbtnForRemoveTests).performClick();
        assertEquals(2, list.getAdapter().getCount());
        assertEquals("250/250/250", totals(edit));

        type(edit, R.id.edittextDiscount, "50");
        // A discount of 50 lowers net and balance to 250 - 50 = 200 while gross stays 250.
        assertEquals("250/200/200", totals(edit));
    }

    @Test
    public void savedDiscountKeepsTheNetAmount() {
        EditSample edit = open(EditSample.class, new Intent(RuntimeEnvironment.getApplication(), EditSample.class)
                .putExtra("Appid", "HC1001").putExtra("PhleboAssignID", "101").putExtra("phelboname", "phlebo1"));
        // HC1001 was saved with a gross of 850 and a discount of 50. Reopening it shows net 800
        // rather than a net recomputed without that discount.
        assertEquals("850/800/800", totals(edit));
    }

    // ---------------------------------------------------------------- new booking

    /** ForAppointment as MainActivity's "newappoinment" button opens it for phlebo1 (101). */
    private ForAppointment openBooking() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ForAppointment.class)
                .putExtra("PhleboAssignIDD", "101").putExtra("Phleboname", "phlebo1").putExtra("centrenamee", "1");
        return open(ForAppointment.class, intent);
    }

    private static void book(ForAppointment booking) {
        click(booking, R.id.btn_appointdonefor);
    }

    /** The stand-in's appointment booked for that patient (null if none). */
    private JsonObject bookedFor(String patient) {
        // Keeps the last match, so if a name was booked twice the newest booking is returned.
        JsonObject booked = null;
        for (JsonElement e : service.state().getAsJsonArray("appointments")) {
            if (patient.equals(e.getAsJsonObject().get("PName").getAsString())) booked = e.getAsJsonObject();
        }
        return booked;
    }

    @Test
    public void newBookingIsListedForThePhlebotomistToday() {
        ForAppointment booking = openBooking();
        type(booking, R.id.et_username, "Asha Rao");
        type(booking, R.id.ageee, "34");
        type(booking, R.id.et_usermobile, "9876543210");
        AutoCompleteTextView search = booking.findViewById(R.id.autoCompleteSearchTest);
        choose(booking, search, "CBC@250");
        choose(booking, search, "Vitamin D@1200");
        type(booking, R.id.edittextDiscount, "100");
        // Gross is 250 + 1200 = 1450, and the discount of 100 leaves net and balance at 1350.
        assertEquals("1450/1350/1350", totals(booking));
        book(booking);

        assertEquals("New Appoinment has been Booked", toast());
        assertTrue(booking.isFinishing());
        JsonObject booked = bookedFor("Asha Rao");
        assertEquals("101", booked.get("PhleboAssignID").getAsString());
        // Compared with HC1001's PickupDate, so the new booking's day follows the data file rather
        // than a fixed date.
        assertEquals(field("HC1001", "PickupDate"), booked.get("PickupDate").getAsString());
        // The later choice comes first in the saved list, as on EditSample.
        assertEquals("Vitamin D@1200,CBC@250", booked.get("ItemName").getAsString());
        assertEquals("1350", booked.get("NetAmount").getAsString());
    }

    @Test
    public void bookingNeedsNameAgeMobileAndPhlebotomistInThatOrder() {
        ForAppointment booking = openBooking();
        book(booking);
        assertEquals("Enter Username.", toast());
        type(booking, R.id.et_username, "Asha Rao");
        book(booking);
        assertEquals("Enter Age.", toast());
        type(booking, R.id.ageee, "34");
        book(booking);
        assertEquals("Enter Mobile no.", toast());
        type(booking, R.id.et_usermobile, "9876543210");
        // The phlebo ID field is cleared so the fourth and last check is reached.
        type(booking, R.id.editphelboid, "");
        book(booking);
        assertEquals("Enter Phelbo-ID.", toast());

        assertFalse(service.calls().contains("NewBooking"));
        assertFalse(booking.isFinishing());
    }

    @Test
    public void confirmAfterARefusedBookingSendsOnlyTheTestsStillChosen() {
        ForAppointment booking = openBooking();
        // Three spaces pass the screen's own name check, so the request reaches the service, which
        // refuses it. The screen stays open.
        type(booking, R.id.et_username, "   ");
        type(booking, R.id.ageee, "34");
        type(booking, R.id.et_usermobile, "9876543210");
        choose(booking, booking.findViewById(R.id.autoCompleteSearchTest), "CBC@250");
        type(booking, R.id.edittextDiscount, "20");
        book(booking);
        assertTrue("the service refuses a blank name", service.calls().contains("NewBooking"));
        assertFalse(booking.isFinishing());

        ListView list = tests(booking);
        // Removing the only test leaves gross 0. A discount of 50 then gives net 0 - 50 = -50.
        list.getAdapter().getView(0, null, list).findViewById(R.id.imgbtnForRemoveTests).performClick();
        type(booking, R.id.edittextDiscount, "50");
        assertEquals("no gross is left to discount", "Rs-50", text(booking, R.id.txtForNetAmount));
        type(booking, R.id.et_username, "Asha Rao");
        book(booking);

        assertTrue(booking.isFinishing());
        JsonObject booked = bookedFor("Asha Rao");
        // The retried booking carries no tests, so ItemName is saved as "".
        assertEquals("", booked.get("ItemName").getAsString());
    }

    // ---------------------------------------------------------------- helpers

    /** Picks a catalogue entry the way the autocomplete's suggestion does. */
    private static void choose(Activity screen, AutoCompleteTextView search, String entry) {
        search.setText(entry);
        ((AdapterView.OnItemClickListener) screen).onItemClick(null, null, 0, 0);
        idle();
    }

    private static ListView tests(Activity screen) {
        return screen.findViewById(R.id.listForShowTests);
    }

    private static String rowText(ListView list, int position) {
        // The row is built through the adapter because no layout pass has given the ListView
        // children to read.
        return ((TextView) list.getAdapter().getView(position, null, list).findViewById(R.id.txtForTests))
                .getText().toString();
    }

    /** Gross/net/balance as shown, without the "Rs" prefix. */
    private static String totals(Activity screen) {
        // Joins the three labels and strips "Rs". For example "Rs450", "Rs450", "Rs450" become
        // "450/450/450", and a negative "Rs-50" keeps its sign as "-50".
        return (text(screen, R.id.txtShowAmount) + "/" + text(screen, R.id.txtForNetAmount) + "/"
                + text(screen, R.id.txtForBalance)).replace("Rs", "");
    }
}
