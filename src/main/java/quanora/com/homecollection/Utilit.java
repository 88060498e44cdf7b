/*
 * Static helpers: a one-button alert dialog, and a reachability probe over two configured server
 * base addresses. CheckConnection1 sends a GET to the address chosen by its argument and returns
 * that address only on HTTP 200. Callers such as the upload retry then append a method name to
 * whatever it returns.
 */
package quanora.com.homecollection;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.util.Log;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.ProtocolException;
import java.net.URL;

public class Utilit {

    /**
     * Both server addresses start from the same IPAddressForProApp value; cvalue only chooses
     * which field is probed and returned.
     */
    public static String KONGU_URL = IPAddressForProApp.IpAddress;

    public static String KONGU_URL_I = IPAddressForProApp.IpAddress;

    /**
     * Set to error text at the start of each CheckConnection1 call. The method's local url
     * variable shadows this field and never changes it afterwards.
     */
    public static String url = "";

    /**
     * Shows a cancelable alert whose single Ok button just closes it. mContext must be able to
     * host a dialog, such as an Activity.
     */
    public static void showMyDialog(Context mContext, String message) {
        AlertDialog.Builder dlgAlert = new AlertDialog.Builder(mContext);
        dlgAlert.setCancelable(true);
        dlgAlert.setMessage(message);
        dlgAlert.setNegativeButton("Ok", new CancelClickListener());
        dlgAlert.show();
    }

    static class CancelClickListener implements
            DialogInterface.OnClickListener {

        @Override
        public void onClick(DialogInterface dialog, int which) {
            dialog.cancel();
        }
    }

    /**
     * Probes the server chosen by cvalue (1 or 2). Returns its base address when it answers
     * HTTP 200, otherwise the string form of the probed URL ("null" if none was built).
     */
    public static String CheckConnection1(int cvalue) {
        Utilit.url = "Network Connection Error";
        URL url = null;
        if (cvalue == 1) {
            HttpURLConnection httpcon;
            try {
                // On a malformed address, the catch returns before any connection is attempted.
                url = new URL(KONGU_URL);
            } catch (MalformedURLException e) {
                e.printStackTrace();
                return String.valueOf(url);
            }
            try {
                // This is blocking network I/O, so it must run off the main thread, as it does
                // when called from doInBackground.
                httpcon = (HttpURLConnection) url.openConnection();
                httpcon.setRequestMethod("GET");
                httpcon.connect();

                int rspCode = httpcon.getResponseCode();
                httpcon.disconnect();
                System.out.println("@@ Response code of the object is "
                        + rspCode);
                // Any code other than 200, redirects included, counts as failure and falls through
                // to return the probed URL's string.
                if (rspCode == HttpURLConnection.HTTP_OK) {
                    return KONGU_URL;
                } else {
                    Log.e("tag", "Network Connection Error");
                }
            } catch (MalformedURLException e) {
                e.printStackTrace();
            } catch (ProtocolException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
            return String.valueOf(url);
        } else if (cvalue == 2) {
            HttpURLConnection httpcon;
            try {
                url = new URL(KONGU_URL_I);
            } catch (MalformedURLException e) {
                e.printStackTrace();
                return String.valueOf(url);
            }
            try {
                httpcon = (HttpURLConnection) url.openConnection();
                httpcon.setRequestMethod("GET");
                httpcon.connect();

                int rspCode = httpcon.getResponseCode();
                httpcon.disconnect();
                System.out.println("@@ Response code of the object is "
                        + rspCode);
                if (rspCode == HttpURLConnection.HTTP_OK) {
                    return KONGU_URL_I;
                } else {
                    Log.e("tag", "Network Connection Error");
                }
            } catch (MalformedURLException e) {
                e.printStackTrace();
            } catch (ProtocolException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
            return String.valueOf(url);
        }
        // Reached for values such as 0 or 3, without any network call.
        return String.valueOf(url);
    }

}
