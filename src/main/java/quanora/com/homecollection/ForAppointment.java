/*
 * Runs a form that books a home-collection appointment. onCreate wires the views and, when a
 * network is active, starts PatientReportAsync; that task fills the test catalogue and only then
 * attaches the autocomplete click handler. onItemClick and the list adapter's remove buttons both
 * edit arraylistForAddTests, one shared list, and recompute totals from the price after the last
 * '@' in each test name. Amounts are kept as text such as "Rs450" in TextViews and parsed back by
 * stripping the prefix. The confirm button runs executeTask, which validates the form, rebuilds
 * the item keys and runs GetAmount to send NewBooking.
 */
package quanora.com.homecollection;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.ksoap2.serialization.SoapObject;

public class ForAppointment extends BaseActivity implements AdapterView.OnItemSelectedListener, AdapterView.OnItemClickListener {
    EditText etname, etmobile, age, editphelboidd, edittextdiscountReason;

    AutoCompleteTextView autoCompleteTextView;
    ArrayList<String> test;
    private static final String TAG_ITEM = "TypeName";
    Spinner spinnerForGender;
    Boolean isInternetPresent = false;
    ConnectionDetector cd;
    AlertDialogManager alert = new AlertDialogManager();
    /**
     * Shared by both AsyncTasks: each onPreExecute puts a new non-cancelable spinner dialog here,
     * and the matching onPostExecute dismisses whichever dialog the field holds at that moment.
     */
    ProgressDialog dlgProgress;
    Spinner spinnerforTitle;
    /**
     * Filled by onItemSelected from the title spinner and sent as the Title property of the
     * booking.
     */
    String title = "";
    public TextView txtForShowAmount, txtForNetAmount, txtForBalance;
    List<String> testsArraylist;
    int grossto;
    public int amount;
    /**
     * Test catalogue built by PatientReportAsync.onPostExecute, with the server itemID as key and
     * TypeName as value. It is null until that task finishes; onItemClick and getValueFromAdapter
     * match selected names against it.
     */
    ArrayList<InvestigationTestsModel> arraylistaddtest;
    JSONArray jsonarray = null;
    String state = " ";
    ArrayAdapter<String> adapter_gender;
    ArrayAdapter<String> adapter_title;
    String selectgender = "";
    /**
     * Names of the selected tests, newest first. The same list object is handed to
     * CustomListAdapterr, so removals made there also show up here and in getValueFromAdapter.
     */
    ArrayList<String> arraylistForAddTests;
    private static final String TAG_TYPEID = "itemID";
    ListView listvw;
    String centrenameee;
    JSONArray jsonArray;
    /**
     * Set to 1 when a SOAP reply parses as a non-empty JSON array and to 2 when it fails to parse.
     * The value 2 is passed to Utilit.CheckConnection1 to get the retry address. Both tasks share
     * this field.
     */
    int flag;
    Button confirm_button, confirm_button_cancle;
    public EditText edittextDiscount, edittextPaymentAmount;
    TextView txtdiscount, txtnetamount, txtpaymentamount, txtbalance;
    public int getDiscount;
    public int remainingValue;
    public String getAmount;
    MainActivity secactivity;
    String phleboname, pheappid, convertToString, grss, key, keyy;
    InvestigationTestsModel investigavionTest;
    TextView txtpaymentby;
    EditText mobile;
    public SoapService service;
    /**
     * getKeys is the itemID string sent as ItemData. getValueFromAdapter rebuilds it from scratch.
     */
    String getKeys = "", getValues = "";
    /**
     * convertToInt is the running gross total in getTestsValue and is reset to 0 at the start of
     * each call.
     */
    int convertToInt = 0, convertToInt1 = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.forappoinment);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        Intent intent = getIntent();
        // These three extras fill the phlebo field and are sent unchanged as phleboname, PhileboId
        // and CentreID in the booking request.
        phleboname = intent.getStringExtra("Phleboname");
        pheappid = intent.getStringExtra("PhleboAssignIDD");
        centrenameee = intent.getStringExtra("centrenamee");
        confirm_button = (Button) findViewById(R.id.btn_appointdonefor);
        // Confirm validates the form and books through executeTask.
        confirm_button.setOnClickListener(new clickconform());

        confirm_button_cancle = (Button) findViewById(R.id.btn_appointcancel);
        confirm_button_cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel opens MainActivity and finishes this screen, so everything entered on the
                // form is dropped.
                Intent ss = new Intent(ForAppointment.this, MainActivity.class);
                overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                startActivity(ss);
                finish();
            }
        });


        etname = (EditText) findViewById(R.id.et_username);
        etmobile = (EditText) findViewById(R.id.et_usermobile);
        age = (EditText) findViewById(R.id.ageee);
        editphelboidd = (EditText) findViewById(R.id.editphelboid);
        editphelboidd.setClickable(false);
        // The phlebo field shows the name from the intent. executeTask still requires it to be
        // non-empty, so a missing extra blocks booking.
        editphelboidd.setText(phleboname);
        edittextdiscountReason = (EditText) findViewById(R.id.et_discountReason);
        // The reason field stays hidden until the discount field has text; the discount watcher
        // toggles it.
        edittextdiscountReason.setVisibility(View.GONE);

        txtdiscount = (TextView) findViewById(R.id.txtDiscount);
        txtnetamount = (TextView) findViewById(R.id.txtNetAmount);
        txtpaymentamount = (TextView) findViewById(R.id.txtPaymentAmount);
        txtbalance = (TextView) findViewById(R.id.txtBalance);

        edittextDiscount = (EditText) findViewById(R.id.edittextDiscount);
        edittextPaymentAmount = (EditText) findViewById(R.id.edittextPaymentAmount);
        // With no key listener, the payment field can't be typed into, so its text changes only
        // through setText. The payment watcher still runs on those changes.
        edittextPaymentAmount.setKeyListener(null);

        txtForShowAmount = (TextView) findViewById(R.id.txtShowAmount);
        txtForNetAmount = (TextView) findViewById(R.id.txtForNetAmount);
        txtForBalance = (TextView) findViewById(R.id.txtForBalance);

        edittextdiscountReason = (EditText) findViewById(R.id.et_discountReason);
        edittextdiscountReason.setVisibility(View.GONE);

        txtdiscount = (TextView) findViewById(R.id.txtDiscount);
        txtnetamount = (TextView) findViewById(R.id.txtNetAmount);
        txtpaymentamount = (TextView) findViewById(R.id.txtPaymentAmount);
        txtbalance = (TextView) findViewById(R.id.txtBalance);


        edittextPaymentAmount.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Balance is the net amount minus the payment, and an empty payment counts as 0.
                // For example, net "Rs450" with payment "100" gives "Rs350".
                if (paymentWatcherOn) {
                    String paymentText = edittextPaymentAmount.getText().toString();
                    if (paymentText.equals("")) {
                        paymentText = "0";
                    }
                    int payment = Integer.parseInt(paymentText);

                    String grosAmount = txtForNetAmount.getText().toString();
                    // Only the "Rs" prefix is removed, so a net value such as "Rs-20" still parses
                    // as -20.
                    String grss = grosAmount.replace("Rs", "");
                    int totalforDiscount = Integer.parseInt(grss);
                    int totalremaining = totalforDiscount - payment;

                    String removeRsFromRemainingValue = Integer.toString(totalremaining);

                    txtForBalance.setText("Rs" + removeRsFromRemainingValue);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        edittextDiscount.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                // Recomputes net and balance from the gross amount on every discount edit. For
                // example, gross "Rs500" with discount "50" gives net Rs450. With payment "100"
                // the balance becomes Rs350; with no payment it equals the net.
                if (discountWatcherOn) {

                    if (edittextDiscount.getText().toString().equals("")) {
                        edittextdiscountReason.setVisibility(View.GONE);

                    } else {
                        edittextdiscountReason.setVisibility(View.VISIBLE);
                    }

                    String discountvalue = edittextDiscount.getText().toString();
                    if (discountvalue.equals("")) {
                        discountvalue = "0";
                    }
                    getDiscount = Integer.parseInt(discountvalue);

                    // Every non-digit is stripped, so "Rs500" becomes "500", and an empty gross
                    // (as after the last test is removed) becomes "" and is treated as 0 below. A
                    // minus sign is stripped as well.
                    getAmount = txtForShowAmount.getText().toString().replaceAll("[\\D]", "");


                    if (getAmount.equals("0")) {
                        amount = Integer.parseInt(getAmount);
                    } else if (getAmount.equals("")) {
                        amount = 0;
                    } else {
                        amount = Integer.parseInt(getAmount);
                    }

                    remainingValue = amount - getDiscount;

                    String removeRsFromRemainingValue = Integer.toString(remainingValue);
                    convertToString = removeRsFromRemainingValue;
                    txtForNetAmount.setText("Rs" + removeRsFromRemainingValue);

                    String pamentAmount = edittextPaymentAmount.getText().toString();
                    if (pamentAmount.equals("")) {
                        txtForBalance.setText("Rs" + removeRsFromRemainingValue);
                    } else {
                        int payment = Integer.parseInt(pamentAmount);

                        // The balance reads the net text written just above, so the net must be
                        // set first.
                        String grosAmount = txtForNetAmount.getText().toString();
                        String grss = grosAmount.replace("Rs", "");
                        int totalforDiscount = Integer.parseInt(grss);
                        int totalremaining = totalforDiscount - payment;
                        String removeRsFromRemainingValue1 = Integer.toString(totalremaining);
                        txtForBalance.setText("Rs" + removeRsFromRemainingValue1);
                    }

                }

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        edittextDiscount = (EditText) findViewById(R.id.edittextDiscount);

        spinnerForGender = (Spinner) findViewById(R.id.spinnerForGender);
        String gender[] = {"Male", "Female", "Trans"};
        adapter_gender = new ArrayAdapter<String>(this, R.layout.spinner_item, gender);
        spinnerForGender.setAdapter(adapter_gender);
        // Both spinners share this activity as their listener, and onItemSelected tells them apart
        // by view id. A Spinner also reports its initial position, so gender and title start as
        // "Male" and "Mr." without any user action.
        spinnerForGender.setOnItemSelectedListener(this);

        spinnerforTitle = (Spinner) findViewById(R.id.spinnerForTitle);
        String title[] = {"Mr.", "Mrs.", "Miss.", "Baby.", "Baba.", "Dr."};
        adapter_title = new ArrayAdapter<String>(this, R.layout.spinner_item, title);
        spinnerforTitle.setAdapter(adapter_title);
        spinnerforTitle.setOnItemSelectedListener(this);


        autoCompleteTextView = (AutoCompleteTextView) findViewById(R.id.autoCompleteSearchTest);
        // Suggestions appear after a single typed character.
        autoCompleteTextView.setThreshold(1);
        arraylistForAddTests = new ArrayList<String>();
        arraylistForAddTests.clear();
        listvw = (ListView) findViewById(R.id.listForShowTests);
        // The selected-tests list stays hidden until the first test is added in onItemClick.
        listvw.setVisibility(View.GONE);

        cd = new ConnectionDetector(getApplicationContext());
        ConnectivityManager connManager = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = connManager.getActiveNetworkInfo();
        // The catalogue is loaded only if a network is active at this moment. Otherwise
        // arraylistaddtest stays null and no click handler is attached to the autocomplete box, so
        // no test can be picked.
        if (activeNetwork != null && activeNetwork.isConnectedOrConnecting()) {
            new PatientReportAsync().execute();
        }

    }

    @Override
    public void onItemClick(AdapterView<?> arg0, View v, int position,
                            long id) {

        // After a suggestion is clicked, the box holds the chosen text. It is accepted only if it
        // exactly equals a catalogue name.
        String ss = autoCompleteTextView.getText().toString();

        // The list of catalogue names is rebuilt from arraylistaddtest on every click.
        test = new ArrayList<String>();
        test.clear();
        for (int i = 0; i < arraylistaddtest.size(); i++) {
            String fetchValueFromObject = arraylistaddtest.get(i).getValue().toString();
            test.add(fetchValueFromObject);
        }

        for (int k = 0; k < test.size(); k++) {
            if (ss.equals(test.get(k).toString())) {
                // A name already selected is rejected with a toast and the box is cleared; the
                // selection and totals are left unchanged.
                if (arraylistForAddTests.contains(ss)) {
                    Toast.makeText(ForAppointment.this, "You Have Already Selected", Toast.LENGTH_SHORT).show();
                    autoCompleteTextView.setText("");
                    return;
                } else {
                    arraylistForAddTests.add(0, ss);  //list get add at 0
                }

                Toast.makeText(ForAppointment.this, "Test SuccessFully Added", Toast.LENGTH_SHORT).show();
                autoCompleteTextView.setText("");

                // A fresh adapter over the shared selection list is attached on every addition.
                CustomListAdapterr ct = new CustomListAdapterr(ForAppointment.this, arraylistForAddTests);
                listvw.setAdapter(ct);
                listvw.setVisibility(View.VISIBLE);

                // Recomputes gross, net and balance for the whole selection, including the new
                // test.
                getTestsValue();

                // This listener is reinstalled on each addition. A press stops the parent from
                // intercepting touches, and a release hands them back.
                listvw.setOnTouchListener(new View.OnTouchListener() {
                    // Setting on Touch Listener for handling the touch inside ScrollView
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        // Disallow the touch request for parent scroll on touch of child view
                        int action = event.getAction();
                        switch (action) {
                            case MotionEvent.ACTION_DOWN:
                                v.getParent().requestDisallowInterceptTouchEvent(true);
                                break;

                            case MotionEvent.ACTION_UP:
                                v.getParent().requestDisallowInterceptTouchEvent(false);
                                break;
                        }

                        // The list handles every event itself, and returning true marks each one
                        // as consumed.
                        v.onTouchEvent(event);
                        return true;
                    }
                });
            }
        }

    }

    /**
     * The list adapter calls this to refresh this screen's totals.
     */
    public void getRemainingTestsValues(int values) {

        // values is the new gross total. All three amount views are first reset to it, then
        // discount and payment are applied again. For example, gross 300 with discount "50" and
        // payment "100" gives net Rs250 and balance Rs150.
        String convertToString = Integer.toString(values);

        txtForShowAmount.setText("Rs" + convertToString);
        txtForNetAmount.setText("Rs" + convertToString);
        txtForBalance.setText("Rs" + convertToString);

        String convertGrossAmount = txtForShowAmount.getText().toString();
        String removingRs = convertGrossAmount.replace("Rs", "");
        int totalGrossAmount = Integer.parseInt(removingRs);

        String getDiscountAmount = edittextDiscount.getText().toString();
        String getPaymentAmount = edittextPaymentAmount.getText().toString();

        // A zero gross clears discount and payment. Those setText calls fire the watchers, which
        // then read a gross of Rs0. The local copies are blanked too, so the steps below leave net
        // and balance at Rs0.
        if (totalGrossAmount == 0) {
            edittextDiscount.setText("");
            edittextPaymentAmount.setText("");
            getDiscountAmount= "";
            getPaymentAmount = "";
        }

        if (getDiscountAmount.equals("") && getPaymentAmount.equals("")) {
            txtForNetAmount.setText("Rs" + convertToString);
            txtForBalance.setText("Rs" + convertToString);
        }

        if (!getDiscountAmount.equals("")) {
            int intDiscountAmount = Integer.parseInt(getDiscountAmount);

            String grosAmount = txtForShowAmount.getText().toString();
            String grss = grosAmount.replace("Rs", "");
            int totalforDiscount = Integer.parseInt(grss);
            int getNetAmount = totalforDiscount - intDiscountAmount;

            String getStringValue = Integer.toString(getNetAmount);
            txtForNetAmount.setText("Rs" + getStringValue);
            txtForBalance.setText("Rs" + getStringValue);
        }

        if (!getPaymentAmount.equals("")) {
            int intPaymentAmount = Integer.parseInt(getPaymentAmount);

            // The balance is taken from the net value just written, so the discount step must run
            // before this one.
            String grosAmount = txtForNetAmount.getText().toString();
            String grss = grosAmount.replace("Rs", "");
            int totalforDiscount = Integer.parseInt(grss);
            int getbalanceAmount = totalforDiscount - intPaymentAmount;

            String getStringValue = Integer.toString(getbalanceAmount);
            txtForBalance.setText("Rs" + getStringValue);
        }
    }

    public void getTestsValue() {
        // Sums the price after the last '@' of each selected name. For example, "A@100" and
        // "B@200" show Rs100 after the first pass and Rs300 after the second. Each pass rewrites
        // the three amount views and applies discount and payment again, so the last pass decides
        // what is shown.
        convertToInt = 0;
        for (int i = 0; i < arraylistForAddTests.size(); i++) {
            String fetchLastTag = arraylistForAddTests.get(i).toString();
            // The greedy ".*@" removes everything up to the final '@', so "X@Y@150" leaves "150".
            // A name with no '@' is left whole, and parseInt then throws NumberFormatException.
            String removeAt = fetchLastTag.replaceAll(".*@", "");
            int convertamount = Integer.parseInt(removeAt);

            convertToInt += convertamount;
            String convertToString = Integer.toString(convertToInt);

            txtForShowAmount.setText("Rs" + convertToString);
            txtForNetAmount.setText("Rs" + convertToString);
            txtForBalance.setText("Rs" + convertToString);

            String getDiscountAmount = edittextDiscount.getText().toString();
            String getPaymentAmount = edittextPaymentAmount.getText().toString();

            if (getDiscountAmount.equals("") && getPaymentAmount.equals("")) {
                txtForNetAmount.setText("Rs" + convertToString);
                txtForBalance.setText("Rs" + convertToString);
            }

            if (!getDiscountAmount.equals("")) {
                int intDiscountAmount = Integer.parseInt(getDiscountAmount);

                String grosAmount = txtForShowAmount.getText().toString();
                String grss = grosAmount.replace("Rs", "");
                int totalforDiscount = Integer.parseInt(grss);
                int getNetAmount = totalforDiscount - intDiscountAmount;

                String getStringValue = Integer.toString(getNetAmount);
                txtForNetAmount.setText("Rs" + getStringValue);
                txtForBalance.setText("Rs" + getStringValue);
            }

            if (!getPaymentAmount.equals("")) {
                int intPaymentAmount = Integer.parseInt(getPaymentAmount);

                String grosAmount = txtForNetAmount.getText().toString();
                String grss = grosAmount.replace("Rs", "");
                int totalforDiscount = Integer.parseInt(grss);
                int getbalanceAmount = totalforDiscount - intPaymentAmount;

                String getStringValue = Integer.toString(getbalanceAmount);
                txtForBalance.setText("Rs" + getStringValue);
            }


        }
    }

    /**
     * Sends the NewBooking request built from the form. When the reply holds a "Success" field, it
     * stores that value and closes the screen.
     */
    class GetAmount extends AsyncTask<Void, Void, String> {
        JSONObject json;
        String result;
        String Status = "";

        protected void onPreExecute() {
            super.onPreExecute();
            // The dialog can't be dismissed by the user, which blocks the form until onPostExecute
            // runs.
            dlgProgress = new ProgressDialog(ForAppointment.this);
            dlgProgress.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            dlgProgress.setCanceledOnTouchOutside(false);
            dlgProgress.setMessage("Please wait while loading...");
            dlgProgress.setCancelable(false);
            dlgProgress.show();
        }


        @Override
        protected String doInBackground(Void... params) {

            service = new SoapService();
            String ipaddress = IPAddressForProApp.IpAddress;
            SoapObject soapObj = new SoapObject("http://tempuri.org/", "NewBooking");

            // Form values are read when the task runs, after executeTask has validated them and
            // refreshed getKeys.
            String getPictname = etname.getText().toString();
            String getMobile = etmobile.getText().toString();
            String age1 = age.getText().toString();
            String discountAmount = edittextDiscount.getText().toString();
            String grossAmount = txtForShowAmount.getText().toString();
            String netAmount = txtForNetAmount.getText().toString();


            // Amounts are sent as bare numbers, so "Rs450" becomes "450".
            String grossswss = grossAmount.replaceAll("Rs", "");
            String discAMount = discountAmount.replaceAll("Rs", "");
            String netss = netAmount.replaceAll("Rs", "");


            soapObj.addProperty("PName", getPictname);//Patient Name
            // selectgender and title hold whatever the spinners last reported in onItemSelected.
            soapObj.addProperty("Gender", selectgender);//Gender
            soapObj.addProperty("Mobile", getMobile);//Mobile
            soapObj.addProperty("Age", age1);//Age
            soapObj.addProperty("phleboname", phleboname);//phelboName
            soapObj.addProperty("Title", title);//Title
            soapObj.addProperty("PhileboId", pheappid);//phelboAssignId
            soapObj.addProperty("CentreID", centrenameee);//CentreID
            soapObj.addProperty("GrossAmt", grossswss);//GrossAmt
            soapObj.addProperty("DiscAmt", discAMount);//DiscAmt
            soapObj.addProperty("NetAmt", netss);//NetAmt
            // ItemData is the comma-separated itemIDs of the selected tests with a trailing comma,
            // such as "12,15,", rebuilt from the selection on each confirm.
            soapObj.addProperty("ItemData", getKeys);//ItemData

            // The first call goes to the configured address. If the reply doesn't parse as a JSON
            // array, flag becomes 2 and the request is sent once more to the address from
            // Utilit.CheckConnection1, with the method name appended. That second reply is
            // returned without a check. A parsable but empty array leaves flag as it was.
            result = service.mobisoap("NewBooking", "http://tempuri.org/",ipaddress , "http://tempuri.org/NewBooking", soapObj);
            try {
                JSONArray jsonRoot = new JSONArray(result);
                if (jsonRoot.length() > 0) {
                    flag = 1;
                }
            } catch (JSONException e1) {
                flag = 2;
                String ipaddressnew = Utilit.CheckConnection1(flag);
                result = service.mobisoap("NewBooking", "http://tempuri.org/", ipaddressnew + "NewBooking", "http://tempuri.org/NewBooking", soapObj);
                e1.printStackTrace();
            }
            return result;
        }

        @Override
        protected void onPostExecute(String result) {
            if ((dlgProgress != null) && dlgProgress.isShowing()) {
                dlgProgress.dismiss();
            }
            try {
                // Each element of the reply array is handled in turn. An empty array shows
                // nothing, and a reply that isn't a JSON array ends in the catch below.
                jsonArray = new JSONArray(result);
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                    // getString throws when "Success" is absent. The catch below then keeps the
                    // screen open and shows an error toast.
                    String statuscode = jsonObject.getString("Success");
                    if(statuscode != null){
                        Toast.makeText(getApplicationContext(), "New Appoinment has been Booked", Toast.LENGTH_LONG).show();
                        Intent boj = new Intent(ForAppointment.this, MainActivity.class);
                        // The Success value is saved under the key "statuss" in the private
                        // "Hello" preferences file before the screen finishes.
                        SharedPreferences sharedPreferences = getSharedPreferences("Hello", Context.MODE_PRIVATE);
                        SharedPreferences.Editor editor = sharedPreferences.edit();
                        editor.putString("statuss", statuscode);
                        editor.apply();
                        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                        finish();
                    }else {
                        Toast.makeText(getApplicationContext(), "Somthing went worng", Toast.LENGTH_LONG).show();
                        Log.e("ServiceHandler", "Couldn't get any data from the url");
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
                Toast.makeText(getApplicationContext(), "Somthing went worng", Toast.LENGTH_LONG).show();
            }
        }
    }

    public void getValueFromAdapter() {
        try {
            // Both strings are reset so that repeated confirms don't pile up keys from earlier
            // attempts.
            getKeys = "";
            getValues = "";
            // For each selected name, every catalogue entry with the same value adds its key plus
            // a comma, so keys follow the selection order (newest first). For example, selection
            // "B@200", "A@100" with keys 15 and 12 gives "15,12,".
            for (int i = 0; i < arraylistForAddTests.size(); i++) {
                String gettests = arraylistForAddTests.get(i);

                for (int k = 0; k < arraylistaddtest.size(); k++) {
                    String getList = arraylistaddtest.get(k).getValue().toString();
                    if (gettests.equals(getList)) {
                        key = arraylistaddtest.get(k).getKey().toString();
                        getKeys += key + ",";
                        getValues += keyy + ",";
                    }
                }
            }
            System.out.print(getKeys);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * These flags gate the payment and discount watchers set up in onCreate; both start true.
     */
    boolean discountWatcherOn = true, paymentWatcherOn = true;

    @Override
    public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2,
                               long arg3) {
        // Both spinners report here, and the view id decides which field receives the chosen text.
        Spinner spinner = (Spinner) arg0;
        if (spinner.getId() == R.id.spinnerForGender) {
            selectgender = spinnerForGender.getItemAtPosition(arg2).toString();
        } else if (spinner.getId() == R.id.spinnerForTitle) {
            title = spinnerforTitle.getItemAtPosition(arg2).toString();
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> arg0) {

    }

    /**
     * Loads the test catalogue with BindInvestigation, then builds arraylistaddtest and the
     * autocomplete adapter on the UI thread.
     */
    public class PatientReportAsync extends AsyncTask<Void, Void, String> {
        JSONObject json;
        String result;
        String Status = "";
        JSONArray jsonArray;

        protected void onPreExecute() {
            super.onPreExecute();
            dlgProgress = new ProgressDialog(ForAppointment.this);
            dlgProgress.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            dlgProgress.setCanceledOnTouchOutside(false);
            dlgProgress.setMessage("Please wait while loading...");
            dlgProgress.setCancelable(false);
            dlgProgress.show();
        }

        @Override
        protected String doInBackground(Void... params) {
            // Uses the same address fallback as GetAmount: an unparsable reply sets flag to 2, and
            // the request is sent once more to the alternate address.
            service = new SoapService();
            String ipaddress = IPAddressForProApp.IpAddress;
            SoapObject soapObj = new SoapObject("http://tempuri.org/", "BindInvestigation");

            result = service.mobisoap("BindInvestigation", "http://tempuri.org/",ipaddress , "http://tempuri.org/BindInvestigation", soapObj);
            try {
                JSONArray jsonRoot = new JSONArray(result);
                if (jsonRoot.length() > 0) {
                    flag = 1;
                }
            } catch (JSONException e1) {
                flag = 2;
                String ipaddressnew = Utilit.CheckConnection1(flag);
                result = service.mobisoap("BindInvestigation", "http://tempuri.org/", ipaddressnew + "BindInvestigation", "http://tempuri.org/BindInvestigation", soapObj);
                e1.printStackTrace();
            }
            return result;
        }

        @Override
        protected void onPostExecute(String result) {
            if ((dlgProgress != null) && dlgProgress.isShowing()) {
                dlgProgress.dismiss();
            }
            // The catalogue is replaced, not merged. It is created even when the reply is null or
            // malformed, so later lookups see an empty list rather than null.
            arraylistaddtest = new ArrayList<InvestigationTestsModel>();
            arraylistaddtest.clear();

            if (result != null) {
                try {
                    jsonarray = new JSONArray(result);
                    // Each object needs both itemID and TypeName. If one is missing, getString
                    // throws, and the entries parsed before it are kept.
                    for (int i = 0; i < jsonarray.length(); i++) {
                        JSONObject jsonObject = jsonarray.getJSONObject(i);
                        investigavionTest = new InvestigationTestsModel();
                        investigavionTest.setKey(jsonObject.getString(TAG_TYPEID));
                        investigavionTest.setValue(jsonObject.getString(TAG_ITEM));
                        arraylistaddtest.add(investigavionTest);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else {
                Log.e("ServiceHandler", "Couldn't get any data from the url");
            }

            // The suggestions are the TypeName strings, in server order.
            testsArraylist = new ArrayList<String>();
            testsArraylist.clear();
            for (int i = 0; i < arraylistaddtest.size(); i++) {
                String ss = arraylistaddtest.get(i).getValue().toString();
                testsArraylist.add(ss);
            }

            ArrayAdapter<String> adapterForAddTests = new ArrayAdapter<String>(ForAppointment.this, R.layout.spinner_item, testsArraylist);
            autoCompleteTextView.setAdapter(adapterForAddTests);
            // The click handler is attached only here, after arraylistaddtest exists, because
            // onItemClick reads it.
            autoCompleteTextView.setOnItemClickListener(ForAppointment.this);
        }
    }

    private void executeTask() {
        // Checks name, age, mobile and the phlebo field in that order. It stops at the first empty
        // one with a toast and moves focus to it.
        if (etname.getText().length() == 0) {
            Toast.makeText(ForAppointment.this, "Enter Username.", Toast.LENGTH_LONG).show();
            etname.requestFocusFromTouch();
        } else if (age.getText().length() == 0) {
            Toast.makeText(ForAppointment.this, "Enter Age.", Toast.LENGTH_LONG).show();
            age.requestFocusFromTouch();
        } else if (etmobile.getText().length() == 0) {
            Toast.makeText(ForAppointment.this, "Enter Mobile no.", Toast.LENGTH_LONG).show();
            etmobile.requestFocusFromTouch();
        } else if (editphelboidd.getText().length() == 0) {
            Toast.makeText(ForAppointment.this, "Enter Phelbo-ID.", Toast.LENGTH_LONG).show();
            editphelboidd.requestFocusFromTouch();
        } else if (editphelboidd.getText().length() == 0) {
            Toast.makeText(ForAppointment.this, "Enter Phelbo-ID.", Toast.LENGTH_LONG).show();
            editphelboidd.requestFocusFromTouch();
        }

        else {
            // Only with a connection does it rebuild the keys and send the booking; without one it
            // shows an alert and sends nothing.
            isInternetPresent = cd.isConnectingToInternet();
            if (!isInternetPresent) {
                alert.showAlertDialog(ForAppointment.this, "Internet Connection Error",
                        "Please connect to working Internet connection", false);
            } else {
                // Item keys are rebuilt from the current selection, even an empty one, just before
                // the booking request reads them.
                getValueFromAdapter();
                new GetAmount().execute();

            }
        }
    }

    /**
     * Confirm button handler; all of its logic lives in executeTask.
     */
    private class clickconform implements View.OnClickListener {

        @Override
        public void onClick(View v) {

            executeTask();

        }


    }

    /**
     * Shows each selected test with a remove button. list is the activity's selection list itself,
     * so removals change what getValueFromAdapter and getTestsValue see.
     */
    private class CustomListAdapterr extends BaseAdapter {
        private Context mContext;
        private ArrayList<String> list;
        private LayoutInflater inflater;
        /**
         * The adapter's own running total for the remove handler, separate from the activity field
         * of the same name.
         */
        int convertToInt=0;

        public CustomListAdapterr(Context applicationContext, ArrayList<String> testsArraylist) {
            this.mContext = applicationContext;
            this.list = testsArraylist;
            inflater = (LayoutInflater) mContext
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        @Override
        public int getCount() {
            return this.list.size();
        }

        @Override
        public Object getItem(int position) {
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {


            View v = null;
            MainListHolder holder;

            // A row is inflated once and its child views are cached in a MainListHolder tag;
            // recycled rows reuse those cached views.
            if (convertView == null) {
                holder = new MainListHolder();
                v = inflater.inflate(R.layout.tests, null);

                holder.textview = (TextView) v.findViewById(R.id.txtForTests);
                holder.imgbtnCancel = (ImageButton) v.findViewById(R.id.imgbtnForRemoveTests);

                v.setTag(holder);
            } else {

                holder = (MainListHolder) convertView.getTag();
                v = convertView;

            }
            holder.textview.setText(list.get(position));
            // The listener is set again on each bind, so it captures the row's current position.
            holder.imgbtnCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // After removing the row, totals are rebuilt from the remaining names.
                    // getRemainingTestsValues runs once per pass with the running sum, and the
                    // last pass passes the full total. For example, remaining "A@100" and "B@200"
                    // give calls with 100 and then 300.
                    list.remove(position);
                    notifyDataSetChanged();
                    convertToInt = 0;
                    if (list.size() > 0) {
                        for (int i = 0; i < list.size(); i++) {
                            String getAmount = list.get(i).toString();
                            String removeAt = getAmount.replaceAll(".*@", "");
                            int intValue = Integer.parseInt(removeAt);

                            convertToInt += intValue;
                            getRemainingTestsValues(convertToInt);
                        }
                    }
                    // When nothing remains, the gross text is cleared before the discount field.
                    // Clearing the discount fires its watcher, which reads the empty gross as 0;
                    // net and balance are then blanked.
                    if (list.isEmpty()){
                        autoCompleteTextView.setText("");
                        txtForShowAmount.setText("");
                        edittextDiscount.setText("");
                        txtForNetAmount.setText("");
                        txtForBalance.setText("");
                    }
                }
            });

            return v;
        }

        class MainListHolder {
            TextView textview;
            ImageButton imgbtnCancel;

        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The action-bar up arrow acts like Back, with the same slide animation; other items go to
        // the superclass.
        int id = item.getItemId();

        if (id == android.R.id.home) {
            onBackPressed();

            overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);

            return true;
        }

        return super.onOptionsItemSelected(item);
    }
}
