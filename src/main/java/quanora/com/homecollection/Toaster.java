/*
 * Static helpers that show a long toast in any context and write a debug log line under the
 * "Toaster" tag.
 */
package quanora.com.homecollection;

import android.content.Context;
import android.util.Log;
import android.widget.Toast;

public class Toaster {
    public static void showToast(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_LONG).show();
    }

    public static final void log(String value){
        Log.d("Toaster", value);
    }
}
