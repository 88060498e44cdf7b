/*
 * Shows a delivery person's report deliveries for one dispatch date and lets them start a delivery
 * journey for each row. PatientReportAsync sends the date in the static FromDate and the employee
 * value read from preferences to the GetDeliveryBoydata SOAP method. It parses the JSON array
 * reply into DataList rows in the shared reportList and hands that list to a new
 * MyRecyclerViewAdapter. Each bound row shows either a red "Report Delivered" label or a JOURNEY
 * button; a tap on that button, or a prompt scheduled ten seconds after binding, calls
 * DeliveryJourneyStart and opens DeliveryBoyDispatch for objects marked dispatched. A floating
 * search button reloads for a picked date, the drawer offers booking and logout, and the back key
 * asks before quitting.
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
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.support.design.widget.FloatingActionButton;
import android.support.design.widget.NavigationView;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.ActionBarDrawerToggle;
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

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashSet;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.ksoap2.serialization.SoapObject;

public class HomePageDelivery extends BaseActivity
implements NavigationView.OnNavigationItemSelectedListener {
/**
 * Dispatch date that PatientReportAsync sends. It is static, so it outlives this activity
 * instance. dateFromDate writes today as dd-MMM-yyyy, and formatDate writes a picked day as
 * dd-MMM-yy.
 */
private static String FromDate;
/**
 * Set alongside FromDate by dateToDate and formatDate, always to the same day as FromDate at that
 * moment.
 */
private static String ToDate;
SharedPreferences.Editor editor;
SharedPreferences sharedpreferences;
boolean bool1 = false;
boolean doubleBackToExitPressedOnce = false;
LinearLayout layouthome, layoutRefresh, layoutlogout;
SimpleDateFormat df;
private ProgressDialog pDialog;
LinearLayout linearLayout,linearLayout2;
String js,jc,cancle,ssReportDispatch_JS;
ListView lv;
ImageView imageView;
TextView role,emptyText;
public SoapService service;
private static final String TAG_ROWCOLOR="rowColor";
private static final String TAG_STATUS = "STATUS";
private static final String TAG_NAME = "NAME";
private static final String TAG_APP_DATE="App_date";
private static final String TAG_EMPLOYEEID="employeeid";
private static final String TAG_ISCONFIRMED = "IsConfirm";
public String conf_dt;
String employeeId;
private static final String App_ID = "id";
Button forappoin;
/**
 * Set to 1 when a background reply parses as a non-empty JSON array, and to 2 just before the
 * fallback retry. An empty array leaves it as it was. Every async task in this class shares it.
 */
int flag;
/**
 * Spinner created by PatientReportAsync.onPreExecute. Both journey tasks also dismiss it if it is
 * still showing.
 */
ProgressDialog dlgProgress;
/**
 * Holds the last journey reply that was parsed; both StartJurningAsync variants write it.
 */
JSONArray jsonArray;
HashSet<String> set_report;
public static final String MyPREFERENCES = "MyPrefs" ;
public static final String MyPREFERENCES1 = "MyPrefslatlong" ;
SharedPreferences sharedpreferencesnew;
SharedPreferences.Editor editor1;
Button btnsearch,buttonyes,buttonno;
// List view
static ArrayList<DataList> reportList;
static ArrayList<DataList> listTemp;
String Appointment_id;
LinearLayoutManager layoutManager;
/**
 * Owner of the search dialog built in the floating button's click handler.
 */
final Context context = this;
String loginType,barcode,user,username;
//-----------------Date
int mYear;
int mMonth;
int mDay;
private RecyclerView recyclerView;
/**
 * Row being filled while a reply is parsed; it is reassigned for each JSON object.
 */
DataList ld1;
/**
 * Row most recently bound by the adapter. The delayed prompt also uses it as its handler token.
 */
DataList appmodel;
DataListtt ld12;
TextView logtext,textdata,loginrole;
String pickupdate,password,emp;
EditText inputdate;
Button search;
String centrename;
private RecyclerView.Adapter mAdapter;
Context mContext;
private BroadcastReceiver mRegistrationBroadcastReceiver;
/**
 * Delay before a row's start-journey prompt appears: 10000 ms, i.e. 10 seconds after the row is
 * bound.
 */
private static int SPLASH_TIME_OUT = 10000;
/** Holds the pending start-journey prompts, one per row, each keyed by its row. */
final Handler promptHandler = new Handler();
String method;
SwipeRefreshLayout mSwipeRefreshLayout;
MakeAppointPreference pref;
@Override
protected void onCreate(Bundle savedInstanceState) {
	super.onCreate(savedInstanceState);
	setContentView(R.layout.activity_home_page_devilery);

	// custom toolbar
	Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
	setSupportActionBar(toolbar);
	toolbar.setTitleTextColor(getResources().getColor(android.R.color.white));
	//----------Update apps----------
	final UpdateChecker checker = new UpdateChecker(this);
	// Starts the UpdateChecker library's update check against the Google Play store.
	UpdateChecker.setStore(Store.GOOGLE_PLAY);
	UpdateChecker.start();
	// Values saved at login under MyPrefs. "type" becomes emp, which is sent with each load and
	// journey request. "usernam" is shown in the header, and "centrenid" is passed to booking. A
	// missing key gives null.
	sharedpreferences = getSharedPreferences(MyPREFERENCES,
			Context.MODE_PRIVATE);
	editor = sharedpreferences.edit();
	emp = sharedpreferences.getString("type", null);
	user= sharedpreferences.getString("usernam", null);
	centrename= sharedpreferences.getString("centrenid", null);
	role = (TextView) findViewById(R.id.role);
	role.setText(user);
	// Both dates are set to today before the first load, because PatientReportAsync sends
	// FromDate.
	dateFromDate();
	dateToDate();

	// The lists must exist before any load starts, since onPostExecute clears them before parsing.
	reportList = new ArrayList<DataList>();
	listTemp = new ArrayList<DataList>();
	set_report = new HashSet<String>();
	linearLayout = (LinearLayout) findViewById(R.id.all_data);
	linearLayout2 = (LinearLayout) findViewById(R.id.no_appointment);
	lv = (ListView) findViewById(R.id.listView_patientReport);
	emptyText = (TextView) findViewById(android.R.id.empty);
	imageView=(ImageView)findViewById(R.id.imageView_log);
	// These repeat the lookups above. linearLayout ends up as all_dataa, the panel a load shows
	// while hiding no_appointment, and the reverse on failure.
	linearLayout = (LinearLayout) findViewById(R.id.all_dataa);
	linearLayout2 = (LinearLayout) findViewById(R.id.no_appointment);
	recyclerView = (RecyclerView)findViewById(R.id.recycler_viewww);
	recyclerView.setHasFixedSize(true);
	imageView=(ImageView)findViewById(R.id.imageView_log);


	// Only this first load checks connectivity. With no active network nothing is fetched and a
	// toast appears. The search dialog's reload runs without this check.
	ConnectivityManager conMgr = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
	NetworkInfo activeNetwork = conMgr.getActiveNetworkInfo();
	if (activeNetwork != null && activeNetwork.isConnectedOrConnecting()) {
		new PatientReportAsync().execute();
	} else {
		Toast.makeText(getApplicationContext(),
				"No internet access", Toast.LENGTH_SHORT).show();
	}
	FloatingActionButton buttonSearch = (FloatingActionButton) findViewById(R.id.fab);

	buttonSearch.setOnClickListener(new View.OnClickListener() {
		@Override
		public void onClick(View v) {
            // Resetting FromDate to today here means a date picked in an earlier search does not
            // carry over unless it is picked again.
            dateFromDate();
            dateToDate();
			final Dialog dialog = new Dialog(context);
			dialog.setContentView(R.layout.dialog_for_search);
			dialog.setTitle("Search Appointment");
			dialog.setCancelable(true);
			// set the custom dialog components - text, image and button
			textdata = (TextView) dialog.findViewById(R.id.textdata);
			inputdate = (EditText) dialog.findViewById(R.id.input_date);
			// Without a key listener the field cannot be typed into; only the picker opened by
			// showDialog changes it.
			inputdate.setKeyListener(null);
			search = (Button) dialog.findViewById(R.id.btnsearch);
            // Puts today in the field as dd-MMM-yy. This does not touch FromDate, which the line
            // above already set to today.
            getCurrentDate();

			inputdate.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					showDialog();
				}
			});

			search.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Reloads with FromDate, which is today unless the picker has just set it to
					// the chosen day in dd-MMM-yy form.
					new PatientReportAsync().execute();
					dialog.dismiss();
				}
			});
			dialog.show();
		}
	});




	// Ties the toolbar's drawer icon to the drawer's open and close state.
	DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
	ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
			this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
	drawer.addDrawerListener(toggle);
	toggle.syncState();

	NavigationView navigationView = (NavigationView) findViewById(R.id.nav_view);
	navigationView.setNavigationItemSelectedListener(this);

}


	@Override
	public void onBackPressed() {
		DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
		if (drawer.isDrawerOpen(GravityCompat.START)) {
			drawer.closeDrawer(GravityCompat.START);
		} else {
			super.onBackPressed();
		}
	}



@Override
public boolean onCreateOptionsMenu(Menu menu) {
	// Inflate the menu; this adds items to the action bar if it is present.
	getMenuInflater().inflate(R.menu.home_page, menu);
	return true;
}

@Override
public boolean onOptionsItemSelected(MenuItem item) {
	// Handle action bar item clicks here. The action bar will
	// automatically handle clicks on the Home/Up button, so long
	// as you specify a parent activity in AndroidManifest.xml.
	int id = item.getItemId();

	//noinspection SimplifiableIfStatement
	if (id == R.id.action_settings) {
		// The settings item is consumed without any further action.
		return true;
	}

	return super.onOptionsItemSelected(item);
}

@SuppressWarnings("StatementWithEmptyBody")
@Override
public boolean onNavigationItemSelected(MenuItem item) {
	// Handle navigation view item clicks here.
	int id = item.getItemId();

	// Home is this screen, so choosing it only closes the drawer below.
	if (id == R.id.home) {

	}else if (id == R.id.book) {
		// The booking screen receives the employee value, user name and centre read from
		// preferences in onCreate.
		Intent i = new Intent(this, ForAppointment.class);
		i.putExtra("PhleboAssignIDD", emp);
		i.putExtra("Phleboname", user);
		i.putExtra("centrenamee", centrename);
		overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
		startActivity(i);
	}else if (id == R.id.logg) {
		// Logout confirmation. It is not cancelable, so it closes only through Yes or No.
		final Dialog dialog = new Dialog(HomePageDelivery.this);
		dialog.setContentView(R.layout.dialog_for_logout);
		dialog.setTitle("Logout");
		dialog.setCancelable(false);
		// set the custom dialog components - text, image and button
		logtext = (TextView) dialog.findViewById(R.id.dialogtext);
		buttonyes = (Button) dialog.findViewById(R.id.btnYes);
		buttonno = (Button) dialog.findViewById(R.id.btnNo);
		buttonyes.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent i = new Intent(HomePageDelivery.this,  LoginActivity.class);
				SharedPreferences logoutFromPreference = getSharedPreferences(MyPREFERENCES, Context.MODE_PRIVATE);
				// Only the usertypeeee key is removed. commit writes it synchronously, before
				// LoginActivity starts.
				logoutFromPreference.edit().remove("usertypeeee").commit();
				Toast.makeText(HomePageDelivery.this,"Sucessfully logout",Toast.LENGTH_SHORT).show();
				startActivity(i);
				// Finishing means back from the login screen does not return to this list.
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
	// Every choice, including logout, closes the drawer and is reported as handled.
	DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
	drawer.closeDrawer(GravityCompat.START);
	return true;
}



	/**
	 * Binds reportList rows to delivery_card views. As an inner class it reads the activity's emp,
	 * flag, dlgProgress, service and promptHandler. It also writes the activity's appmodel on
	 * every bind and jsonArray in its journey tasks.
	 */
	public class MyRecyclerViewAdapter extends RecyclerView.Adapter<MyRecyclerViewAdapter.ViewHolder> {
		/**
		 * MyPREFERENCES shadows the activity's constant of the same name and holds the same value.
		 */
		public final static String MyPREFERENCES = "MyPrefs" ;
		public final static String MyPREFERENCESNEW = "MyPrefslatlong" ;
		SharedPreferences sharedpreferences,sharedpreferencesnew;
		SimpleDateFormat df;
		String employeeId;

		public String conf_dt,IScancleimage,devilerydose;
		Context context  ;
		/**
		 * List given at construction. setData swaps it and redraws.
		 */
		ArrayList<DataList> data;
		String patientname, Appointment_id,Appoint_id,testname,netamountrec,pname,age_gender,confirmed;
		public String dispatch;

		/**
		 * Keeps the passed list itself, so refilling reportList changes what this adapter shows.
		 */
		public MyRecyclerViewAdapter(HomePageDelivery context, ArrayList<DataList> data) {
			this.context = context;
			this.data = data;
		}
		@Override
		public MyRecyclerViewAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

			// attachToRoot is false because RecyclerView attaches the card itself.
			View view = LayoutInflater.from(parent.getContext())
					.inflate(R.layout.delivery_card, parent, false);
			return new MyRecyclerViewAdapter.ViewHolder(view);
		}
		@Override
		public void onBindViewHolder(  final MyRecyclerViewAdapter.ViewHolder holder, final int position) {

			// appmodel is the activity field, so its value at this moment is the token the delayed
			// prompt below is posted with.
			appmodel = data.get(position);
			holder.pickupdate.setText(appmodel.getDevilerydate());
			holder.agegender.setText(appmodel.getGender());
			holder.namep.setText(appmodel.getPName());
			holder.mobile.setText(appmodel.getMobile());
			holder.address.setText(appmodel.getAddress());
			holder.area.setText(appmodel.getZone());
			holder.iteamnamee.setText(appmodel.getItemname());
			holder.d_vip.setText(appmodel.getIsVip());
			holder.d_urgent.setText(appmodel.getIsUrgent());
			holder.starttime.setText(appmodel.getJS_DateTime());
			holder.endtime.setText(appmodel.getDeleveryDone_date());
			holder.devilery_image.setText(appmodel.getDispachPhoto());
			holder.cancle_image.setText(appmodel.getCanCel_image());
			holder.cancle_date.setText(appmodel.getReportJ_cancelDate());
			// These three flags decide the button. "1" in ISDeleveryDone or IsReportJ_Cancel turns
			// the label red. A non-null IsReportDispatch_JS lets the delayed prompt be scheduled.
			devilerydose = appmodel.getIsDeleveryDone();
			IScancleimage = appmodel.getIsReportJ_cancel();
			dispatch= appmodel.getIsReportDispatch_JS();
			if(devilerydose.equals("1"))
			{
				holder.jurning.setText("Report Delivered");
				holder.jurning.getBackground().setColorFilter(Color.RED, PorterDuff.Mode.SRC_ATOP);

			}
			if(dispatch!=null)
			{
				// The ViewHolder constructor sets "JOURNEY", and binding only ever changes it to
				// "Report Delivered". This block therefore runs for rows not marked delivered, at
				// least on their first bind.
				if(holder.jurning.getText().toString().contentEquals("JOURNEY"))
				{

					// After a delay, ask whether to start a new journey. Binding the row again
					// restarts its delay instead of adding a second prompt.
					promptHandler.removeCallbacksAndMessages(appmodel);
					// Posted with appmodel as token, so removeCallbacksAndMessages here or in
					// onDestroy can drop it. It runs on the main thread once uptime passes now
					// plus 10000 ms. The uptime clock does not advance in deep sleep, so the
					// prompt can come later than ten seconds.
					promptHandler.postAtTime(new Runnable() {

						@Override
						public void run() {

							// The prompt is built on the activity, so it needs the activity alive
							// when the delay ends; onDestroy clears any pending prompts.
							android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(HomePageDelivery.this);
							builder.setTitle("Confirm");
							builder.setMessage("Are You Sure Start New Jouney ?");

							builder.setPositiveButton("YES", new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog, int which) {

									// Each Yes creates a new task, so each confirmed prompt sends
									// its own request.
									new StartJurningAsync ().execute();
									dialog.dismiss();
								}

								class  StartJurningAsync  extends AsyncTask<Void, Void, String> {

									JSONObject json;
									String result;
									String Status = "";

									@Override
									protected String doInBackground(Void... params) {

										// A new SoapService is made per call, and the activity's
										// service field is overwritten each time.
										service = new SoapService();
										String ipAddress = IPAddressForProApp.IpAddress;
										String METHOD_NAME = "DeliveryJourneyStart";
										SoapObject request = new SoapObject("http://tempuri.org/", METHOD_NAME);
										// The row this prompt was scheduled for.
										Appoint_id = data.get(position).getAppointmentID();
										request.addProperty("AppID", Appoint_id);
										result = service.mobisoap(METHOD_NAME,"http://tempuri.org/",ipAddress,"http://tempuri.org/"
												+METHOD_NAME,request);
										try {
											// A reply that parses as a non-empty array sets flag
											// 1. A reply that fails to parse sets flag 2 and
											// repeats the same request once, at the address built
											// from Utilit.CheckConnection1(2) plus the method
											// name. That retry's reply is returned as it is.
											if (new JSONArray(result).length() > 0) {
												flag = 1;
											}
										} catch (JSONException e) {
											flag = 2;
											ipAddress =Utilit.CheckConnection1(flag)+ METHOD_NAME;
											result = service.mobisoap(METHOD_NAME,"http://tempuri.org/",ipAddress,"http://tempuri.org/"
													+METHOD_NAME,request);
											e.printStackTrace();
										}
										return result;
									}

									@Override
									protected void onPostExecute(String s) {

										// The shared spinner may be null, if no load ever started,
										// or already closed when a journey begins.
										if(dlgProgress!=null && dlgProgress.isShowing()){
											dlgProgress.dismiss();
										}

										try {
											// A reply that is not a JSON array lands in the catch
											// below and is only logged, so the user sees nothing.
											jsonArray = new JSONArray(s);
											// Every returned object with IsReportDispatch_JS "1"
											// starts its own DeliveryBoyDispatch activity. An empty array
											// does nothing.
											for (int i = 0; i < jsonArray.length(); i++) {
												JSONObject jsonobject = jsonArray.getJSONObject(i);
												String IsReportDispatch_JS = jsonobject.getString("IsReportDispatch_JS");
												// Only the string "1" counts; any other value, "0"
												// included, shows the error toast for that object.
												// An object without the key throws and ends the loop
												// in the catch.
												if (IsReportDispatch_JS.equals("1")) {
													IsReportDispatch_JS = jsonobject.getString("IsReportDispatch_JS");
													Toast.makeText(getApplicationContext(),
															"Report Delivered", Toast.LENGTH_LONG).show();
													Intent i2 = new Intent(HomePageDelivery.this, DeliveryBoyDispatch.class);
													// The row is found by the position captured when
													// this row was bound.
													i2.putExtra("AppID",  data.get(position).getAppointmentID().toString());
													i2.putExtra("PhleboAssignID", emp);
													overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
													startActivity(i2);
												} else {

													Toast.makeText(getApplicationContext(),
															"Somthing went worng", Toast.LENGTH_LONG).show();

													Log.e("ServiceHandler",
															"Couldn't get any data from the url");

												}
											}
										} catch (JSONException e) {
											e.printStackTrace();
										}
									}
								}

							});

							// No only closes the dialog. The journey is not started, and the
							// prompt returns only if the row is bound again.
							builder.setNegativeButton("NO", new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog, int which) {
									dialog.dismiss();
								}
							});
							AlertDialog alert = builder.create();
							alert.show();
						}
					}, appmodel, SystemClock.uptimeMillis() + SPLASH_TIME_OUT);

				}}
			// A cancelled report gets the same "Report Delivered" label and red tint as a
			// delivered one. Either flag then blocks the tap handler; the delivered flag also
			// keeps the delayed prompt above from being scheduled.
			if(IScancleimage.equals("1"))
			{
				holder.jurning.setText("Report Delivered");
				holder.jurning.getBackground().setColorFilter(Color.RED, PorterDuff.Mode.SRC_ATOP);

			}
			// Replaced on every bind. The label is read at tap time, so a red row only shows a
			// toast.
			holder.jurning.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					if(holder.jurning.getText().toString().contentEquals("JOURNEY"))
					{
						// A tap starts the journey straight away, with no confirmation.
						new StartJurningAsync().execute();
					}else{
						Toast.makeText(HomePageDelivery.this,"Report Delivered", Toast.LENGTH_SHORT).show();
					}
				}

				class  StartJurningAsync  extends AsyncTask<Void, Void, String> {

					JSONObject json;
					String result;
					String Status = "";

					@Override
					protected String doInBackground(Void... params) {

						service = new SoapService();
						String ipAddress = IPAddressForProApp.IpAddress;
						String METHOD_NAME = "DeliveryJourneyStart";
						SoapObject request = new SoapObject("http://tempuri.org/", METHOD_NAME);
						// Unlike the delayed prompt's task, this one also sends the employee type as
						// ID.
						request.addProperty("AppID", data.get(position).getAppointmentID().toString());
						request.addProperty("ID", emp);
						// Same retry rule as the prompt's task: a reply that fails to parse sets
						// flag 2 and triggers one retry at the fallback address.
						result = service.mobisoap(METHOD_NAME,
								"http://tempuri.org/",ipAddress,"http://tempuri.org/"
								+METHOD_NAME,request);
						try {
							if (new JSONArray(result).length() > 0) {
								flag = 1;
							}
						} catch (JSONException e) {
							flag = 2;
							ipAddress =Utilit.CheckConnection1(flag)+ METHOD_NAME;
							result = service.mobisoap(METHOD_NAME,
									"http://tempuri.org/",ipAddress,"http://tempuri.org/"
									+METHOD_NAME,request);
							e.printStackTrace();
						}
						return result;
					}

					@Override
					protected void onPostExecute(String s) {

						if(dlgProgress!=null && dlgProgress.isShowing()){
							dlgProgress.dismiss();
						}

						try {
							jsonArray = new JSONArray(s);
							for (int i = 0; i < jsonArray.length(); i++) {
								JSONObject jsonobject = jsonArray.getJSONObject(i);
								String IsReportDispatch_JS = jsonobject.getString("IsReportDispatch_JS");
								if (IsReportDispatch_JS.equals("1")) {
									IsReportDispatch_JS = jsonobject.getString("IsReportDispatch_JS");
									Toast.makeText(getApplicationContext(),
											"Report Delivered", Toast.LENGTH_LONG).show();
									Intent i2 = new Intent(HomePageDelivery.this, DeliveryBoyDispatch.class);
									// The assignment inside the call also stores this row's id in
									// the adapter's Appoint_id field.
									i2.putExtra("AppID", Appoint_id = data.get(position).getAppointmentID() );
									i2.putExtra("PhleboAssignID", emp);
									overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
									startActivity(i2);
								} else {

									Toast.makeText(getApplicationContext(),
											"Somthing went worng", Toast.LENGTH_LONG).show();

									Log.e("ServiceHandler",
											"Couldn't get any data from the url");

								}
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				}
			});

		}
		/**
		 * Stores today as dd-MMM-yyyy in the adapter's own df and conf_dt, which are separate from
		 * the activity's fields of the same names.
		 */
		private void dateFromDate() {
			Calendar calender = Calendar.getInstance();
			System.out.println("Current time => " + calender.getTime());
			df = new SimpleDateFormat("dd-MMM-yyyy");
			conf_dt = df.format(calender.getTime());
			Log.i("aaaa","date"+conf_dt);
		}

		@Override
		public int getItemCount() {
			return data.size();
		}
		/**
		 * Holds one card's views. Each new holder starts with the JOURNEY label; onBindViewHolder
		 * may change it to "Report Delivered" but never sets it back.
		 */
		public class ViewHolder extends RecyclerView.ViewHolder {

			TextView namep, pickupdate,pickuptime;
			TextView predictit,discountonn,grossamountt,vip,urgent,vSno, vName, vType,pybalenmount,vTime,edit_textt,agegender,mobile,address,area,iteamnamee;
			ImageView edit_i;
			TextView starttime,endtime,devilery_image,cancle_image,cancle_date,d_vip,d_urgent;
			TextView action;
			Button jurning;
			public ViewHolder(View itemView) {
				super(itemView);

				edit_textt=(TextView)itemView.findViewById( R.id.edit_text);
				namep = (TextView) itemView.findViewById( R.id.d_pname);
				pickupdate = (TextView) itemView.findViewById( R.id.d_devilerydate);
				agegender = (TextView) itemView.findViewById( R.id.d_agegender);
				mobile = (TextView) itemView.findViewById( R.id.d_mobile);
				address = (TextView) itemView.findViewById( R.id.d_address);
				area = (TextView) itemView.findViewById( R.id.d_area);
				iteamnamee = (TextView) itemView.findViewById( R.id.d_iteamname);
				starttime=(TextView)itemView.findViewById(R.id.starttime);
				endtime=(TextView)itemView.findViewById(R.id.endtime);
				devilery_image=(TextView)itemView.findViewById(R.id.devilery_image);
				cancle_image=(TextView)itemView.findViewById(R.id.cancle_image);
				cancle_date=(TextView)itemView.findViewById(R.id.cancle_date);
				d_vip=(TextView)itemView.findViewById(R.id.d_vip);
				d_urgent=(TextView)itemView.findViewById(R.id.d_urgent);
				jurning= (Button)itemView.findViewById( R.id.juringstart_delecery);

				jurning.setText("JOURNEY");


			}
		}
		/**
		 * Points the adapter at another list and redraws every row.
		 */
		public void setData(ArrayList<DataList> data)
		{
			this.data = data;
			notifyDataSetChanged();
		}

		@Override
		public int getItemViewType(int position) {
			return position;
		}


	}



	/**
	 * Loads the list for FromDate. It shows a spinner, calls GetDeliveryBoydata off the main
	 * thread, then rebuilds the RecyclerView on the main thread. Every search creates a new
	 * instance, since an AsyncTask runs only once.
	 */
	public class PatientReportAsync extends AsyncTask<Void, Void, String> {

		JSONObject json;
		String result;
		String Status = "";
		JSONArray jsonArray;

		@Override
		protected void onPreExecute() {
			dlgProgress = new ProgressDialog(HomePageDelivery.this);
			dlgProgress.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			// Touching outside or pressing back closes the spinner but does not stop the request;
			// its result still replaces the list.
			dlgProgress.setCanceledOnTouchOutside(true);
			dlgProgress.setMessage("Please wait while loading...");
			dlgProgress.setCancelable(true);
			dlgProgress.show();
		}

		@Override
		protected String doInBackground(Void... params) {

			service = new SoapService();
			String ipAddress = IPAddressForProApp.IpAddress;
			String METHOD_NAME = "GetDeliveryBoydata";
			SoapObject request = new SoapObject("http://tempuri.org/", METHOD_NAME);
			// DispatchedDate is whatever FromDate holds at this moment, in either of its two
			// formats.
			request.addProperty("DispatchedDate", FromDate);
			request.addProperty("DeliveryBoy", emp);
			result = service.mobisoap(METHOD_NAME, "http://tempuri.org/",
					ipAddress, "http://tempuri.org/"+ METHOD_NAME,request);
			try {
				// Same rule as the journey tasks: a reply that fails to parse sets flag 2 and
				// retries once at the fallback address.
				if (new JSONArray(result).length() > 0) {
					flag = 1;
				}
			} catch (JSONException e) {
				flag = 2;
				result = service.mobisoap(METHOD_NAME, "http://tempuri.org/",
						Utilit.CheckConnection1(flag)+ METHOD_NAME,"http://tempuri.org/"+ METHOD_NAME,request);
				e.printStackTrace();
			}

			return result;
		}

		@Override
		protected void onPostExecute(String s) {

			dlgProgress.dismiss();
			try {
				// A null reply reaches the "No Data Found" branch. A reply that fails to parse is
				// caught below after the lists have been cleared, and shows the same.
				if (s != null) {
					// Clear previous results
					reportList.clear();
					set_report.clear();
					listTemp.clear();
					jsonArray = new JSONArray(s);
					for (int i = 0; i < jsonArray.length(); i++) {
						JSONObject jsonobject = jsonArray.getJSONObject(i);
						// getString throws when a key is missing, so one incomplete object sends
						// the whole load to the catch below. Calling toString on a String returns
						// the same string.
						String id = jsonobject.getString("id").toString();
						String AppointmentID = jsonobject.getString("AppointmentID").toString();
						String Mobile  = jsonobject.getString("Mobile").toString();
						String PName = jsonobject.getString("PName").toString();
						String Gender  = jsonobject.getString("Gender").toString();
						String Zone  = jsonobject.getString("Zone").toString();
						String Address  = jsonobject.getString("Address").toString();
						String Pincode  = jsonobject.getString("Pincode").toString();
						String DeliveryDate  = jsonobject.getString("DeliveryDate").toString();
						String BarcodeNo  = jsonobject.getString("BarcodeNo").toString();

						String CanCel_Image  = jsonobject.getString("CanCel_Image").toString();
						String Cancel_Reason  = jsonobject.getString("Cancel_Reason").toString();
						String DeleveryDone_Date  = jsonobject.getString("DeleveryDone_Date").toString();
						String Dispach_Photo  = jsonobject.getString("Dispach_Photo").toString();
						String ISDeleveryDone  = jsonobject.getString("ISDeleveryDone").toString();
						String IsPredetic  = jsonobject.getString("IsPredetic").toString();
						String IsReportJ_Cancel  = jsonobject.getString("IsReportJ_Cancel").toString();
						String IsUrgent  = jsonobject.getString("IsUrgent").toString();
						String IsVip  = jsonobject.getString("IsVip").toString();
						String ItemName  = jsonobject.getString("ItemName").toString();
						String JS_DateTime  = jsonobject.getString("JS_DateTime").toString();
						String LedgerTransactionNo  = jsonobject.getString("LedgerTransactionNo").toString();
						String ReportJ_CancelDate  = jsonobject.getString("ReportJ_CancelDate").toString();
						String ReportJ_CancelReason  = jsonobject.getString("ReportJ_CancelReason").toString();
						String Report_JS  = jsonobject.getString("Report_JS").toString();
						String STATUS  = jsonobject.getString("STATUS").toString();
						String isCancel  = jsonobject.getString("isCancel").toString();
						String phlebo_JC  = jsonobject.getString("phlebo_JC").toString();
						// The check looks at the whole reply text. If no object carries
						// IsReportDispatch_JS, the activity field keeps its value from earlier
						// parsing, null if none, and every row gets that value.
						if(s.contains("IsReportDispatch_JS")){
							ssReportDispatch_JS  = jsonobject.getString("IsReportDispatch_JS").toString();
						}

						// A new DataList is made per object, so rows never share state.
						ld1 = new DataList();
						ld1.setId(id);
						ld1.setAppointmentID(	AppointmentID);
						ld1.setMobile(Mobile);
						ld1.setPName(PName);
						ld1.setGender(Gender);
						ld1.setZone(Zone);
						ld1.setAddress(Address);
						ld1.setPincode(Pincode);
						ld1.setDevilerydate(DeliveryDate);
						ld1.setBarcodeNo(BarcodeNo);

						ld1.setCanCel_image(CanCel_Image);
						ld1.setCancel_Reason(Cancel_Reason);
						ld1.setDeleveryDone_date(DeleveryDone_Date);
						ld1.setDispachPhoto(Dispach_Photo);
						ld1.setIsDeleveryDone(ISDeleveryDone);
						ld1.setIsPredetic(IsPredetic);
						ld1.setIsReportJ_cancel(IsReportJ_Cancel);
						ld1.setIsUrgent(IsUrgent);
						ld1.setIsVip(IsVip);
						ld1.setItemname(ItemName);
						ld1.setJS_DateTime(JS_DateTime);
						ld1.setLedgerTransactionNo(LedgerTransactionNo);
						ld1.setReportJ_cancelDate(ReportJ_CancelDate);
						ld1.setReportJ_cancelReason(ReportJ_CancelReason);
						ld1.setReport_js(Report_JS);
						ld1.setStatus(STATUS);
						ld1.setIsCancel(isCancel);
						ld1.setPhlebo_jc(phlebo_JC);
						// A null value here leaves the row without the delayed start prompt.
						ld1.setIsReportDispatch_JS(ssReportDispatch_JS);
						// Adding item to list
						reportList.add(ld1);

					}

					linearLayout2.setVisibility(View.GONE);
					linearLayout.setVisibility(View.VISIBLE);
					// A new layout manager and adapter are made on every successful load.
					layoutManager = new LinearLayoutManager(HomePageDelivery.this);
					layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
					recyclerView.setLayoutManager(layoutManager);
					mAdapter = new MyRecyclerViewAdapter(HomePageDelivery.this, reportList);
					recyclerView.setHasFixedSize(true);

					// An empty result attaches its empty adapter too, so no rows from an earlier
					// load stay on screen.
					recyclerView.setAdapter(mAdapter);

				} else {

					// A null reply shows the empty panel and two toasts in turn: "Wrong
					// credentials", then "No Data Found".
					linearLayout.setVisibility(View.GONE);
					linearLayout2.setVisibility(View.VISIBLE);
					Toast.makeText(getApplicationContext(),
							"Wrong credentials", Toast.LENGTH_LONG).show();

					Log.e("ServiceHandler", "Couldn't get any data from the url");
					Toast.makeText(HomePageDelivery.this,"No Data Found", Toast.LENGTH_SHORT).show();

				}

			} catch (JSONException e) {
				// Only the parse message is logged; the lists may already be partly refilled when
				// this runs.
				Log.e("Exception ", "JSON Parsing error: " + e.getMessage());
				linearLayout.setVisibility(View.GONE);
				linearLayout2.setVisibility(View.VISIBLE);
				Toast.makeText(HomePageDelivery.this,"No Data Found", Toast.LENGTH_SHORT).show();
			}

		}
	}



/**
 * Sets FromDate to today as dd-MMM-yyyy and returns the same text. It also replaces the shared df
 * pattern.
 */
private String dateFromDate() {
	Calendar calender = Calendar.getInstance();
	System.out.println("Current time => " + calender.getTime());
	df = new SimpleDateFormat("dd-MMM-yyyy");
	FromDate = df.format(calender.getTime());
	Log.i("aaaa","date"+ FromDate);

	return df.format(calender.getTime());
}

    /**
     * Same as dateFromDate, but for ToDate.
     */
    private String dateToDate() {
        Calendar calender = Calendar.getInstance();
        System.out.println("Current time => " + calender.getTime());
        df = new SimpleDateFormat("dd-MMM-yyyy");
         ToDate = df.format(calender.getTime());
        Log.i("aaaa11","date"+ ToDate);

        return df.format(calender.getTime());
    }


	/**
	 * Fills the search field with today as dd-MMM-yy, a two-digit year unlike dateFromDate.
	 * inputdate must already be found in the search dialog, and FromDate is left alone.
	 */
	public String getCurrentDate() {
		Calendar calender = Calendar.getInstance();
		System.out.println("Current time => " + calender.getTime());
		df = new SimpleDateFormat("dd-MMM-yy");
		String formattedDate = df.format(calender.getTime());
		inputdate.setText(formattedDate);

		return df.format(calender.getTime());
	}

private void showDialog() {
	// A zero year counts as no earlier pick, and the picker opens on today. Otherwise it reopens
	// on the last chosen date (month 0 is January).
	if (mYear == 0) {
		Calendar c = Calendar.getInstance();
		mYear = c.get(Calendar.YEAR);
		mMonth = c.get(Calendar.MONTH);
		mDay = c.get(Calendar.DAY_OF_MONTH);
	}
	// A chosen date goes into the field and, through formatDate, into FromDate and ToDate. It is
	// also remembered for the next opening.
	DatePickerDialog.OnDateSetListener pickerListener = new DatePickerDialog.OnDateSetListener() {
		@Override
		public void onDateSet(DatePicker view, int selectedYear,int selectedMonth, int selectedDay) {
			inputdate.setText(formatDate(selectedYear, selectedMonth, selectedDay));
			mYear = selectedYear;
			mMonth = selectedMonth;
			mDay = selectedDay;
		}
	};

	// Show
	DatePickerDialog datePicker = new DatePickerDialog(this,pickerListener, mYear, mMonth, mDay);

	// The picker cannot be closed by back or an outside touch; this Cancel button closes it
	// without choosing a date.
	datePicker.setButton(DialogInterface.BUTTON_NEGATIVE, "Cancel",new DialogInterface.OnClickListener() {
		@Override
		public void onClick(DialogInterface dialog, int which) {
			if (which == DialogInterface.BUTTON_NEGATIVE) {
				dialog.cancel();
			}
		}
	});
	datePicker.setCancelable(false);

	datePicker.show();
}

/**
 * Static helper with a side effect: it writes the chosen day to FromDate and ToDate as dd-MMM-yy
 * and returns the same text. monthOfYear is zero-based, as DatePicker reports it.
 */
private static String formatDate(int year, int monthOfYear, int dayOfMonth) {
	Calendar calendar = Calendar.getInstance();
	// Starting from epoch millis means the time-of-day fields, which set leaves alone, come from a
	// fixed instant rather than now, so a given pick always formats the same way.
	calendar.setTimeInMillis(0);
	calendar.set(year, monthOfYear, dayOfMonth);

	Date chosenDate = calendar.getTime();

	DateFormat sdf = new SimpleDateFormat("dd-MMM-yy");

	FromDate = sdf.format(chosenDate);
	System.out.print(FromDate);
    ToDate = sdf.format(chosenDate);
    System.out.print(ToDate);
	return sdf.format(chosenDate);
}


	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		// With the drawer open, back goes on to onBackPressed, which closes it; otherwise the
		// quit dialog shows.
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& !((DrawerLayout) findViewById(R.id.drawer_layout)).isDrawerOpen(GravityCompat.START)) {
			exitByBackKey();
			return true;
		}
		// Other keys, and back with the drawer open, keep the default handling.
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// A null token removes every pending prompt, so none tries to open a dialog on this
		// destroyed activity.
		promptHandler.removeCallbacksAndMessages(null);
	}

	/**
	 * Yes moves the task to the background and finishes this activity; No only closes the dialog.
	 */
	protected void exitByBackKey() {

		AlertDialog alertbox = new AlertDialog.Builder(this).setTitle("Quit?").setMessage("Do you want to exit application?")
				.setPositiveButton("Yes", new DialogInterface.OnClickListener() {

					// do something when the button is clicked
					public void onClick(DialogInterface arg0, int arg1)
					{
						moveTaskToBack(true);
						finish();
					}
				}).setNegativeButton("No", new DialogInterface.OnClickListener() {

					// do something when the button is clicked
					public void onClick(DialogInterface arg0, int arg1)
					{
						arg0.dismiss();

					}
				}).show();
	}


}
