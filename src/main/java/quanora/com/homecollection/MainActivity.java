/*
 * Fetches appointment rows from a SOAP service for one day, shows them in a RecyclerView, and lets
 * each row start a journey, open a sample editor, or open a new appointment screen. onCreate reads
 * type, usernam and centrenid from the MyPrefs preferences, sets FromDate and ToDate to today and,
 * when a network is active, runs PatientReportAsync. That task calls GetPhelboPendigdata with
 * FromDate and the stored type, parses the JSON array into DataList rows and binds them through
 * MyRecyclerViewAdapter. The search dialog and date picker rewrite the static FromDate and ToDate
 * before the same task runs again. Row buttons run a nested StartJurningAsync that calls
 * JournyStart and opens JurningStartBaby when an element's IS_JS is "1". All tasks share the
 * activity's flag, dlgProgress, service and jsonArray fields, and each retries once through
 * Utilit.CheckConnection1 when the first reply fails to parse as a JSON array.
 */
package quanora.com.homecollection;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.rampo.updatechecker.UpdateChecker;
import com.rampo.updatechecker.store.Store;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashSet;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.ksoap2.serialization.SoapObject;

/**
 * The setHeading call in onCreate comes from BaseActivity; service and flag are written on
 * background threads in doInBackground, while the other fields are touched on the UI thread.
 */
public class MainActivity extends BaseActivity
{


	final Context context = this;
	ImageView imageView;
	LinearLayout linearLayout, linearLayout2, layouthome, layoutlogout, layoutRefresh;
	LinearLayoutManager layoutManager;
	Context mContext;
	/**
	 * Replaced with a new SoapService at the start of every task's doInBackground, so tasks
	 * running at the same time each overwrite it.
	 */
	public SoapService service;
	private ProgressDialog pDialog;
	/**
	 * Shared by PatientReportAsync and both StartJurningAsync classes; each onPreExecute replaces
	 * it with a new dialog, so onPostExecute dismisses whichever dialog was created last.
	 */
	ProgressDialog dlgProgress;
	SharedPreferences.Editor editor;
	SharedPreferences sharedpreferences;

	/**
	 * Preference file read in onCreate for the keys type, usernam and centrenid, and edited on
	 * logout.
	 */
	public static final String MyPREFERENCES = "MyPrefs";
	public static final String MyPREFERENCES1 = "MyPrefslatlong";
	SharedPreferences sharedpreferencesnew;
	SharedPreferences.Editor editor1;
	EditText inputdate;
	Button buttonyes, buttonno, btnsearch, forappoin, search;
	TextView textdata, logtext;

	int mYear;
	int mMonth;
	int mDay;
	private static final String TAG_ROWCOLOR = "rowColor";
	private static final String TAG_NAME = "NAME";
	private static final String TAG_STATUS = "STATUS";
	private static final String TAG_EMPLOYEEID = "employeeid";
	private static final String TAG_ISCONFIRMED = "IsConfirm";
	private static final String TAG_APP_DATE = "App_date";
	private static final String App_ID = "id";
	TextView role, loginrole, emptyText;
	/**
	 * emp holds the stored type value and is sent as PhleboAssignID; Appointment_id, jc, js,
	 * cancle, barcode and pickupdate are overwritten each time a row is bound.
	 */
	String user, loginType, barcode, employeeId, jc, js, cancle, Appointment_id, pickupdate, emp, centrename;
	public String conf_dt;
	String method, username, password;
	/**
	 * Static, so the values are shared by every instance in the process; FromDate is sent as
	 * PickUpDate and holds either today from dateFromDate or the picked day from formatDate.
	 */
	private static String FromDate;
	private static String ToDate;
	SimpleDateFormat df;
	/**
	 * Set to 1 after a reply parses as a non-empty array and to 2 before the retry call; an empty
	 * array leaves it at its previous value.
	 */
	int flag;
	SwipeRefreshLayout mSwipeRefreshLayout;
	private BroadcastReceiver mRegistrationBroadcastReceiver;
	JSONArray jsonArray;
	DataList ld1;
	DataListtt ld12;
	/**
	 * Ids already copied into listTemp; HashSet.add returns false for an id seen before, which
	 * keeps listTemp free of duplicate ids.
	 */
	HashSet<String> set_report;
	/**
	 * Static lists reassigned to new empty lists in every onCreate; PatientReportAsync clears and
	 * refills reportList, which MyRecyclerViewAdapter holds by reference.
	 */
	static ArrayList<DataList> listTemp;
	static ArrayList<DataList> reportList;
	MyListBaseAdapter adapter;
	boolean bool1 = false;
	boolean doubleBackToExitPressedOnce = false;

	private RecyclerView recyclerView;
	private RecyclerView.Adapter mAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.appointmentlist);
		// Keeps the soft keyboard hidden when the screen opens.
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
		Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
		setSupportActionBar(toolbar);
		getSupportActionBar().setDisplayShowHomeEnabled(true);
		setHeading("Home Collection");
		UpdateChecker checker = new UpdateChecker(this);
		UpdateChecker.setStore(Store.GOOGLE_PLAY);
		UpdateChecker.start();
		forappoin = (Button) findViewById(R.id.newappoinment);
		forappoin.setOnClickListener(new clickconforappoiment());

		// A missing key yields null for emp, user and centrename; role then shows empty text.
		sharedpreferences = getSharedPreferences(MyPREFERENCES, Context.MODE_PRIVATE);
		editor = sharedpreferences.edit();

		emp = sharedpreferences.getString("type", null);
		user = sharedpreferences.getString("usernam", null);
		centrename = sharedpreferences.getString("centrenid", null);
		role = (TextView) findViewById(R.id.role);
		role.setText(user);

		// Sets both static range fields to today before the first fetch, so the first request uses
		// today's date in the dd-MMM-yyyy form.
		dateFromDate();
		dateToDate();

		reportList = new ArrayList<DataList>();
		listTemp = new ArrayList<DataList>();
		set_report = new HashSet<String>();
		linearLayout = (LinearLayout) findViewById(R.id.all_data);
		linearLayout2 = (LinearLayout) findViewById(R.id.no_appointment);
		lv = (ListView) findViewById(R.id.listView_patientReport);
		emptyText = (TextView) findViewById(android.R.id.empty);
		imageView = (ImageView) findViewById(R.id.imageView_log);
		// Replaces the all_data layout found above; all_dataa is the panel that PatientReportAsync
		// shows or hides.
		linearLayout = (LinearLayout) findViewById(R.id.all_dataa);
		linearLayout2 = (LinearLayout) findViewById(R.id.no_appointment);
		recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
		// Tells RecyclerView that adapter changes do not alter its own size, so it can skip
		// re-measuring.
		recyclerView.setHasFixedSize(true);

		imageView = (ImageView) findViewById(R.id.imageView_log);

		// The connection is checked only here; the search button later runs the task without this
		// check.
		ConnectivityManager connMgr = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo networkInfo = connMgr.getActiveNetworkInfo();
		if (networkInfo != null && networkInfo.isConnectedOrConnecting())
		{
			// fetch data if network is available
			new PatientReportAsync().execute();
		} else
		{
			// display error if there is no network access
			Toast.makeText(getApplicationContext(), "No internet access", Toast.LENGTH_SHORT).show();
		}
		// The dialog and its views are rebuilt on every click, so textdata, inputdate and search
		// always point at the newest dialog.
		btnsearch = (Button) findViewById(R.id.button_search);
		btnsearch.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Resets the range to today each time the dialog opens, so a search without
				// picking a date queries today even if an earlier date was picked before.
				dateFromDate();
				dateToDate();
				final Dialog dialog = new Dialog(context);
				dialog.setContentView(R.layout.dialog_for_search);

				dialog.setTitle("Search Appointment");
				dialog.setCancelable(true);
				textdata = (TextView) dialog.findViewById(R.id.textdata);
				inputdate = (EditText) dialog.findViewById(R.id.input_date);
				// Removing the key listener stops typing; the field changes only through the date
				// picker's callback or getCurrentDate.
				inputdate.setKeyListener(null);
				search = (Button) dialog.findViewById(R.id.btnsearch);
				// current date show for textview
				getCurrentDate();
				inputdate.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View view) {
						showDialog();
					}
				});
				search.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// Runs a fresh task, since an AsyncTask instance can execute only once,
						// with whatever FromDate holds at click time.
						new PatientReportAsync().execute();
						dialog.dismiss();

					}
				});

				dialog.show();
			}
		});
	}

	/**
	 * Formats now as dd-MMM-yyyy with a four-digit year; MMM uses the device's default locale, so
	 * month names follow the device language.
	 */
	private void dateFromDate() {
		Calendar c = Calendar.getInstance();
		System.out.println("Current time => " + c.getTime());
		df = new SimpleDateFormat("dd-MMM-yyyy");
		FromDate = df.format(c.getTime());
		Log.i("aaaa", "date" + FromDate);
	}

	/**
	 * Same as dateFromDate but writes ToDate; ToDate is not sent in any request built here.
	 */
	private void dateToDate() {
		Calendar c = Calendar.getInstance();
		System.out.println("Current time => " + c.getTime());
		df = new SimpleDateFormat("dd-MMM-yyyy");
		ToDate = df.format(c.getTime());
		Log.i("aaaa11", "date" + ToDate);
	}

	/**
	 * Fills the search field with today in dd-MMM-yy, a two-digit year; it changes only the
	 * display, not FromDate.
	 */
	public void getCurrentDate() {
		Calendar c = Calendar.getInstance();
		System.out.println("Current time => " + c.getTime());
		df = new SimpleDateFormat("dd-MMM-yy");
		String formattedDate = df.format(c.getTime());
		inputdate.setText(formattedDate);
	}

	// Shows a date picker for choosing the search date
	private void showDialog() {
		// check for mYear/mMonth/mDay, if not then fill with current
		// year/month/day

		// get current date time with Calendar()
		if (mYear == 0) {
			// The fields start at 0 and are filled from today until a date is picked; afterwards
			// the picker opens at the last chosen date (month 0 is January).
			Calendar c = Calendar.getInstance();
			mYear = c.get(Calendar.YEAR);
			mMonth = c.get(Calendar.MONTH);
			mDay = c.get(Calendar.DAY_OF_MONTH);
		}

		// Writes the chosen date into the search field and remembers it
		DatePickerDialog.OnDateSetListener mDateSetListener = new DatePickerDialog.OnDateSetListener() {
			@Override
			public void onDateSet(DatePicker view, int year, int monthOfYear,
								  int dayOfMonth) {
				// formatDate also rewrites FromDate and ToDate, so picking a date sets the next
				// search's range before Search is pressed.
				inputdate.setText(formatDate(year, monthOfYear, dayOfMonth));
				MainActivity.this.mYear = year;
				MainActivity.this.mMonth = monthOfYear;
				MainActivity.this.mDay = dayOfMonth;
			}
		};

		// Opens at mYear, mMonth and mDay; the listener above is the only path that updates them,
		// so cancelling leaves both these fields and FromDate unchanged.
		DatePickerDialog mDateDialog = new DatePickerDialog(this,
				mDateSetListener, mYear, mMonth, mDay);
		// Replaces the negative button; cancel() closes the dialog without calling the date
		// listener.
		mDateDialog.setButton(DialogInterface.BUTTON_NEGATIVE, "Cancel",
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialogInterface, int which) {
						if (which == DialogInterface.BUTTON_NEGATIVE) {
							dialogInterface.cancel();
						}
					}
				});

		// Not cancelable, so back or an outside touch does not close it; only Cancel or a chosen
		// date does.
		mDateDialog.setCancelable(false);
		mDateDialog.show();
	}

	// Formats the chosen date and stores it as the search range
	private static String formatDate(int year, int monthOfYear, int dayOfMonth) {
		// Date selected by user
		Calendar calender1 = Calendar.getInstance();
		// Clearing to the epoch first means set(year, month, day) leaves the time fields at the
		// epoch's local time instead of now; only the date part is formatted.
		calender1.setTimeInMillis(0);
		calender1.set(year, monthOfYear, dayOfMonth);
		Date chosenDate = calender1.getTime();

		SimpleDateFormat df1 = new SimpleDateFormat("dd-MMM-yy");
		// Both ends of the range get the same day in dd-MMM-yy; for example month index 2 and day
		// 9 give 09-Mar plus a two-digit year under an English locale, a shorter year than
		// dateFromDate writes.
		FromDate = df1.format(chosenDate);
		System.out.print(FromDate);
		ToDate = df1.format(chosenDate);
		System.out.print(ToDate);

		return df1.format(chosenDate);
	}


	/**
	 * Copies reportList rows into listTemp, skipping ids already in set_report, and binds listTemp
	 * to lv through MyListBaseAdapter; an empty reportList changes nothing.
	 */
	public void loadFliterReportDate() {
		if (reportList.size() > 0) {
			for (DataList bean : reportList) {
				if (set_report.add(bean.getId())) {
					listTemp.add(bean);
				}
			}


			for (int i = 0; i < listTemp.size(); i++) {

			}
			adapter = new MyListBaseAdapter(this, listTemp);
			lv.setAdapter(adapter);

			adapter.notifyDataSetChanged();
		}

	}


	ListView lv;

	/**
	 * Fetches rows for FromDate and emp on a background thread and, back on the UI thread,
	 * rebuilds the recycler list or shows the no_appointment panel.
	 */
	public class PatientReportAsync extends AsyncTask<Void, Void, String> {

		JSONObject json;
		String Status = "";
		String result;
		JSONArray jsonArray;

		@Override
		protected void onPreExecute() {
			// Cancelable by back or outside touch; cancelling only closes the spinner, the request
			// still runs and onPostExecute still updates the list.
			dlgProgress = new ProgressDialog(MainActivity.this);
			dlgProgress.setProgressStyle(android.app.ProgressDialog.STYLE_SPINNER);
			dlgProgress.setCanceledOnTouchOutside(true);
			dlgProgress.setMessage("Please wait while loading...");
			dlgProgress.setCancelable(true);
			dlgProgress.show();
		}

		@Override
		protected String doInBackground(Void... params) {
			service = new SoapService();
			// The first attempt goes to the address held in IPAddressForProApp.IpAddress.
			String ipadd = IPAddressForProApp.IpAddress;

			// Request parameters are PickUpDate, taken from the static FromDate, and
			// PhleboAssignID, taken from emp.
			SoapObject Request = new SoapObject("http://tempuri.org/", "GetPhelboPendigdata");
			Request.addProperty("PickUpDate", FromDate);
			Request.addProperty("PhleboAssignID", emp);
			result = service.mobisoap("GetPhelboPendigdata", "http://tempuri.org/", ipadd, "http://tempuri.org/GetPhelboPendigdata", Request);
			try {
				// Any text that parses as a JSON array counts as a reply here; only a parse
				// failure leads to the retry below.
				if (new JSONArray(result).length() > 0) {
					flag = 1;
				}
			} catch (JSONException e) {
				// retry against the fallback address
				flag = 2;
				// The retry's result is returned without being checked, so a second failure is
				// handled by onPostExecute through its own null or JSONException path.
				result = service.mobisoap("GetPhelboPendigdata", "http://tempuri.org/", (Utilit.CheckConnection1(flag) + "GetPhelboPendigdata"), "http://tempuri.org/GetPhelboPendigdata", Request);
				e.printStackTrace();
			}
			return result;
		}

		@Override
		protected void onPostExecute(String result) {
			// Dismissed before parsing so the spinner closes on every outcome, including a parse
			// error.
			dlgProgress.dismiss();
			try {
				if (result != null) {
					// The lists are emptied before parsing; a response that fails to parse hides
					// the list and shows no_appointment.
					reportList.clear();
					set_report.clear();
					listTemp.clear();
					// jsonArray here is the task's own field, which hides the activity field of
					// the same name.
					jsonArray = new JSONArray(result);
					for (int reportCount = 0; reportCount < jsonArray.length(); reportCount++) {
						JSONObject jObject = jsonArray.getJSONObject(reportCount);

						// getString throws when a key is absent, so a row missing any of these
						// fields ends the loop and is handled as a reply that fails to parse.
						String id = jObject.getString("id").toString();
						String AppointmentID = jObject.getString("AppointmentID").toString();
						String Mobile = jObject.getString("Mobile").toString();
						String PName = jObject.getString("PName").toString();
						String Gender = jObject.getString("Gender").toString();
						String Zone = jObject.getString("Zone").toString();
						String Address = jObject.getString("Address").toString();
						String Pincode = jObject.getString("Pincode").toString();
						String PickupDate = jObject.getString("PickupDate").toString();
						String PickupTime = jObject.getString("PickupTime").toString();
						String IS_JS = jObject.getString("IS_JS").toString();
						String JS_DateTime = jObject.getString("JS_DateTime").toString();
						String TRF_Image = jObject.getString("TRF_Image").toString();
						String Sample_Photo = jObject.getString("Sample_Photo").toString();
						String Patient_Photo = jObject.getString("Patient_Photo").toString();
						String BarcodeNo = jObject.getString("BarcodeNo").toString();
						String paidamount = jObject.getString("paidamount").toString();
						String isCancel = jObject.getString("isCancel").toString();
						String Cancel_Reason = jObject.getString("Cancel_Reason").toString();
						String Is_JC = jObject.getString("Is_JC").toString();
						String JC_DateTime = jObject.getString("JC_DateTime").toString();
						String ItemName = jObject.getString("ItemName").toString();
						// grossamount, DiscountOnTotal and the later amount and flag fields are
						// read as strings and shown as returned, with no number parsing.
						final String Grossamt = jObject.getString("grossamount").toString();
						String DiscontotalAmt = jObject.getString("DiscountOnTotal").toString();
						String Is_Predetic = jObject.getString("IsPredetic").toString();
						String Is_VIP = jObject.getString("IsVip").toString();
						String Is_Urgent = jObject.getString("IsUrgent").toString();
						String Net_Amount = jObject.getString("NetAmount").toString();


						// ld1 is an activity field reassigned for each row, but each row still
						// gets a new DataList, so every list entry is a separate object.
						ld1 = new DataList();
						ld1.setId(id);
						ld1.setAppointmentID(AppointmentID);
						ld1.setMobile(Mobile);
						ld1.setPName(PName);
						ld1.setGender(Gender);
						ld1.setZone(Zone);
						ld1.setAddress(Address);
						ld1.setPincode(Pincode);
						ld1.setPickupDate(PickupDate);
						ld1.setPickupTime(PickupTime);
						ld1.setIS_JS(IS_JS);
						ld1.setJS_DateTime(JS_DateTime);
						ld1.setTRF_Image(TRF_Image);
						ld1.setSample_Photo(Sample_Photo);
						ld1.setPatient_Photo(Patient_Photo);
						ld1.setBarcodeNo(BarcodeNo);
						ld1.setPaidamount(paidamount);
						ld1.setIsCancel(isCancel);
						ld1.setCancel_Reason(Cancel_Reason);
						ld1.setIs_JC(Is_JC);
						ld1.setJC_DateTime(JC_DateTime);
						ld1.setItemname(ItemName);
						ld1.setGrossamt(Grossamt);
						ld1.setDiscontotal(DiscontotalAmt);
						ld1.setIsPredetic(Is_Predetic);
						ld1.setIsVip(Is_VIP);
						ld1.setIsUrgent(Is_Urgent);
						ld1.setNetAmount(Net_Amount);


						reportList.add(ld1);
					}
					// An empty array also reaches this branch: the list layout shows with no rows.
					// no_appointment is shown for a null result or one that is not JSON.
					linearLayout2.setVisibility(View.GONE);
					linearLayout.setVisibility(View.VISIBLE);
					// A new layout manager and adapter are created on every fetch; the adapter
					// keeps a reference to reportList rather than a copy.
					layoutManager = new LinearLayoutManager(MainActivity.this, LinearLayoutManager.VERTICAL, false);
					recyclerView.setLayoutManager(layoutManager);
					mAdapter = new MyRecyclerViewAdapter(MainActivity.this, reportList);
					recyclerView.setAdapter(mAdapter);
					mAdapter.notifyDataSetChanged();
				} else {
					linearLayout.setVisibility(View.GONE);
					linearLayout2.setVisibility(View.VISIBLE);
					// A null result is reported with this message and the list panel is hidden.
					Toast.makeText(getApplicationContext(), "Wrong credentials", Toast.LENGTH_LONG)
							.show();
					Log.e("ServiceHandler", "Couldn't get any data from the url");
				}

			} catch (JSONException e) {
				// Reached when the reply is not a JSON array or a row lacks a key read above; rows
				// added before the failure stay in reportList while the list panel is hidden.
				Log.e("Exception ", "JSON Parsing error: " + e.getMessage());
				linearLayout.setVisibility(View.GONE);
				linearLayout2.setVisibility(View.VISIBLE);
				Toast.makeText(MainActivity.this, "No Data Found", Toast.LENGTH_SHORT).show();
			}
		}

	}


	/**
	 * Adapter for the ListView lv, bound only from loadFliterReportDate; it reuses convertView and
	 * caches each row's views in a ViewHolder stored as the view's tag.
	 */
	class MyListBaseAdapter extends BaseAdapter {
		private final LayoutInflater l_Inflater;
		private final ArrayList<DataList> itemDetailsrrayList;

		public MyListBaseAdapter(MainActivity context,
								 ArrayList<DataList> results) {
			itemDetailsrrayList = results;
			l_Inflater = LayoutInflater.from(context);
		}

		public int getCount() {
			return itemDetailsrrayList.size();
		}

		public Object getItem(int position) {
			return itemDetailsrrayList.get(position);
		}

		public long getItemId(int position) {
			return position;
		}

		public View getView(final int position, View convertView,
							ViewGroup parent) {
			ViewHolder holder;
			if (convertView == null) {
				// The JOURNEY label is set only here, when a row view is first created, not when a
				// recycled view is reused.
				convertView = l_Inflater.inflate(R.layout.sales_card, null);
				holder = new ViewHolder();
				holder.namep = (TextView) convertView.findViewById(R.id.pname);
				holder.pickupdate = (TextView) convertView.findViewById(R.id.pickupdate);
				holder.pickuptime = (TextView) convertView.findViewById(R.id.pickuptime);
				holder.agegender = (TextView) convertView.findViewById(R.id.agegender);
				holder.mobile = (TextView) convertView.findViewById(R.id.mobile);
				holder.address = (TextView) convertView.findViewById(R.id.address);
				holder.area = (TextView) convertView.findViewById(R.id.area);
				holder.iteamnamee = (TextView) convertView.findViewById(R.id.iteamname);
				holder.grossamountt = (TextView) convertView.findViewById(R.id.grossamount);
				holder.discountonn = (TextView) convertView.findViewById(R.id.discounton);
				holder.jurning = (Button) convertView.findViewById(R.id.juringstart);
				holder.jurning.setText("JOURNEY");
				convertView.setTag(holder);

			} else
				holder = (ViewHolder) convertView.getTag();

			holder.pickupdate.setText(itemDetailsrrayList.get(position).getPickupDate());
			holder.pickuptime.setText(itemDetailsrrayList.get(position).getPickupTime());
			holder.agegender.setText(itemDetailsrrayList.get(position).getGender());
			holder.namep.setText(itemDetailsrrayList.get(position).getPName());
			holder.mobile.setText(itemDetailsrrayList.get(position).getMobile());
			holder.address.setText(itemDetailsrrayList.get(position).getAddress());
			holder.area.setText(itemDetailsrrayList.get(position).getZone());
			holder.iteamnamee.setText(itemDetailsrrayList.get(position).getItemname());
			holder.grossamountt.setText(itemDetailsrrayList.get(position).getGrossamt());
			holder.discountonn.setText(itemDetailsrrayList.get(position).getDiscontotal());

			Appointment_id = itemDetailsrrayList.get(position).getAppointmentID();
			jc = itemDetailsrrayList.get(position).getIs_JC();
			js = itemDetailsrrayList.get(position).getIS_JS();
			cancle = itemDetailsrrayList.get(position).getIsCancel();
			barcode = itemDetailsrrayList.get(position).getBarcodeNo();
			pickupdate = itemDetailsrrayList.get(position).getPickupDate();

			// Is_JC equal to "1" switches the label, and the click handler below then only shows a
			// toast instead of starting a journey.
			if (jc.equals("1")) {
				holder.jurning.setText("Sample Collected");
			}
			// Final copy so the anonymous listener and the nested task can reach this row's
			// button.
			final ViewHolder holder1 = holder;
			holder.jurning.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// The label text decides the action: JOURNEY starts the JournyStart call, any
					// other label shows a toast.
					if (holder1.jurning.getText().toString().contentEquals("JOURNEY")) {
						new StartJurningAsync().execute();
					} else {
						Toast.makeText(MainActivity.this, "Sample Collected", Toast.LENGTH_SHORT).show();
					}

				}


				// Declared inside the listener so onPostExecute can relabel holder1's button; each
				// click runs a new instance.
				class StartJurningAsync extends AsyncTask<Void, Void, String> {

					JSONObject json;
					String Status = "";
					String result;

					@Override
					protected void onPreExecute() {
						super.onPreExecute();
						dlgProgress = new ProgressDialog(MainActivity.this);
						dlgProgress.setProgressStyle(ProgressDialog.STYLE_SPINNER);
						// Neither back nor an outside touch closes this spinner, so it stays until
						// onPostExecute dismisses it.
						dlgProgress.setCanceledOnTouchOutside(false);
						dlgProgress.setMessage("Please wait while loading...");
						dlgProgress.setCancelable(false);
						dlgProgress.show();

					}

					@Override
					protected String doInBackground(Void... params) {
						service = new SoapService();
						String ipadd = IPAddressForProApp.IpAddress;

						// Sends the activity field Appointment_id as both AppID and id.
						SoapObject Request = new SoapObject("http://tempuri.org/", "JournyStart");
						Request.addProperty("AppID", Appointment_id);
						Request.addProperty("id", Appointment_id);
						result = service.mobisoap("JournyStart", "http://tempuri.org/", ipadd, "http://tempuri.org/JournyStart", Request);
						try {
							if (new JSONArray(result).length() > 0) {
								flag = 1;
							}
						} catch (JSONException e) {
							flag = 2;
							// On a reply that fails to parse, flag becomes 2 and the call is
							// repeated once with CheckConnection1(2) joined to JournyStart as the
							// address.
							result = service.mobisoap("JournyStart", "http://tempuri.org/", (Utilit.CheckConnection1(flag) + "JournyStart"), "http://tempuri.org/JournyStart", Request);
							e.printStackTrace();
						}


						return result;
					}

					@Override
					protected void onPostExecute(String result) {
						// Checks isShowing first because dlgProgress is shared and may already be
						// closed or replaced by another task.
						if (dlgProgress != null) {
							if (dlgProgress.isShowing()) {
								dlgProgress.dismiss();
							}
						}
						try {
							// Writes the activity's jsonArray field; a reply that is not a JSON
							// array throws and is only printed, leaving the button label
							// unchanged.
							jsonArray = new JSONArray(result);

							for (int i = 0; i < jsonArray.length(); i++) {
								JSONObject jObject = jsonArray.getJSONObject(i);

								// Each element is checked on its own, so an array with several
								// IS_JS "1" elements starts JurningStartBaby once per element, and
								// an element missing IS_JS ends the loop through the catch below.
								if (jObject.getString("IS_JS").equals("1")) {
									holder1.jurning.setText("Sample Collection");
									Toast.makeText(getApplicationContext(), "Sample Collection", Toast.LENGTH_LONG).show();
									// Passes AppID, PickUpDate and PhleboAssignID; the first two
									// come from activity fields set while rows were bound.
									Intent nv = new Intent(MainActivity.this, JurningStartBaby.class);
									nv.putExtra("AppID", Appointment_id);
									nv.putExtra("PickUpDate", pickupdate);

									nv.putExtra("PhleboAssignID", emp);


									overridePendingTransition(R.anim.slide_in_right,
											R.anim.slide_out_left);
									startActivity(nv);
								} else {
									Toast.makeText(getApplicationContext(), "Somthing went worng", Toast.LENGTH_LONG).show();
									Log.e("ServiceHandler", "Couldn't get any data from the url");
								}
							}

						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				}
			});


			return convertView;
		}

	}

	/**
	 * Holder stored as the convertView tag by MyListBaseAdapter so getView avoids findViewById on
	 * reused rows.
	 */
	static class ViewHolder {
		TextView address;
		TextView agegender;
		TextView namep;
		TextView mobile;
		TextView area;
		TextView grossamountt;
		TextView iteamnamee;
		TextView discountonn;
		TextView pickuptime;
		TextView pickupdate;
		TextView action;
		protected Button jurning;
		View rowLayout;
		TextView vSno;
		TextView vName;
		TextView vTime;
		TextView vType;

	}

	/**
	 * Inflates menu_main; its action_logout item is handled in onOptionsItemSelected.
	 */
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {// Inflate the menu; this
		// adds items to the action bar
		// if it is present.

		getMenuInflater().inflate(R.menu.menu_main, menu);

		return super.onCreateOptionsMenu(menu);

	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		int id = item.getItemId();

		// Only action_logout is handled here; other ids fall through to the superclass.
		if (id == R.id.action_logout) {
			logout();
			return true;
		}

		return super.onOptionsItemSelected(item);
	}

	/**
	 * Builds the confirmation from dialog_for_logout; it is not cancelable, so only Yes or No
	 * closes it.
	 */
	private void logout() {
		// custom dialog
		final Dialog dialog = new Dialog(MainActivity.this);
		dialog.setContentView(R.layout.dialog_for_logout);

		dialog.setTitle("Logout");
		dialog.setCancelable(false);
		logtext = (TextView) dialog.findViewById(R.id.dialogtext);
		buttonyes = (Button) dialog.findViewById(R.id.btnYes);
		buttonno = (Button) dialog.findViewById(R.id.btnNo);
		buttonyes.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent i = new Intent(MainActivity.this,
						LoginActivity.class);
				SharedPreferences pref = getSharedPreferences(MyPREFERENCES, MODE_PRIVATE);
				// Only "usertypeeee", which SplashPage routes by, is removed; the other entries stay
				// in MyPrefs. commit writes synchronously, before LoginActivity starts.
				pref.edit().remove("usertypeeee").commit();
				Toast.makeText(MainActivity.this, "Sucessfully logout", Toast.LENGTH_SHORT).show();
				startActivity(i);
				// finish removes this screen from the back stack, so back from LoginActivity does
				// not return here.
				finish();
			}
		});
		buttonno.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				dialog.dismiss();

			}
		});

		dialog.show();

	}

	/**
	 * Consumes every back press and asks for confirmation instead of the default close.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			exitByBackKey();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	protected void exitByBackKey() {
		AlertDialog alertbox = new AlertDialog.Builder(this)
				.setTitle("Quit?")
				.setMessage("Do you want to exit application?")
				.setPositiveButton("Yes",
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialogInterface,
												int which) {
								// Sends the whole task to the background and then finishes this
								// activity.
								moveTaskToBack(true);
								finish();

							}
						})
				.setNegativeButton("No",
						new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog,
												int which) {
								dialog.dismiss();
							}
						}).show();

	}

	/**
	 * Opens ForAppointment with emp, user and centrename under the keys PhleboAssignIDD,
	 * Phleboname and centrenamee, which the receiving screen must read with these exact spellings.
	 */
	private class clickconforappoiment implements View.OnClickListener {

		public void onClick(View v) {

			Intent nv = new Intent(MainActivity.this, ForAppointment.class);
			nv.putExtra("PhleboAssignIDD", emp);
			nv.putExtra("Phleboname", user);
			nv.putExtra("centrenamee", centrename);
			overridePendingTransition(R.anim.slide_in_right,
					R.anim.slide_out_left);
			startActivity(nv);


		}
	}

	/**
	 * Adapter created by PatientReportAsync for the recycler list; it holds the list passed in,
	 * not a copy, and binds each DataList to a sales_card row with journey and edit actions.
	 */
	public class MyRecyclerViewAdapter extends RecyclerView.Adapter<MyRecyclerViewAdapter.ViewHolder> {

		ArrayList<DataList> data;
		Context context;
		String Appointment_id;
		public static final String MyPREFERENCES = "MyPrefs";
		public static final String MyPREFERENCESNEW = "MyPrefslatlong";

		SharedPreferences sharedpreferences;
		String Appoint_id, employeeId, confirmed, testname, netamountrec, pname, age_gender;
		String patientname;
		public String conf_dt;
		SimpleDateFormat df;

		SharedPreferences sharedpreferencesnew;

		public MyRecyclerViewAdapter(MainActivity mContext, ArrayList<DataList> reportList) {
			this.context = mContext;
			this.data = reportList;

		}

		@Override
		public int getItemViewType(int position) {
			// Returning the position makes every row its own view type, so RecyclerView reuses a
			// holder only for the same position and a label set by a click stays with that row.
			return position;
		}

		// called when creating the view
		public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
			// receives the row UI and wraps in a ViewHolder
			View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.sales_card, parent, false);
			// attachToRoot is false because RecyclerView attaches the row itself.
			return new MyRecyclerViewAdapter.ViewHolder(v);
		}

		// used to bind the content to each row
		@Override
		public void onBindViewHolder(final ViewHolder holder, int position) {

			// appmodel is final so the listeners and the nested task read this row's data when
			// they run, whatever row was bound last.
			final DataList appmodel = data.get(position);
			holder.pickupdate.setText(appmodel.getPickupDate());
			holder.pickuptime.setText(appmodel.getPickupTime());
			holder.agegender.setText(appmodel.getGender());
			holder.namep.setText(appmodel.getPName());
			holder.mobile.setText(appmodel.getMobile());
			holder.address.setText(appmodel.getAddress());
			holder.area.setText(appmodel.getZone());
			holder.iteamnamee.setText(appmodel.getItemname());
			holder.grossamountt.setText(appmodel.getGrossamt());
			holder.discountonn.setText(appmodel.getDiscontotal());
			holder.pybalenmount.setText(appmodel.getNetAmount());
			holder.vip.setText(appmodel.getIsVip());
			holder.predictit.setText(appmodel.getIsPredetic());
			holder.urgent.setText(appmodel.getIsUrgent());


			// These activity fields are overwritten on every bind; only jc is used here, to pick
			// the label.
			jc = appmodel.getIs_JC();
			js = appmodel.getIS_JS();
			cancle = appmodel.getIsCancel();
			barcode = appmodel.getBarcodeNo();

			// A row with Is_JC "1" shows Sample Collected; other rows keep JOURNEY from the holder
			// constructor or a label set by an earlier click.
			if (jc.equals("1")) {
				holder.jurning.setText("Sample Collected");
			}

			holder.jurning.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					if (holder.jurning.getText().toString().contentEquals("JOURNEY")) {
						new StartJurningAsync().execute();
					} else {
						Toast.makeText(MainActivity.this, "Sample Collected", Toast.LENGTH_SHORT).show();
					}

				}


				class StartJurningAsync extends AsyncTask<Void, Void, String> {

					JSONObject json;
					String Status = "";
					String result;

					@Override
					protected void onPreExecute() {
						super.onPreExecute();
						dlgProgress = new ProgressDialog(MainActivity.this);
						dlgProgress.setProgressStyle(ProgressDialog.STYLE_SPINNER);
						dlgProgress.setCanceledOnTouchOutside(false);
						dlgProgress.setMessage("Please wait while loading...");
						dlgProgress.setCancelable(false);
						dlgProgress.show();

					}

					@Override
					protected String doInBackground(Void... params) {
						service = new SoapService();
						String ipadd = IPAddressForProApp.IpAddress;

						SoapObject Request = new SoapObject("http://tempuri.org/", "JournyStart");
						// Appoint_id is set from appmodel when the request is built, so the
						// clicked row's id is sent even though the field is shared by all rows.
						Request.addProperty("AppID", Appoint_id = appmodel.getAppointmentID());
						result = service.mobisoap("JournyStart", "http://tempuri.org/", ipadd, "http://tempuri.org/JournyStart", Request);
						try {
							if (new JSONArray(result).length() > 0) {
								flag = 1;
							}
						} catch (JSONException e) {
							flag = 2;
							// Same single retry as PatientReportAsync, with JournyStart appended
							// to the fallback address.
							result = service.mobisoap("JournyStart", "http://tempuri.org/", (Utilit.CheckConnection1(flag) + "JournyStart"), "http://tempuri.org/JournyStart", Request);
							e.printStackTrace();
						}

						return result;

					}

					@Override
					protected void onPostExecute(String result) {
						if (dlgProgress != null) {
							if (dlgProgress.isShowing()) {
								dlgProgress.dismiss();
							}
						}
						try {
							jsonArray = new JSONArray(result);

							for (int i = 0; i < jsonArray.length(); i++) {
								JSONObject jObject = jsonArray.getJSONObject(i);

								// Every element with IS_JS "1" relabels the button and starts
								// JurningStartBaby; any other element shows an error toast.
								if (jObject.getString("IS_JS").equals("1")) {
									holder.jurning.setText("Sample Collection");
									Toast.makeText(getApplicationContext(), "Sample Collection", Toast.LENGTH_LONG).show();
									Intent nv = new Intent(MainActivity.this, JurningStartBaby.class);
									// Extras are read from appmodel here; the assignments also
									// copy them into the adapter's fields and the activity's
									// pickupdate.
									nv.putExtra("AppID", Appoint_id = appmodel.getAppointmentID());
									nv.putExtra("PickUpDate", pickupdate = appmodel.getPickupDate());
									nv.putExtra("PhleboAssignID", emp);
									nv.putExtra("netamount", netamountrec = appmodel.getNetAmount());
									nv.putExtra("name", pname = appmodel.getPName());
									nv.putExtra("agegender", age_gender = appmodel.getGender());
									nv.putExtra("test", testname = appmodel.getItemname());
									overridePendingTransition(R.anim.slide_in_right,
											R.anim.slide_out_left);
									startActivity(nv);
								} else {
									Toast.makeText(getApplicationContext(), "Somthing went worng", Toast.LENGTH_LONG).show();
									Log.e("ServiceHandler", "Couldn't get any data from the url");
								}
							}

						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				}
			});

			// The edit icon opens EditSample for this row's appointment id with emp and user,
			// whatever the button label is.
			holder.edit_i.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					Intent nv = new Intent(MainActivity.this, EditSample.class);
					nv.putExtra("Appid", Appoint_id = appmodel.getAppointmentID());
					nv.putExtra("PhleboAssignID", emp);
					nv.putExtra("phelboname", user);
					overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
					startActivity(nv);
				}
			});
		}

		/**
		 * Writes today's date in dd-MMM-yyyy into the adapter's own conf_dt, which hides the
		 * activity field of the same name.
		 */
		private void dateFromDate() {
			Calendar c = Calendar.getInstance();
			System.out.println("Current time => " + c.getTime());
			df = new SimpleDateFormat("dd-MMM-yyyy");
			conf_dt = df.format(c.getTime());
			Log.i("aaaa", "date" + conf_dt);
		}

		@Override
		public int getItemCount() {
			return data.size();
		}



		/**
		 * Looks up every view once per holder; the button starts as JOURNEY here, and
		 * onBindViewHolder changes it only when Is_JC is "1".
		 */
		public class ViewHolder extends RecyclerView.ViewHolder {
			TextView address;
			TextView agegender;
			TextView namep;
			TextView mobile;
			TextView area;
			TextView grossamountt;
			TextView iteamnamee;
			TextView discountonn;
			TextView pickuptime;
			TextView pickupdate;
			TextView action;
			TextView vip, predictit, urgent, pybalenmount;
			ImageView edit_i;
			protected Button jurning;
			TextView vSno;
			TextView vName;
			TextView vTime;
			TextView vType;

			public ViewHolder(View itemView) {
				super(itemView);
				namep = (TextView) itemView.findViewById(R.id.pname);
				pickupdate = (TextView) itemView.findViewById(R.id.pickupdate);
				pickuptime = (TextView) itemView.findViewById(R.id.pickuptime);
				agegender = (TextView) itemView.findViewById(R.id.agegender);
				mobile = (TextView) itemView.findViewById(R.id.mobile);
				address = (TextView) itemView.findViewById(R.id.address);
				area = (TextView) itemView.findViewById(R.id.area);
				iteamnamee = (TextView) itemView.findViewById(R.id.iteamname);
				grossamountt = (TextView) itemView.findViewById(R.id.grossamount);
				discountonn = (TextView) itemView.findViewById(R.id.discounton);
				pybalenmount = (TextView) itemView.findViewById(R.id.pybalenmount);
				vip = (TextView) itemView.findViewById(R.id.vip);
				predictit = (TextView) itemView.findViewById(R.id.predictit);
				urgent = (TextView) itemView.findViewById(R.id.urgent);

				edit_i = (ImageView) itemView.findViewById(R.id.edit_icannn);
				jurning = (Button) itemView.findViewById(R.id.juringstart);
				jurning.setText("JOURNEY");

			}
		}

	}
}
