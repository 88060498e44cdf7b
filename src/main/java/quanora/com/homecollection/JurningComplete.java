/*
 * Reports a finished collection journey to the SOAP service and shows the outcome. onCreate reads
 * the appointment ID, pick-up date and assignment ID from the launching intent. If a connection is
 * detected, it runs PatientReportAsync, which sends them as a JournyCompleate request on a
 * background thread while a spinner that cannot be dismissed blocks the screen. On success it
 * opens MainActivity and finishes; otherwise it shows a failure image and stays open.
 */
package quanora.com.homecollection;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.ksoap2.serialization.SoapObject;

public class JurningComplete extends BaseActivity {

    /**
     * Request parameters copied from the intent in onCreate; any missing extra stays null and is
     * sent as null.
     */
    String appid, pickUpDate, phleboAssignID;
    EditText barcode, receivedamt;
    Button confirm_button;
    int flag;
    String IsCancel = "0";
    String CancelRegion = "";
    ConnectionDetector cd;
    ProgressDialog dlgProgress;
    AlertDialogManager alert = new AlertDialogManager();
    Boolean isInternetPresent = false;
    public SoapService service;
    ImageView imageView, nottt;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.juringcompleted);
        setHeading("          Journey");
        Intent i = getIntent();
        appid = i.getStringExtra("AppID");
        pickUpDate = i.getStringExtra("PickUpDate");
        phleboAssignID = i.getStringExtra("PhleboAssignID");
        imageView = (ImageView) findViewById(R.id.jur);
        nottt = (ImageView) findViewById(R.id.nott);
        cd = new ConnectionDetector(getApplicationContext());
        executeTask();

    }

    /**
     * When no connection is detected, no request is sent, no dialog appears and neither result
     * image becomes visible.
     */
    private void executeTask() {
        isInternetPresent = cd.isConnectingToInternet();
        if (isInternetPresent) {
            callAddMember();
        }
    }

    private void callAddMember() {
        new PatientReportAsync().execute();
    }

    public class PatientReportAsync extends AsyncTask<Void, Void, String> {

        JSONObject json;
        JSONArray jsonArray;
        String Status = "";
        String result;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            // Kept in an activity field so onPostExecute can dismiss it; because it is not
            // cancelable, the user cannot leave while the request runs.
            dlgProgress = new ProgressDialog(JurningComplete.this);
            dlgProgress.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            dlgProgress.setCanceledOnTouchOutside(false);
            dlgProgress.setMessage("Please wait while loading...");
            dlgProgress.setCancelable(false);

          dlgProgress.show();
        }

        @Override
        protected String doInBackground(Void... params) {

            service = new SoapService();
            String URL = IPAddressForProApp.IpAddress;
            SoapObject request = new SoapObject("http://tempuri.org/", "JournyCompleate");
            request.addProperty("AppID", appid);
            request.addProperty("PickUpDate", pickUpDate);
            request.addProperty("PhleboAssignID", phleboAssignID);

            result = service.mobisoap("JournyCompleate", "http://tempuri.org/", URL, "http://tempuri.org/JournyCompleate", request);

            try {
                // A reply that parses as a non-empty JSON array sets flag to 1. An empty array
                // leaves flag unchanged and keeps the first reply as the result.
                if (new JSONArray(result).length() > 0) {
                    flag = 1;
                }
            } catch (JSONException e) {
                // Response is not JSON: retry with the alternate service address
                flag = 2;
                // CheckConnection1(2) supplies a base address with the method name appended. The
                // same request object is resent, and the second reply is returned without a JSON
                // check.
                URL = Utilit.CheckConnection1(flag) + "JournyCompleate";
                result = service.mobisoap("JournyCompleate", "http://tempuri.org/", URL, "http://tempuri.org/JournyCompleate", request);
                e.printStackTrace();
            }
            return result;
        }

        @Override
        protected void onPostExecute(String s) {
            // The null and isShowing check skips dismissing a dialog that is absent or already
            // closed.
            if (dlgProgress != null && dlgProgress.isShowing()) {
                dlgProgress.dismiss();
            }

            // Success is a reply whose status is 1; an error text or a refusal is not.
            if ("1".equals(Utility.JsonSerise1(s)[0])) {
                Toast.makeText(getApplicationContext(),"Yes Journey Done.....",Toast.LENGTH_LONG).show();
                imageView.setVisibility(View.VISIBLE);

                Intent intent = new Intent(JurningComplete.this, MainActivity.class);
                startActivity(intent);
                overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                finish();

            } else {

                // On any other reply the activity stays open and only the failure image is shown.
                nottt.setVisibility(View.VISIBLE);
            }

        }
    }

}
