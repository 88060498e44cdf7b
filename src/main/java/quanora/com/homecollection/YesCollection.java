/*
 * Records a sample collection for one appointment and sends it to a SOAP service. onCreate fills
 * the form from the launch extras. Non-empty values that launchActivity saved in this activity's
 * private preferences then override them, and a scanned barcode arrives as a parcelable extra. A
 * background task loads the bank list into the bank spinner. Both spinners report their choices
 * through onItemSelected into paymentBy and bank_name. Confirming checks the barcode and amount
 * before PatientReportAsync sends the fields; a status of 1 clears part of the saved snapshot and
 * opens TackCamera with the appointment's IDs.
 */
package quanora.com.homecollection;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.ksoap2.serialization.SoapObject;

/**
 * The activity is its own listener for both spinners and for the date picker, and onItemSelected
 * tells the two spinners apart by view ID.
 */
public class YesCollection extends BaseActivity implements AdapterView.OnItemSelectedListener, DatePickerDialog.OnDateSetListener{

    ConnectionDetector cd;
    String bank_name,bank_name_share;
    String value;
    Button confirm_button;
    public SoapService service;
    String nameee,namep,age,agep,testt,testp,payamount;
    /**
     * Every SampleCollect request sends IsCancel as "0" and CancelRegion as empty; this class
     * never changes either value after declaring it.
     */
    String IsCancel="0";
    EditText barcode;
    EditText banknamee;
    String banknameee;
    TextView recevedemtt,pnamee,ppage,ptestt,appin_datee,appin_dd,pheloidd;
    public String pickUpDate,selectedDate;
    public String appid, phleboAssignID,amount;
    EditText checknoo,receivedamt;
    EditText remarke;
    /**
     * Request code that onRequestPermissionsResult checks to match the answer to the camera
     * request made in launchActivity.
     */
    private static final int ZXING_CAMERA_PERMISSION = 1;
    /**
     * Activity to start once camera permission is granted; it is set only when launchActivity had
     * to ask for the permission.
     */
    private Class<?> mClss;
    /**
     * Both async tasks share this dialog, and each onPreExecute replaces it with a new one, so a
     * finishing task dismisses whichever dialog the field holds at that moment.
     */
    ProgressDialog dlgProgress;
    Button payment;
    Spinner back_namespinner,spinnerForPaymentBy;
    SharedPreferences prefs;
    AlertDialogManager alert = new AlertDialogManager();
    Boolean isInternetPresent = false;
    /**
     * flag becomes 1 when a reply parses as a non-empty JSON array and 2 when parsing fails and
     * the request is retried; the value 2 is also what picks the fallback address from
     * Utilit.CheckConnection1. m_szAmount and m_szAmountt hold the net amount and the entered
     * amount parsed by the amount watcher.
     */
    int flag,m_szAmount,m_szAmountt;
    int mDay,mMonth,mYear;
    String check_no_share,remarks_share,phelo_id_share,app_id_share,paymentBy="", remarks,checknooo,userdate,formattedDate,currentDate,pick_up_date_share;
    String currentItemOfSpinnerstatus;
    /**
     * The bank list exactly as downloaded; getNamee reads it with an offset of one because the
     * spinner has an extra label at position 0.
     */
    JSONArray jsonarray;
    private ArrayList<String> bankNames;
    ArrayAdapter adapter;
    /**
     * Spinners fire a selection for their initial item once laid out; while this is true, that
     * first event sets paymentBy but leaves the payment fields as the layout defined them.
     */
    boolean mIsSpinnerFirstCall = true;
    private static String FromDate;
    private static String ToDate;
    String CancelRegion = "";
    /**
     * JSON key read from each bank object for its display name, both when filling the spinner and
     * when resolving a selection.
     */
    public static final String TAG_NAME = "BankName";
    public static final String TAG_NAME_ID = "Bank_ID";
    SimpleDateFormat df;
    LinearLayout layoutpay;

    TextWatcher watch = new TextWatcher() {
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            if (s.toString().equals("4")) {
                Toast.makeText(getApplicationContext(), "Maximum Limit Reached", Toast.LENGTH_SHORT).show();
            }
        }
        @Override
        public void afterTextChanged(Editable s) {
        }
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }
    };

    @SuppressLint({"WrongViewCast", "SetTextI18n"})
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.yescollection);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);

        if (prefs != null) {
            appin_dd.setText("");
            pheloidd.setText("");
            appin_datee.setText("");
            prefs = getPreferences(MODE_PRIVATE);
            prefs.edit().remove("appoiment").remove("pkupdate").remove("phelebo")
                    .clear().commit();
        }

        // These extras come from the caller that opens the form for an appointment, and any of
        // them may be null; a TextView given null shows empty text until the snapshot below fills
        // it.
        Intent i = getIntent();
        appid = i.getStringExtra("AppidID");
        pickUpDate = i.getStringExtra("PickUpDatee");
        phleboAssignID = i.getStringExtra("PhleboAssignBYIDD");
        amount = i.getStringExtra("recevedamt");
        namep = i.getStringExtra("pname");
        agep = i.getStringExtra("pagegender");
        testp = i.getStringExtra("ptest");

        confirm_button = (Button) findViewById(R.id.doneprorecces);
        recevedemtt = (TextView) findViewById(R.id.recevedamtttt);
        pnamee = (TextView) findViewById(R.id.namepatesnt);
        ppage = (TextView) findViewById(R.id.age_gender);
        ptestt = (TextView) findViewById(R.id.testname);
        pheloidd = (TextView)findViewById(R.id.pheloid);
        pheloidd.setText(phleboAssignID);
        appin_dd = (TextView) findViewById(R.id.appin_d);
        appin_dd.setText(appid);
        recevedemtt.setText(amount);
        pnamee.setText(namep);
        ppage.setText(agep);
        ptestt.setText(testp);

        layoutpay=(LinearLayout)findViewById(R.id.edittextPaymentAmount);
        spinnerForPaymentBy = (Spinner)findViewById(R.id.spinnerForPaymentBy);
        // The payment labels come from a string-array resource, and onItemSelected compares the
        // chosen item with fixed strings, so renaming a resource entry changes which fields
        // appear.
        adapter = ArrayAdapter.createFromResource(YesCollection.this,R.array.Payment,R.layout.simple_spinner_item);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinnerForPaymentBy.setAdapter(adapter);
        spinnerForPaymentBy.setOnItemSelectedListener(this);

        back_namespinner = (Spinner)findViewById(R.id.back_name);
        back_namespinner.setOnItemSelectedListener(this);
        // Runs asynchronously. The bank spinner gets its adapter only when the download finishes,
        // in fillBankSpinner.
        new StartBankAsync().execute();

        barcode = (EditText)findViewById(R.id.barcodeno);
        receivedamt = (EditText)findViewById(R.id.receivedamt);
        checknoo = (EditText)findViewById(R.id.checkno);
        remarke = (EditText)findViewById(R.id.remark);
        appin_datee = (TextView)findViewById(R.id.appin_date);
        appin_datee.setText(pickUpDate);
        bankNames = new ArrayList<String>();
        receivedamt.addTextChangedListener(new TextWatcher() {

            @Override
            public void afterTextChanged(Editable s) {
                try {
                    receivedamt.getText().toString();
                    // Example: with a net amount of 500, typing 600 resets the field to "0" and
                    // shows the toast. That reset fires the watcher again with "0", which passes.
                    // Empty or non-numeric text makes parseInt throw, and the catch leaves the
                    // field unchanged.
                    m_szAmount = Integer.parseInt(recevedemtt.getText().toString().trim());
                    m_szAmountt = Integer.parseInt(receivedamt.getText().toString().trim());
                    if (m_szAmountt > m_szAmount && m_szAmountt >= m_szAmount)  {
                        receivedamt.setText("0");
                        Toast.makeText(getApplicationContext(), "Receiving Amount can’t be greater than Net Amount.", Toast.LENGTH_SHORT).show();
                    }
                }catch (Exception e){
                }
            }
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }
        });

        // Must run after the intent values are applied. Snapshot values saved by launchActivity
        // win over the extras, but only when non-empty. They serve the scanner's return, which
        // carries no appointment: a form opened for an appointment drops an earlier snapshot.
        prefs = getPreferences(MODE_PRIVATE);
        if (appid != null) prefs.edit().clear().commit();
        nameee = prefs.getString("sname", null);
        if (!TextUtils.isEmpty(nameee)) {
            pnamee.setText(nameee);
        }
        age = prefs.getString("sage", null);
        if (!TextUtils.isEmpty(age)) {
            ppage.setText(age);
        }
        testt = prefs.getString("stest", null);
        if (!TextUtils.isEmpty(testt)) {
            ptestt.setText(testt);
        }

        payamount = prefs.getString("samount", null);
        if (!TextUtils.isEmpty(payamount)) {
            recevedemtt.setText(payamount);
        }
        app_id_share = prefs.getString("app_id", null);
        if (!TextUtils.isEmpty(app_id_share)) {
            appin_dd.setText(app_id_share);
        }
        phelo_id_share = prefs.getString("phelo_id", null);
        if (!TextUtils.isEmpty(phelo_id_share)) {
            pheloidd.setText(phelo_id_share);
        }
        pick_up_date_share = prefs.getString("pick_up_date", null);
        if (!TextUtils.isEmpty(pick_up_date_share)) {
            appin_datee.setText(pick_up_date_share);
        }

        check_no_share = prefs.getString("check_no", null);
        if (!TextUtils.isEmpty(check_no_share)) {
            checknoo.setText(check_no_share);
        }
        remarks_share = prefs.getString("remarks", null);
        if (!TextUtils.isEmpty(remarks_share)) {
            remarke.setText(remarks_share);
        }
        // With no snapshot this is null. The payment spinner's initial selection callback runs
        // after onCreate and replaces it with the first label.
        paymentBy = prefs.getString("pay_by", null);

        payment = (Button)findViewById(R.id.btn_make_payment);
        // PaymentMode is opened with startActivity and no extras, so no result comes back to this
        // form.
        payment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(YesCollection.this,PaymentMode.class);
                startActivity(intent);
            }
        });

        // This sets up the payment spinner a second time, replacing the earlier adapter with a new
        // one from the same resource; the listener is this activity in both cases.
        spinnerForPaymentBy = (Spinner)findViewById(R.id.spinnerForPaymentBy);
        adapter = ArrayAdapter.createFromResource(YesCollection.this,R.array.Payment,R.layout.simple_spinner_item);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinnerForPaymentBy.setAdapter(adapter);
        spinnerForPaymentBy.setOnItemSelectedListener(this);

        // barcode handed back by the scanner

        Bundle passedBundle = getIntent().getExtras();
        try
        {
            // When the intent carries no extras, passedBundle is null and the NullPointerException
            // catch skips the barcode step; otherwise the text read through getGlobar_var fills
            // the barcode field.
            Environment myPers = passedBundle.getParcelable("myPers");
            if(myPers != null)
            {
                String globarVar = myPers.getGlobar_var();
                barcode.setText(globarVar);
            }
            else
            {
                Toast.makeText(this, myPers.toString(), Toast.LENGTH_SHORT).show();
            }
        }
        catch(NullPointerException ex) { }

        // This is consulted only when the user confirms, to decide whether the request is sent.
        cd = new ConnectionDetector(getApplicationContext());
        // Confirming goes through clickconform into executeTask.
        confirm_button.setOnClickListener(new clickconform());
    }

    @SuppressLint("SetTextI18n")
    private void fillBankSpinner(JSONArray j){
        // Example: the reply [{"BankName":"A"},{"BankName":"B"}] gives "Select Bank", "A", "B". An
        // empty array adds nothing, not even the label. If element 0 fails to parse, the label has
        // already been added, because the add comes before getJSONObject.
        for(int i=0;i<j.length();i++){
            try {
                // The label goes before the first bank, so every bank stays selectable.
                if(i == 0)
                    bankNames.add("Select Bank");
                JSONObject json = j.getJSONObject(i);
                bankNames.add(json.getString(TAG_NAME));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        // Setting the adapter makes the spinner select position 0, which reaches onItemSelected
        // and sets bank_name to "".
        back_namespinner.setAdapter(new ArrayAdapter<String>(YesCollection.this,R.layout.spinner_for_states_res,bankNames));
    }

    //datepicker//
    public void setDate() {
        // The picker opens on today's date, and the chosen day comes back through onDateSet on
        // this activity.
        Calendar now = Calendar.getInstance();
        DatePickerDialog dpd = DatePickerDialog.newInstance(
                YesCollection.this,
                now.get(Calendar.YEAR),
                now.get(Calendar.MONTH),
                now.get(Calendar.DAY_OF_MONTH)
        );
        dpd.show(getFragmentManager(), "Datepickerdialog");

    }

    @SuppressLint({"SimpleDateFormat", "SetTextI18n"})
    @Override
    public void onDateSet(DatePickerDialog view, int year, int monthOfYear, int dayOfMonth) {
        // monthOfYear counts from 0, hence the +1. Day and month have no leading zeros here, which
        // the "dd-MM-yyyy" parser still accepts because pattern width is not enforced when
        // parsing.
        userdate = dayOfMonth + "-" + (monthOfYear + 1) + "-" + year;
        Log.i("TAG", "Selected Date" + userdate);
        SimpleDateFormat formate = new SimpleDateFormat("dd-MM-yyyy");
        Date datee = null;
        try {
            datee = formate.parse(userdate);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // Formatting the parsed date again gives the zero-padded form kept in selectedDate.
        selectedDate =new SimpleDateFormat("dd-MM-yyyy").format(datee);
        System.out.println (selectedDate);

        Calendar c = Calendar.getInstance();
        System.out.println("Current time => " + c.getTime());
        SimpleDateFormat df = new SimpleDateFormat("dd-MM-yyyy");
        // Today is formatted and parsed back to drop the time of day, so both dates are compared
        // at midnight. Choosing today makes cdate equal to datee, after() returns false, and no
        // toast appears.
        formattedDate = df.format(c.getTime());

        Date cdate = null;
        try {
            cdate = formate.parse(formattedDate);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // Only dates before today produce the toast.
        if (cdate.after(datee)) {
            Toast.makeText(getApplicationContext(), "Please choose future date and time", Toast.LENGTH_LONG).show();

        } else {
            new SimpleDateFormat("dd-MM-yyyy").format(datee);
        }
    }

    /**
     * The View parameter suits a click handler; the method ignores it and always starts the
     * scanner flow.
     */
    public void launchScalingScannerActivit(View v) {
        launchActivity(ScalingScannerActivity.class);
    }

    @SuppressLint("CommitPrefEdits")
    public void launchActivity(Class<?> clss) {
        // Without camera permission, the method only remembers the class and asks for permission.
        // The snapshot below is written only on the path where permission is already granted.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            mClss = clss;
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA}, ZXING_CAMERA_PERMISSION);
        } else {
            // The intent names ScalingScannerActivity directly; clss is used only on the
            // permission path.
            Intent intent = new Intent(this, ScalingScannerActivity.class);
            SharedPreferences pref = getPreferences(MODE_PRIVATE);
            SharedPreferences.Editor edit = pref.edit();
            // The keys match the ones onCreate reads back. The barcode, the entered amount and the
            // bank choice are not part of the snapshot.
            edit.putString("sname", pnamee.getText().toString());
            edit.putString("sage", ppage.getText().toString());
            edit.putString("stest", ptestt.getText().toString());
            edit.putString("samount", recevedemtt.getText().toString());
            edit.putString("app_id",appin_dd.getText().toString());
            edit.putString("phelo_id", pheloidd.getText().toString());
            edit.putString("pick_up_date", appin_datee.getText().toString());
            edit.putString("pay_by", paymentBy);
            edit.putString("check_no", checknoo.getText().toString());
            edit.putString("remarks", remarke.getText().toString());
            // commit writes synchronously, so the values are stored before the scanner starts.
            edit.apply();
            edit.commit();
            startActivity(intent);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case ZXING_CAMERA_PERMISSION:
                // An empty grantResults array means the request was interrupted, and it is handled
                // as a denial.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    if (mClss != null) {
                        // This path starts mClss directly and does not write the snapshot that
                        // launchActivity writes.
                        Intent intent = new Intent(this, mClss);
                        startActivity(intent);
                    }
                } else {
                    Toast.makeText(this, "Please grant camera permission to use the QR Scanner", Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }

///for spinner payment mode////
@Override
public void onItemSelected(AdapterView<?> arg0, View arg1, int position, long id) {
    Spinner spinner = (Spinner) arg0;
    // Both spinners call this method; the view ID decides which field gets the selection.
    if(spinner.getId() == R.id.spinnerForPaymentBy) {
        paymentBy = spinnerForPaymentBy.getItemAtPosition(position).toString();
    }

    if (spinner.getId() == R.id.spinnerForPaymentBy) {
        paymentBy = spinnerForPaymentBy.getItemAtPosition(position).toString();
        currentItemOfSpinnerstatus = spinnerForPaymentBy.getItemAtPosition(position).toString();
        if (!mIsSpinnerFirstCall) {
            // Cheque/DD and Credit Card show the payment detail layout and remarks. Cash, Payment,
            // PayTM and NFFT hide them. Any other label leaves visibility unchanged.
            if (currentItemOfSpinnerstatus.equals("Cheque/DD")) {
                layoutpay.setVisibility(View.VISIBLE);
                remarke.setVisibility(View.VISIBLE);
            }
            if (currentItemOfSpinnerstatus.equals("Credit Card")) {
                layoutpay.setVisibility(View.VISIBLE);
                remarke.setVisibility(View.VISIBLE);
            }
            if (currentItemOfSpinnerstatus.equals("Cash")) {
                layoutpay.setVisibility(View.GONE);
                remarke.setVisibility(View.GONE);
            }
            if (currentItemOfSpinnerstatus.equals("Payment")) {
                layoutpay.setVisibility(View.GONE);
                remarke.setVisibility(View.GONE);
            }
            if (currentItemOfSpinnerstatus.equals("PayTM")) {
                layoutpay.setVisibility(View.GONE);
                remarke.setVisibility(View.GONE);
            }

            if (currentItemOfSpinnerstatus.equals("NFFT")) {
                layoutpay.setVisibility(View.GONE);
                remarke.setVisibility(View.GONE);
            }
        }
        // After the first event the flag stays false, so every later selection updates visibility.
        mIsSpinnerFirstCall = false;
    }

    else if (spinner.getId() == R.id.back_name) {
        // The bank spinner only has items once fillBankSpinner has run, so jsonarray is already filled
        // here. Position 0 is the "Select Bank" label and names no bank; position p is element p - 1.
        bank_name = getNamee(position);
    }
}

    private String getNamee(int position) {
        String bank_name = "";
        try {
            // Example: with jsonarray holding A and B, position 2 reads element 1 and returns "B".
            // Position 0 or a JSONException returns "", which is then sent as BankName.
            bank_name = position == 0 ? "" : jsonarray.getJSONObject(position - 1).getString(TAG_NAME);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return bank_name;
    }

    @Override
    public void onNothingSelected(AdapterView<?> arg0) {
    }

    private void executeTask() {
        // The barcode is checked before the amount, so when both are empty only the barcode
        // message appears.
        if (barcode.getText().length() == 0) {
            Toast.makeText(YesCollection.this, "Enter Bar Code.", Toast.LENGTH_LONG).show();
            barcode.requestFocusFromTouch();
        } else if (receivedamt.getText().length() == 0) {
            Toast.makeText(YesCollection.this, "Enter Amount.", Toast.LENGTH_LONG).show();
            receivedamt.requestFocusFromTouch();
        } else {
            isInternetPresent = cd.isConnectingToInternet();
            // A request is sent only when cd reports a connection.
            if (isInternetPresent) {
                callAddMember();
            }
        }
    }

    private void callAddMember() {
        new PatientReportAsync().execute();
    }

    @SuppressLint("Assert")
    public class PatientReportAsync extends AsyncTask<Void, Void, String >{
        /**
         * jsonArray holds the first reply parsed as JSON; its only use is the length check that
         * sets flag.
         */
        JSONArray jsonArray;
        JSONObject json;
        String result;
        String Status = "";

        @SuppressLint("WrongThread")
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            dlgProgress = new ProgressDialog(YesCollection.this);
            dlgProgress.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            dlgProgress.setCanceledOnTouchOutside(false);
            dlgProgress.setMessage("Please wait while loading...");
            dlgProgress.setCancelable(false);
            dlgProgress.show();
        }

        @Override
        protected String doInBackground(Void... arg0) {
            service = new SoapService();
            String IpAddress = IPAddressForProApp.IpAddress;

            checknooo = checknoo.getText().toString();
            remarks = remarke.getText().toString();

            SoapObject rs = new SoapObject("http://tempuri.org/", "SampleCollect");
            // Values are read from the views rather than from the intent fields, so values
            // restored from the snapshot or scanned are the ones sent.
            rs.addProperty("AppointmentId", appin_dd.getText().toString().trim());
            rs.addProperty("BarCodeNo", barcode.getText().toString().trim());
            rs.addProperty("RecevdAmt", receivedamt.getText().toString().trim());
            rs.addProperty("CancelRegion", CancelRegion);
            rs.addProperty("IsCancel", IsCancel);
            rs.addProperty("PhleboAssignID", pheloidd.getText().toString().trim());
            rs.addProperty("PaymentMode",paymentBy);
            rs.addProperty("CheckNo",checknoo.getText().toString());
            rs.addProperty("BankName",bank_name);
            rs.addProperty("Remark",remarke.getText().toString());
            String url = "http://tempuri.org/SampleCollect";
            // If the reply does not parse as a JSON array, the request is sent once more with the
            // fallback address in place of IpAddress. That second reply is returned without any
            // check.
            result = service.mobisoap("SampleCollect", "http://tempuri.org/", IpAddress, url, rs);
            try {
                jsonArray = new JSONArray(result);
                // An empty array parses without error, so it is returned without a retry and flag
                // keeps its earlier value.
                if (jsonArray.length()>0) {
                    flag = 1;
                }
            } catch (JSONException e) {
                // retry against the fallback address
                flag = 2;
                String url1 = Utilit.CheckConnection1(flag)+"SampleCollect";
                result = service.mobisoap("SampleCollect", "http://tempuri.org/", url1, url, rs);
                e.printStackTrace();
            }
            return result;
        }
        protected void onPostExecute(String getData) {
            if (dlgProgress != null && dlgProgress.isShowing()) {
                dlgProgress.dismiss();
            }
            // The reply's status: 1 is success, 2 a bar code already used; an error text is neither.
            String status = Utility.JsonSerise1(getData)[0];
            // Putting the literal first means a null status falls through to the error branch.
            if ("1".equals(status)) {
                prefs = getPreferences(MODE_PRIVATE);
                // Only these four keys are cleared here. check_no, remarks and pay_by stay stored
                // until the next appointment's form opens and drops them.
                prefs.edit().remove("sname").remove("sage").remove("stest").remove("samount")
                        .commit();
                pnamee.setText(" ");
                ppage.setText(" ");
                ptestt.setText(" ");
                recevedemtt.setText(" ");
                checknoo.setText(" ");
                remarke.setText(" ");
                Toast.makeText(getApplicationContext(), "Yes Collection Done.....", Toast.LENGTH_LONG).show();
                // TackCamera gets the appointment ID, pick-up date and phlebo ID read from the
                // views; this must happen before the views are blanked below.
                Intent it = new Intent(YesCollection.this, TackCamera.class);
                it.putExtra("Appidddd", appin_dd.getText().toString().trim());
                it.putExtra("picdate", appin_datee.getText().toString().trim());
                it.putExtra("phelbo_id", pheloidd.getText().toString().trim());

                prefs.edit().remove("app_id").remove("phelo_id").remove("pick_up_date").commit();
                appin_dd.setText(" ");
                appin_datee.setText(" ");
                pheloidd.setText(" ");
                startActivity(it);
                finish();
        }
            else if ("2".equals(status)) {
              // On a duplicate barcode the form stays filled, so another barcode can be scanned or
              // typed and confirmed again.
              Toast.makeText(getApplicationContext(), "Bar Code Already Exist", Toast.LENGTH_LONG).show();
        } else {
            Toast.makeText(getApplicationContext(), "Couldn't get any data from the url", Toast.LENGTH_LONG).show();
            Log.e("ServiceHandler", "Couldn't get any data from the url");
        }
    }
}

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
       // The action bar's up arrow acts like back and then plays the slide animation.
       switch (item.getItemId()) {
            case android.R.id.home:
            onBackPressed();
            overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
            return true;

        default:
            return super.onOptionsItemSelected(item);
        }
    }

    /**
     * This listener only forwards the click to executeTask, where validation and submission
     * happen.
     */
    class clickconform implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            executeTask();
        }
    }

    /**
     * Loads the bank list with the same request, parse and single retry pattern as
     * PatientReportAsync, using a BankMaster request with no properties.
     */
    class StartBankAsync extends AsyncTask<Void, Void, String> {
        JSONObject json;
        String result;
        String Status = "";
        @SuppressLint("WrongThread")
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            dlgProgress = new ProgressDialog(YesCollection.this);
            dlgProgress.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            dlgProgress.setCanceledOnTouchOutside(false);
            dlgProgress.setMessage("Please wait while loading...");
            dlgProgress.setCancelable(false);
            dlgProgress.show();

        }

        @Override
        protected String doInBackground(Void... arg0) {

            service = new SoapService();
            String IpAddress = IPAddressForProApp.IpAddress;

            SoapObject rs = new SoapObject("http://tempuri.org/", "BankMaster");
            String url = "http://tempuri.org/BankMaster";

            result = service.mobisoap("BankMaster", "http://tempuri.org/", IpAddress, url, rs);

            try {
                if (new JSONArray(result).length() > 0) {
                    flag = 1;
                }

            } catch (JSONException e) {
                // retry against the fallback address
                flag = 2;
                String url1 = Utilit.CheckConnection1(flag) + "BankMaster";

                result = service.mobisoap("BankMaster", "http://tempuri.org/", url1, url, rs);

                e.printStackTrace();
            }
            return result;
        }

        @SuppressLint("SetTextI18n")
        @Override
        protected void onPostExecute(String getData) {
            // The list is parsed only while the dialog is still showing. A null reply is skipped,
            // and a reply that is not a JSON array is caught, so the bank spinner gets no adapter.
            if (dlgProgress != null && dlgProgress.isShowing()) {
                dlgProgress.dismiss();
                if (getData != null) {
                    try {
                        // jsonarray is stored before filling so that getNamee resolves positions
                        // against the same array the spinner was built from.
                        jsonarray = new JSONArray(getData);
                        fillBankSpinner(jsonarray);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onBackPressed() {
        // This only defers to the superclass.
        super.onBackPressed();
    }

}
