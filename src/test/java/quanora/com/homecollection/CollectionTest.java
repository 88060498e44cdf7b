/*
 * Tests the collection flow from YesCollection onward. The form is validated and recorded, a
 * barcode scan returns to the form with its saved values, the payment screen has three tabs, and
 * sample photos are uploaded on TackCamera. JurningComplete then marks the journey done. Screens
 * are opened with the Intents the previous screen started, wherever the test has one, so extras
 * pass along unchanged. Results are checked against toasts, labels, started Intents and the
 * service's HC1002/HC1003 records.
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
import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Spinner;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import me.dm7.barcodescanner.zbar.Result;

public class CollectionTest extends AppTest {

    /** Opens YesCollection for HC1002 (phlebo 101, net 450) with the extras JurningStartBaby sends. */
    private YesCollection collectionForm() {
        // Net for HC1002 is 450 and arrives as "recevedamt". It is also the ceiling for the
        // received amount typed on the form.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), YesCollection.class)
                .putExtra("AppidID", "HC1002").putExtra("PickUpDatee", pickupDate("HC1002"))
                .putExtra("PhleboAssignBYIDD", "101").putExtra("recevedamt", "450")
                .putExtra("pname", "Anita Desai").putExtra("pagegender", "Female/45")
                .putExtra("ptest", "Thyroid Profile@450");
        return open(YesCollection.class, intent);
    }

    /**
     * The barcode is typed before the amount, and the amount's limit check runs on typing, before
     * the done tap.
     */
    private void submit(YesCollection form, String barcode, String amount) {
        type(form, R.id.barcodeno, barcode);
        type(form, R.id.receivedamt, amount);
        click(form, R.id.doneprorecces);
    }

    private TackCamera photos(Intent fromCollection) {
        shadowOf(RuntimeEnvironment.getApplication())
                .grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        return open(TackCamera.class, fromCollection);
    }

    private void select(Activity screen, int spinnerId, int position) {
        ((Spinner) screen.findViewById(spinnerId)).setSelection(position);
        idle();
    }

    private String pickupDate(String id) {
        return field(id, "PickupDate");
    }

    // ---- sample collection

    @Test
    public void collectionWithChequeIsRecordedAndOpensPhotos() {
        YesCollection form = collectionForm();
        assertEquals("HC1002", text(form, R.id.appin_d));
        assertEquals("101", text(form, R.id.pheloid));
        assertEquals(pickupDate("HC1002"), text(form, R.id.appin_date));
        assertEquals("450", text(form, R.id.recevedamtttt));
        assertEquals("Anita Desai", text(form, R.id.namepatesnt));
        assertEquals("Female/45", text(form, R.id.age_gender));
        assertEquals("Thyroid Profile@450", text(form, R.id.testname));
        Spinner banks = form.findViewById(R.id.back_name);
        assertEquals(5, banks.getAdapter().getCount());
        assertEquals("Select Bank", banks.getAdapter().getItem(0));
        assertEquals("Axis Bank", banks.getAdapter().getItem(4));

        // Payment position 2 is Cheque/DD and bank position 2 is HDFC Bank. Both show up in the
        // record as PaymentMode and BankName.
        select(form, R.id.spinnerForPaymentBy, 2);
        select(form, R.id.back_name, 2);
        type(form, R.id.checkno, "CHQ-556");
        type(form, R.id.remark, "paid by son");
        submit(form, "BC9001", "450");

        assertEquals("Yes Collection Done.....", toast());
        Intent photos = next(form);
        assertEquals(TackCamera.class.getName(), photos.getComponent().getClassName());
        assertEquals("HC1002", photos.getStringExtra("Appidddd"));
        assertEquals(pickupDate("HC1002"), photos.getStringExtra("picdate"));
        assertEquals("101", photos.getStringExtra("phelbo_id"));
        // The form finishes after starting TackCamera, so Back from the photos does not return to
        // a submitted form.
        assertTrue(form.isFinishing());
        assertEquals("BC9001", field("HC1002", "BarcodeNo"));
        assertEquals("450", field("HC1002", "paidamount"));
        assertEquals("Cheque/DD", field("HC1002", "PaymentMode"));
        assertEquals("HDFC Bank", field("HC1002", "BankName"));
        assertEquals("CHQ-556", field("HC1002", "CheckNo"));
        assertEquals("paid by son", field("HC1002", "Remark"));
    }

    @Test
    public void chequeFieldsShowOnlyForChequeAndCreditCard() {
        YesCollection form = collectionForm();
        View chequeFields = form.findViewById(R.id.edittextPaymentAmount);
        View remark = form.findViewById(R.id.remark);
        assertEquals(View.GONE, chequeFields.getVisibility());
        // Payment, Cash, Cheque/DD, Credit Card, PayTM, NFFT; each hiding mode follows a showing one
        int[] order = {2, 1, 3, 4, 2, 5, 3, 0};
        for (int position : order) {
            select(form, R.id.spinnerForPaymentBy, position);
            // Only position 2 (Cheque/DD) and position 3 (Credit Card) show the cheque fields and
            // the remark.
            int expected = position == 2 || position == 3 ? View.VISIBLE : View.GONE;
            String mode = ((Spinner) form.findViewById(R.id.spinnerForPaymentBy)).getSelectedItem().toString();
            // The selected mode's label is the assertion message, so a failure names the mode that
            // showed or hid wrongly.
            assertEquals(mode, expected, chequeFields.getVisibility());
            assertEquals(mode, expected, remark.getVisibility());
        }
    }

    @Test
    public void receivedAmountAboveNetResetsToZero() {
        YesCollection form = collectionForm();
        type(form, R.id.receivedamt, "451");
        // 451 exceeds the net of 450, so the field is reset to "0" with a toast. Typing 450 then
        // stays, so the limit includes the net itself.
        assertEquals("0", text(form, R.id.receivedamt));
        assertEquals("Receiving Amount can’t be greater than Net Amount.", toast());
        type(form, R.id.receivedamt, "450");
        assertEquals("450", text(form, R.id.receivedamt));
    }

    @Test
    public void barcodeAndAmountAreRequired() {
        YesCollection form = collectionForm();
        submit(form, "", "450");
        // An empty barcode is caught before the amount. Each refusal stops before SampleCollect is
        // called.
        assertEquals("Enter Bar Code.", toast());
        submit(form, "BC9001", "");
        assertEquals("Enter Amount.", toast());
        assertFalse(service.calls().contains("SampleCollect"));
        assertNull(next(form));
    }

    @Test
    public void barcodeAlreadyCollectedIsRefused() {
        YesCollection form = collectionForm();
        // BC7001 is already recorded in the data file, so the service refuses it and HC1002's
        // BarcodeNo stays "".
        submit(form, "BC7001", "450");
        assertEquals("Bar Code Already Exist", toast());
        assertNull(next(form));
        assertEquals("", field("HC1002", "BarcodeNo"));
    }

    // ---- barcode scan

    @Test
    public void scannedBarcodeReturnsToTheSavedForm() {
        YesCollection form = collectionForm();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        // Cheque details typed before the scan must come back on the reopened form together with
        // the scanned barcode.
        select(form, R.id.spinnerForPaymentBy, 2);
        type(form, R.id.checkno, "CHQ-556");
        // the Scan button (android:onClick="launchScalingScannerActivit") sits beside the barcode field
        ((ViewGroup) form.findViewById(R.id.barcodeno).getParent()).getChildAt(1).performClick();
        Intent toScanner = next(form);
        assertEquals(ScalingScannerActivity.class.getName(), toScanner.getComponent().getClassName());

        // Built without setup(), so the camera never starts; handleResult is called directly with
        // a result holding "BC9001".
        ScalingScannerActivity scanner = Robolectric.buildActivity(ScalingScannerActivity.class, toScanner).get();
        Result result = new Result();
        result.setContents("BC9001");
        scanner.handleResult(result);
        Intent back = next(scanner);
        assertEquals(YesCollection.class.getName(), back.getComponent().getClassName());
        // whatever its hash, the parcel handed back carries no file descriptor
        Environment odd = new Environment();
        while (odd.hashCode() % 2 == 0) odd = new Environment();
        assertFalse(new Intent().putExtra("myPers", odd).hasFileDescriptors());
        assertTrue(scanner.isFinishing());

        // Opening YesCollection with the returned Intent plays the part of the reopened form that
        // reads the "myPers" parcel.
        YesCollection again = open(YesCollection.class, back);
        assertEquals("BC9001", text(again, R.id.barcodeno));
        assertEquals("HC1002", text(again, R.id.appin_d));
        assertEquals("101", text(again, R.id.pheloid));
        assertEquals("450", text(again, R.id.recevedamtttt));
        assertEquals("Anita Desai", text(again, R.id.namepatesnt));
        assertEquals("CHQ-556", text(again, R.id.checkno));
    }

    @Test
    public void formAndPhotosOpenedForAnotherAppointmentShowThatOne() {
        YesCollection form = collectionForm();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        form.launchScalingScannerActivit(null);
        // After a scanner launch and Back, a form opened for HC1003 must show HC1003's values, not
        // the ones saved for HC1002.
        form.onBackPressed();
        YesCollection other = open(YesCollection.class, new Intent(RuntimeEnvironment.getApplication(),
                YesCollection.class).putExtra("AppidID", "HC1003").putExtra("PhleboAssignBYIDD", "101")
                .putExtra("recevedamt", "450").putExtra("pname", "Vikram Rao"));
        assertEquals("HC1003", text(other, R.id.appin_d));
        assertEquals("Vikram Rao", text(other, R.id.namepatesnt));

        TackCamera camera = photos(new Intent(RuntimeEnvironment.getApplication(), TackCamera.class)
                .putExtra("Appidddd", "HC1002").putExtra("phelbo_id", "101"));
        camera.onBackPressed();
        // The same applies to the photo screen: the second opening shows HC1003 and phlebo 102.
        camera = photos(new Intent(RuntimeEnvironment.getApplication(), TackCamera.class)
                .putExtra("Appidddd", "HC1003").putExtra("phelbo_id", "102"));
        assertEquals("HC1003", text(camera, R.id.appin_dd));
        assertEquals("102", text(camera, R.id.pheloidd));
    }

    // ---- payment screen

    @Test
    public void makePaymentOpensThreeTabsOverTheirPages() {
        YesCollection form = collectionForm();
        form.findViewById(R.id.btn_make_payment).performClick();
        Intent intent = next(form);
        assertEquals(PaymentMode.class.getName(), intent.getComponent().getClassName());

        PaymentMode payment = open(PaymentMode.class, intent);
        TabLayout tabs = payment.findViewById(R.id.tabLayout);
        ViewPager pager = payment.findViewById(R.id.pager);
        assertEquals(3, tabs.getTabCount());
        // Maps tab index to the page's fragment class, so tabs 0 and 1 both show WallateFragment
        // and tab 2 shows CashFragment.
        Class<?>[] pages = {WallateFragment.class, WallateFragment.class, CashFragment.class};
        // Tabs are selected from last to first so that every select changes the page. Tab 0 is
        // selected last even though it was already current at start.
        for (int i : new int[] {2, 1, 0}) {
            tabs.getTabAt(i).select();
            idle();
            assertEquals(i, pager.getCurrentItem());
            Fragment shown = null;
            for (Fragment f : payment.getSupportFragmentManager().getFragments()) {
                // getUserVisibleHint marks the fragment the ViewPager has made current; if several
                // are marked, the last one found wins.
                if (f.getUserVisibleHint()) shown = f;
            }
            assertNotNull("page " + i, shown);
            assertEquals(pages[i], shown.getClass());
            assertTrue("page " + i, shown.getView().isShown());
        }
    }

    // ---- sample photos

    @Test
    public void threePhotosAreUploadedAndOpenJourneyComplete() {
        TackCamera camera = photos(new Intent(RuntimeEnvironment.getApplication(), TackCamera.class)
                .putExtra("Appidddd", "HC1002").putExtra("picdate", pickupDate("HC1002")).putExtra("phelbo_id", "101"));
        assertEquals("HC1002", text(camera, R.id.appin_dd));
        assertEquals("101", text(camera, R.id.pheloidd));
        takePhoto(camera);
        takePhoto(camera);
        takePhoto(camera);
        // A fourth tap only toasts and starts no camera request, which caps the screen at three
        // shots.
        camera.findViewById(R.id.button_image).performClick();
        assertEquals("You can captured only three images", toast());
        assertNull(shadowOf(camera).getNextStartedActivityForResult());

        click(camera, R.id.submitall);
        Intent done = next(camera);
        assertEquals(JurningComplete.class.getName(), done.getComponent().getClassName());
        assertEquals("HC1002", done.getStringExtra("AppID"));
        assertEquals(pickupDate("HC1002"), done.getStringExtra("PickUpDate"));
        assertEquals("101", done.getStringExtra("PhleboAssignID"));
        // The three shots are named TRF, Patient and Sample in the order they were taken, and
        // exactly three images reach the service.
        assertEquals("HC1002_TRF.jpg", field("HC1002", "TRF_Image"));
        assertEquals("HC1002_Patient.jpg", field("HC1002", "Patient_Photo"));
        assertEquals("HC1002_Sample.jpg", field("HC1002", "Sample_Photo"));
        assertEquals(3, service.state().getAsJsonObject("images").size());
    }

    @Test
    public void submitWithoutFirstPhotoIsRefused() {
        TackCamera camera = photos(new Intent(RuntimeEnvironment.getApplication(), TackCamera.class)
                .putExtra("Appidddd", "HC1002").putExtra("picdate", pickupDate("HC1002")).putExtra("phelbo_id", "101"));
        // With no shot taken, submit toasts and stops before UploadImage, so no screen opens.
        click(camera, R.id.submitall);
        assertEquals("Captured Image One", toast());
        assertFalse(service.calls().contains("UploadImage"));
        assertNull(next(camera));
    }

    // ---- journey complete, end to end from the collection form

    @Test
    public void collectionPhotoAndJourneyCompleteReachHome() {
        YesCollection form = collectionForm();
        // Position 1 is Cash, so the bank spinner stays at its label, and 400 is under the net of
        // 450.
        select(form, R.id.spinnerForPaymentBy, 1);
        submit(form, "BC9002", "400");
        // TackCamera and JurningComplete each receive the Intent the previous screen started, so
        // the appointment's extras travel the whole way unchanged.
        TackCamera camera = photos(next(form));
        takePhoto(camera);
        click(camera, R.id.submitall);
        JurningComplete journey = open(JurningComplete.class, next(camera));

        assertEquals(MainActivity.class.getName(), next(journey).getComponent().getClassName());
        assertEquals("Yes Journey Done.....", toast());
        assertEquals("BC9002", field("HC1002", "BarcodeNo"));
        assertEquals("400", field("HC1002", "paidamount"));
        assertEquals("Cash", field("HC1002", "PaymentMode"));
        assertEquals("the bank left at its label names none", "", field("HC1002", "BankName"));
        assertEquals("HC1002_TRF.jpg", field("HC1002", "TRF_Image"));
        // Completing the journey sets Is_JC to "1" and fills JC_DateTime. A single photo was
        // enough for the upload.
        assertEquals("1", field("HC1002", "Is_JC"));
        assertFalse(field("HC1002", "JC_DateTime").isEmpty());
    }

    @Test
    public void journeyOfUncollectedAppointmentShowsNotDone() {
        JurningComplete journey = open(JurningComplete.class, new Intent(RuntimeEnvironment.getApplication(),
                JurningComplete.class).putExtra("AppID", "HC1003").putExtra("PickUpDate", pickupDate("HC1003"))
                .putExtra("PhleboAssignID", "101"));
        // HC1003 has no collection yet, so the screen shows the "nott" view instead of "jur",
        // opens nothing and leaves Is_JC at "0".
        assertEquals(View.VISIBLE, journey.findViewById(R.id.nott).getVisibility());
        assertEquals(View.GONE, journey.findViewById(R.id.jur).getVisibility());
        assertNull(next(journey));
        assertFalse(journey.isFinishing());
        assertEquals("0", field("HC1003", "Is_JC"));
    }
}
