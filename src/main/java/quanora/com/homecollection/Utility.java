/*
 * Static helpers with no fields of their own, grouped around text styling, the app's default
 * SharedPreferences, files saved under the public Downloads folder, size formatting, JSON status
 * parsing and Base64 image encoding. LoadPref, SavePref and convertImageBitmapToString all use the
 * same default preferences, so a value stored by one of them can be read back with LoadPref.
 */
package quanora.com.homecollection;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.text.style.StyleSpan;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.util.Log;
import android.widget.TextView;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Utility {

    public static SpannableString setBoldFont(Context context, int color,
                                              int typeface, String string) {
        SpannableString spannableString = new SpannableString(string);
        // Every span covers the whole string, so the styling applies to every character, and the
        // text is drawn at 1.1 times the normal size.
        spannableString.setSpan(
                new TypefaceSpan(context, "segoeui.ttf"), 0, spannableString.length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(
                new ForegroundColorSpan(context.getResources().getColor(color)),
                0, spannableString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new StyleSpan(typeface), 0,
                spannableString.length(), 0);
        spannableString.setSpan(new RelativeSizeSpan(1.1f), 0,
                spannableString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannableString;
    }

    public static void setTypsFace(Context context, TextView setTypes) {
        // The font asset is loaded again on every call.
        Typeface lightFreeSans = Typeface.createFromAsset(context.getAssets(),
                "fonts/segoeui.ttf");
        setTypes.setTypeface(lightFreeSans);
    }

    public static String LoadPref(Context ct, String key) {
        String str = "";
        // A null context gives an empty string, and a missing key gives an empty string too, so
        // callers can't tell the two cases apart.
        if (ct != null) {
            SharedPreferences sharedPreferences = PreferenceManager
                    .getDefaultSharedPreferences(ct);
            str = sharedPreferences.getString(key, "");
        }

        return str;

    }

    public static void SavePref(Context ct, String key, String value) {
        if (ct != null) {
            SharedPreferences sharedPreferences = PreferenceManager
                    .getDefaultSharedPreferences(ct);
            SharedPreferences.Editor editor = sharedPreferences.edit();
            editor.putString(key, value);
            // apply() writes to disk in the background, so the value is visible in memory right
            // away but may not be on disk yet.
            editor.apply();
        }

    }

    public static File getExternalDirectory(String fileName) {
        // Get the Directory where file will be saved.
        File myExternal = new File(Environment.getExternalStoragePublicDirectory(
                Environment.DIRECTORY_DOWNLOADS), "Sarvodaya");

        // Create Sarvodaya Directory if doesn't already exist
        if (!myExternal.exists() && !myExternal.mkdirs()) {
            Log.d("Sarvodaya", "Oops! Failed create "
                    + "Sarvodaya" + " directory");
            return null;
        }
        return new File(myExternal, fileName);
    }


    public static String getNameWithTimeStamp(final String fileNamePrefix) {

        // The timestamp follows the pattern yyyyMMdd_HHmmss in the default locale, so two calls
        // within the same second give the same name.
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss",
                Locale.getDefault()).format(new Date());
        return fileNamePrefix + "_rwa_" + timeStamp;
    }

    public static String bytesIntoHumanReadable(long bytes) {
        long kilobyte = 1024;
        long megabyte = kilobyte * 1024;
        long gigabyte = megabyte * 1024;
        long terabyte = gigabyte * 1024;

        // Integer division truncates, so 1536 bytes gives "1 KB"; a negative value fails every
        // range check and falls through to the final "Bytes" branch, so -5 gives "-5 Bytes".
        if ((bytes >= 0) && (bytes < kilobyte)) {
            return bytes + " B";

        } else if ((bytes >= kilobyte) && (bytes < megabyte)) {
            return (bytes / kilobyte) + " KB";

        } else if ((bytes >= megabyte) && (bytes < gigabyte)) {
            return (bytes / megabyte) + " MB";

        } else if ((bytes >= gigabyte) && (bytes < terabyte)) {
            return (bytes / gigabyte) + " GB";

        } else if (bytes >= terabyte) {
            return (bytes / terabyte) + " TB";

        } else {
            return bytes + " Bytes";
        }
    }

    public static String[] JsonSerise1(String ja) {
        // If no object has a non-empty status, both slots stay null.
        String m[] = {null, null};
        JSONArray jsonArray;
        // Any string containing "[" is parsed as an array, and a null argument throws here.
        if (ja.contains("[")) {
            try {
                jsonArray = new JSONArray(ja);
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                    // A later object that has a status overwrites an earlier one, so
                    // [{"status":"ok","message":"done"}] yields {"ok","done"}, and the last match
                    // wins.
                    if (!jsonObject.optString("status").equals("")) {
                        m[0] = jsonObject.optString("status");
                        m[1] = jsonObject.optString("message");
                    }
                }
            } catch (JSONException e) {
                Toaster.log("Json Error :" + e.toString());
                // Parse failures and input that isn't an array both put "json" in slot 0, so
                // callers can test that slot for an error.
                m[0] = "json";
                m[1] = e.toString();
            }
        } else {
            Toaster.log("Invalid JSON found : " + ja);
            m[0] = "json";
            m[1] = ja;
        }

        return m;
    }

    private static float dpToPx(float dp, Context ct) {

        // DENSITY_DEFAULT is 160, so at 480 dpi a value of 10 dp becomes 480 * 10 / 160 = 30 px.
        float px = ct.getResources().getDisplayMetrics().densityDpi * dp / DisplayMetrics.DENSITY_DEFAULT;

        try {
            Float.parseFloat(null);
        } catch (NumberFormatException | NullPointerException e) {
            Toaster.log("Invalid input");
        }
        return px;
    }

    private static float PxToDp(float px, Context ct) {
        // This is the inverse of the dp conversion: at 480 dpi the scale is 3, so 30 px gives 10
        // dp.
        float scale = (float) ct.getResources().getDisplayMetrics().densityDpi / DisplayMetrics.DENSITY_DEFAULT;
        return px / scale;
    }

    public static String convertImageBitmapToString(Context ct, Bitmap bitmap) {
        String encodedImage = "";
        ByteArrayOutputStream byteArrayBitmapStream = new ByteArrayOutputStream();
        // PNG is lossless, so the quality value of 100 has no effect.
        bitmap.compress(Bitmap.CompressFormat.PNG, 100,
                byteArrayBitmapStream);
        byte[] b = byteArrayBitmapStream.toByteArray();
        encodedImage = Base64.encodeToString(b,
                Base64.DEFAULT);

        SharedPreferences sharedPreferences = PreferenceManager
                .getDefaultSharedPreferences(ct);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString("myImage", encodedImage);
        // commit() writes synchronously, so the image is on disk under "myImage" before the string
        // is returned.
        editor.commit();

        return encodedImage;
    }



}
