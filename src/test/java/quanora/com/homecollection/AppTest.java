package quanora.com.homecollection;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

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
        service.reset();
        ShadowPausedAsyncTask.overrideExecutor(new InlineExecutorService());
    }

    /** Stores what a successful login stores. */
    protected static void loggedIn(String userType, String employeeId, String userName, String centreId) {
        RuntimeEnvironment.getApplication().getSharedPreferences("MyPrefs", Context.MODE_PRIVATE).edit()
                .putString("type", employeeId).putString("usertypeeee", userType)
                .putString("usernam", userName).putString("centrenid", centreId).commit();
    }

    protected static <T extends Activity> T open(Class<T> screen, Intent intent) {
        T activity = Robolectric.buildActivity(screen, intent).setup().get();
        idle();
        return activity;
    }

    protected static <T extends Activity> T open(Class<T> screen) {
        return open(screen, new Intent(RuntimeEnvironment.getApplication(), screen));
    }

    /** Runs what is posted to the main thread (onPostExecute, dialogs, layout). */
    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static Intent next(Activity activity) {
        return shadowOf(activity).getNextStartedActivity();
    }

    protected static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }
}
