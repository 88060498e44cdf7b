/*
 * Builds and shows a plain message dialog with a title and an OK button, and can mark it with a
 * success or failure icon.
 */
package quanora.com.homecollection;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

public class AlertDialogManager {
    public void showAlertDialog(Context context, String title, String message, Boolean status) {
        AlertDialog alertDialog = new AlertDialog.Builder(context).create();
        alertDialog.setTitle(title);
        alertDialog.setMessage(message);
        // A null status leaves the dialog without an icon; true picks the success drawable and
        // false the fail drawable.
        if (status != null) {
            alertDialog
                    .setIcon((status.booleanValue()) ? R.drawable.success
                            : R.drawable.fail);
        }
        alertDialog.setButton("OK", new OkClickListener());
        alertDialog.show();
    }

    /**
     * Pressing OK only closes the dialog, which AlertDialog does on any button press; nothing else
     * happens.
     */
    class OkClickListener implements DialogInterface.OnClickListener {
        @Override
        public void onClick(DialogInterface dialogInterface, int which) {
        }
    }
}
