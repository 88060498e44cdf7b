/*
 * Records a cancelled sample collection. The user types a reason of at least ten characters, and a
 * background task sends it with the appointment and assignment IDs to the SOAP SampleCancel
 * method. onCreate reads the IDs from the launching intent, the button runs executeTask, and
 * PatientReportAsync makes the request and decides what happens next. On a status of 1 it opens
 * NoTackCamera and passes the IDs on under new extra names.
 */
package quanora.com.homecollection;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.ksoap2.serialization.SoapObject;

public class NoCollection extends BaseActivity {
	EditText barcode, receivedamt;
	Button confirm_button;
	/**
	 * appid, pickUpDate and phleboAssignID come from the intent. IsCancel keeps its value of 1 and
	 * is sent with every request.
	 */
	String appid, receive = "0", barcod = "0", IsCancel = "1" ,CancelRegion = "", phleboAssignID,pickUpDate;
	ConnectionDetector cd;
	AlertDialogManager alert = new AlertDialogManager();
	Boolean isInternetPresent = false;

	public SoapService service;
	ProgressDialog dlgProgress;
	int flag;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.nolayout);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);

		// Extras are read under the keys Appid, PickUpDatee and PhleboAssignIDD. A missing key
		// leaves its field null, and the field is still added to the request.
		Intent intent = getIntent();
		appid = intent.getStringExtra("Appid");
		pickUpDate = intent.getStringExtra("PickUpDatee");
		phleboAssignID = intent.getStringExtra("PhleboAssignIDD");

		// The field named barcode is the reason box. Its trimmed text is both checked and sent as
		// CancelRegion.
		barcode = (EditText) findViewById(R.id.noooo);
		confirm_button = (Button) findViewById(R.id.nodone);
		confirm_button.setOnClickListener(new clickconform());
		cd = new ConnectionDetector(getApplicationContext());

	}

	private void executeTask() {
		 // The check counts characters of the trimmed reason, the text that is sent, not words. With
		 // no connection the tap does nothing and no message appears.
		 if (barcode.getText().toString().trim().length() < 10) {
			Toast.makeText(this, "Enter Minimum Cancel Region length 10 words.",
					Toast.LENGTH_LONG).show();
			barcode.requestFocusFromTouch();
		} else {
			isInternetPresent = cd.isConnectingToInternet();
			if (isInternetPresent) {
				callAddMember();
			}
		}

	}

	class clickconform implements android.view.View.OnClickListener {
		public void onClick(View v) {
			executeTask();

		}
	}

	/**
	 * A new task is created on each attempt because an AsyncTask instance can execute only once.
	 */
	private void callAddMember() {
		new PatientReportAsync().execute();
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == android.R.id.home) {
			// The Up arrow behaves like Back, then plays the slide animation.
			onBackPressed();
			overridePendingTransition(R.anim.slide_in_right,
					R.anim.slide_out_left);
			return true;
		}
		return super.onOptionsItemSelected(item);
	}


	public class PatientReportAsync extends
			AsyncTask<Void, Void, String> {
		String result;
		String Status = "";
		JSONObject json;
		JSONArray jsonArray;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();

			// Kept in a field so that onPostExecute can close it. It cannot be cancelled, so the
			// user waits through any second attempt.
			dlgProgress = new ProgressDialog(NoCollection.this);
			dlgProgress.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			dlgProgress.setCanceledOnTouchOutside(false);
			dlgProgress.setMessage("Please wait while loading...");
			dlgProgress.setCancelable(false);
			dlgProgress.show();
		}

		@Override
		protected String doInBackground(Void... params) {
			service = new SoapService();


			// The first attempt goes to IPAddressForProApp.IpAddress. AppointmentId, CancelRegion,
			// IsCancel and PhleboAssignID are the request's parameter names.
			String networkurl = IPAddressForProApp.IpAddress;
			String method_name = "SampleCancel";
			String soap_action = "http://tempuri.org/SampleCancel";
			String namespace = "http://tempuri.org/";


			SoapObject request = new SoapObject(namespace, method_name);

			request.addProperty("AppointmentId", appid);
			request.addProperty("CancelRegion", barcode.getText().toString().trim());
			request.addProperty("IsCancel", IsCancel);
			request.addProperty("PhleboAssignID", phleboAssignID);


			result = service.mobisoap(method_name, namespace, networkurl,
					soap_action, request);

			try {
				// A reply that parses as a JSON array keeps the first answer, even when the array
				// is empty. Only a parse failure leads to the second call.
				JSONArray jaapp = new JSONArray(result);
				if (jaapp.length() > 0) {
					flag = 1;
				}
			} catch (JSONException e) {
				// Retry against the fallback address when the answer is not a JSON array
				flag = 2;
				networkurl = Utilit.CheckConnection1(flag)
						+ method_name;
				// The second reply is returned without a parse check and goes straight to
				// onPostExecute.
				result = service.mobisoap(method_name, namespace, networkurl,
						soap_action, request);
				e.printStackTrace();
			}

			return result;
		}

		@Override
		protected void onPostExecute(String result) {
			if (dlgProgress != null && dlgProgress.isShowing()) {
				dlgProgress.dismiss();
			}
			// Success is a reply whose status is 1; an error text or a refusal is not.
			if ("1".equals(Utility.JsonSerise1(result)[0])) {
				Toast.makeText(getApplicationContext(), "Done Remarks.....", Toast.LENGTH_LONG).show();


				// The IDs travel on under Appidddd, picdate and phelbo_id. finish closes this
				// screen, so Back from the camera screen skips it.
				Intent i1 = new Intent(NoCollection.this, NoTackCamera.class);
				i1.putExtra("Appidddd", appid);
				i1.putExtra("picdate", pickUpDate);
				i1.putExtra("phelbo_id", phleboAssignID);
				startActivity(i1);
				finish();
			} else {
				Toast.makeText(getApplicationContext(), "Something went worng", Toast.LENGTH_LONG).show();
				Log.e("ServiceHandler", "Couldn't get any data from the url");
			}
		}
	}
}
