/*
 * Gives the app's Robolectric screen tests one base. Each test starts with a reset web service and
 * inline AsyncTasks, then drives screens through helpers. The helpers open an activity, tap a
 * view, type text, fake a camera shot, and read the last toast, the next started Intent or a
 * record in the service's JSON state. Each helper that can post work to the main looper idles it
 * before returning, so assertions see what onPostExecute and dialogs did.
 */
package quanora.com.homecollection;

import static org.robolectric.Shadows.shadowOf;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.util.concurrent.InlineExecutorService;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import webservice.StandInWebService;

/**
 * Shared set-up: the web service stand-in runs with its data file's state, AsyncTasks run their
 * background work inline (onPostExecute on the next idle), and no one is logged in.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    protected StandInWebService service;

    @Before
    public void startService() {
        service = StandInWebService.start();
        // Reset runs after start so every test begins from the data file's records, whatever an
        // earlier test wrote.
        service.reset();
        // With the inline executor, doInBackground runs on the calling thread. onPostExecute is
        // still posted, so idle() must run before results are visible.
        ShadowPausedAsyncTask.overrideExecutor(new InlineExecutorService());
    }

    /** Stores what a successful login stores. */
    protected static void loggedIn(String userType, String employeeId, String userName, String centreId) {
        // The employee ID goes under "type" and the user type under "usertypeeee". commit() writes
        // synchronously, so the values are in place before the next screen opens.
        RuntimeEnvironment.getApplication().getSharedPreferences("MyPrefs", Context.MODE_PRIVATE).edit()
                .putString("type", employeeId).putString("usertypeeee", userType)
                .putString("usernam", userName).putString("centrenid", centreId).commit();
    }

    protected static <T extends Activity> T open(Class<T> screen, Intent intent) {
        // setup() drives create, start, resume and visible. The idle afterwards runs whatever
        // onCreate posted, such as a first service call's onPostExecute.
        T activity = Robolectric.buildActivity(screen, intent).setup().get();
        idle();
        return activity;
    }

    protected static <T extends Activity> T open(Class<T> screen) {
        // Opens the screen with an Intent that carries no extras.
        return open(screen, new Intent(RuntimeEnvironment.getApplication(), screen));
    }

    /** Runs what is posted to the main thread (onPostExecute, dialogs, layout). */
    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Taps the view and runs what the tap posts. */
    protected static void click(View parent, int id) {
        // performClick runs the listener synchronously; the idle that follows runs work the
        // listener posted.
        parent.findViewById(id).performClick();
        idle();
    }

    protected static void click(Activity screen, int id) {
        click(screen.getWindow().getDecorView(), id);
    }

    protected static void click(Dialog dialog, int id) {
        click(dialog.getWindow().getDecorView(), id);
    }

    protected static Intent next(Activity activity) {
        // Each call consumes one started Intent, so a second call returns the next one, or null
        // when nothing else was started.
        return shadowOf(activity).getNextStartedActivity();
    }

    protected static String toast() {
        // Returns null if no toast was shown during the test.
        return ShadowToast.getTextOfLatestToast();
    }

    protected static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    protected static String text(Activity screen, int id) {
        return text(screen.getWindow().getDecorView(), id);
    }

    protected static String text(Dialog dialog, int id) {
        return text(dialog.getWindow().getDecorView(), id);
    }

    /**
     * setText fires the field's TextWatchers at once, so screens that react to typing update their
     * totals or limits before the next assertion.
     */
    protected static void type(Activity screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    /** Taps the screen's capture button and answers the camera app with a small photo. */
    protected static void takePhoto(Activity screen) {
        screen.findViewById(R.id.button_image).performClick();
        // The capture tap must have started an ACTION_IMAGE_CAPTURE request; the assertion fails
        // if it did not.
        Intent camera = shadowOf(screen).getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        // A 40x40 bitmap in the "data" extra, the shape a camera app's thumbnail reply takes.
        Intent data = new Intent().putExtra("data", Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888));
        // receiveResult delivers the reply to the screen's onActivityResult, as if the camera app
        // had returned.
        shadowOf(screen).receiveResult(camera, Activity.RESULT_OK, data);
        idle();
    }

    /** The stand-in's appointment with that AppointmentID. */
    protected JsonObject appointment(String appointmentId) {
        return record("appointments", appointmentId);
    }

    protected String field(String appointmentId, String key) {
        // Fails if the key is missing or JSON null, so the field named must exist in the record.
        return appointment(appointmentId).get(key).getAsString();
    }

    /** The stand-in's report delivery with that AppointmentID. */
    protected JsonObject delivery(String appointmentId) {
        return record("deliveries", appointmentId);
    }

    private JsonObject record(String list, String appointmentId) {
        // Scans the named array in order and returns the first row whose AppointmentID matches.
        for (JsonElement e : service.state().getAsJsonArray(list)) {
            if (appointmentId.equals(e.getAsJsonObject().get("AppointmentID").getAsString())) {
                return e.getAsJsonObject();
            }
        }
        // Failing with the list name and ID points straight at a wrong fixture ID instead of a
        // later NullPointerException.
        throw new AssertionError("no " + list + " row " + appointmentId);
    }
}
