package quanora.com.homecollection;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import java.time.Duration;
import java.time.LocalDate;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.util.concurrent.InlineExecutorService;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import webservice.StandInWebService;

/**
 * The start example (not part of the test run): starts the web service stand-in, launches
 * SplashPage under Robolectric, lets its 2 s pass and prints the screen it reaches. Optional:
 * -Dlogin=TYPE:USER:PASSWORD logs in on that screen (TYPE Phlebotomist or Delevery) and prints
 * the home screen; -Ddate=yyyy-MM-dd then searches that date there and prints the list again.
 * Run: mvn -q test -Dtest=StartApp [-Dlogin=Phlebotomist:phlebo1:pass123] [-Ddate=2026-12-18]
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w480dp-h4000dp")
public class StartApp {

    @Test
    public void start() {
        StandInWebService.start();
        ShadowPausedAsyncTask.overrideExecutor(new InlineExecutorService());

        Activity splash = Robolectric.buildActivity(SplashPage.class).setup().get();
        idleFor(2);
        Activity screen = follow(splash);
        print(screen);

        String login = System.getProperty("login");
        if (login != null && screen instanceof LoginActivity) {
            String[] parts = login.split(":", 3);
            screen.findViewById(R.id.specialityParent).performClick();
            idleFor(1);
            ListView types = ShadowDialog.getLatestDialog().findViewById(R.id.dialoglist);
            shadowOf(types).performItemClick(parts[0].equals("Delevery") ? 1 : 0);
            ((EditText) screen.findViewById(R.id.edittxtUsername)).setText(parts[1]);
            ((EditText) screen.findViewById(R.id.edittxtPassword)).setText(parts[2]);
            screen.findViewById(R.id.btnSave).performClick();
            idleFor(1);
            if (shadowOf(screen).peekNextStartedActivity() == null) {
                print(screen);
                return;
            }
            screen = follow(screen);
            print(screen);
        }

        String date = System.getProperty("date");
        if (date != null && (screen instanceof MainActivity || screen instanceof HomePageDelivery)) {
            LocalDate day = LocalDate.parse(date);
            screen.findViewById(screen instanceof MainActivity ? R.id.button_search : R.id.fab).performClick();
            idleFor(1);
            android.app.Dialog search = ShadowDialog.getLatestDialog();
            search.findViewById(R.id.input_date).performClick();
            idleFor(1);
            DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
            picker.updateDate(day.getYear(), day.getMonthValue() - 1, day.getDayOfMonth());
            picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            idleFor(1);
            search.findViewById(R.id.btnsearch).performClick();
            idleFor(1);
            System.out.println("(searched " + date + ")");
            print(screen);
        }
    }

    /** Runs what is due on the main thread within that time (replies, dialogs, the next frame's layout). */
    private static void idleFor(int seconds) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    private static Activity follow(Activity from) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        Class<? extends Activity> screen;
        try {
            screen = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
        Activity activity = Robolectric.buildActivity(screen, intent).setup().get();
        idleFor(1);
        return activity;
    }

    private static void print(Activity screen) {
        System.out.println("== " + screen.getClass().getSimpleName() + " ==");
        View decor = screen.getWindow().getDecorView();
        // lays out what changed since the last frame (a list reloaded after a search)
        decor.measure(View.MeasureSpec.makeMeasureSpec(decor.getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(decor.getHeight(), View.MeasureSpec.EXACTLY));
        decor.layout(0, 0, decor.getWidth(), decor.getHeight());
        print(decor, "");
    }

    /** Prints the text of every shown TextView (buttons and fields too), indented by nesting. */
    private static void print(View view, String indent) {
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView) {
            TextView text = (TextView) view;
            String shown = text.getText().length() > 0 ? text.getText().toString() : String.valueOf(text.getHint());
            if (!shown.equals("null")) {
                System.out.println(indent + shown.replace('\n', ' '));
            }
        } else if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                print(group.getChildAt(i), group.getChildCount() > 1 ? indent + "  " : indent);
            }
        }
    }
}
