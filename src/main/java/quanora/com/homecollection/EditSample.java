/*
 * Edits an existing appointment's tests and amounts. On start it loads a test catalog from a SOAP
 * service, then loads the appointment's saved tests and discount, and lets the user add tests
 * through an autocomplete box or remove them from a list. The selected tests live in
 * arraylistForAddTests as strings whose price is the digits after the last '@'. getTestsValue,
 * getRemainingTestsValues and two text watchers recompute the gross, net and balance text views
 * from that list and from the discount and payment fields, and parse amounts back out of those
 * views after stripping an "Rs" prefix, so each calculation depends on what the previous one
 * wrote. Confirming maps the selected names to catalog keys and posts them with the amounts
 * through an EditItem call, and each of the three background tasks retries once at an alternative
 * address when its first reply is not a JSON array.
 */
package quanora.com.homecollection;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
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
import java.util.Arrays;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.ksoap2.serialization.SoapObject;

/**
 * Acts as its own listener for both spinners and for the autocomplete box, so selections from all
 * three arrive at the handlers below and share the activity's fields.
 */
public class EditSample extends BaseActivity implements AdapterView.OnItemSelectedListener, AdapterView.OnItemClickListener
{
    EditText mobile, age;
    Button confirm_button, confirm_button_cancle;
    private static final String TAG_ITEM = "TypeName";
    private static final String TAG_TYPEID = "itemID";
    private static final String TAG_ITEMM = "ItemName";
    private static final String TAG_ITEMM_DIS = "DiscountOnTotal";
    private static final String TAG_TYPEIDD = "ItemID";
    EditText etname, etmobile;
    Spinner spinnerforTitle, spinnerForGender;
    ArrayAdapter<String> adapter_gender, adapter_title;
    JSONArray jsonarray = null;
    String title = "";
    String state = " ";
    String selectgender = "";
    AutoCompleteTextView autoCompleteTextView;
    InvestigationTestsModel investigavionTest;
    InvestigationTestsModell investigavionTestt;
    ConnectionDetector cd;
    AlertDialogManager alert = new AlertDialogManager();
    Boolean isInternetPresent = false;
    ListView listvw;
    /**
     * Test catalog from BindInvestigation, with the key from itemID and the display value from
     * TypeName; it is null until PatientReportAsync finishes.
     */
    ArrayList<InvestigationTestsModel> arraylistaddtest;
    /**
     * Saved rows of the appointment from selectItem, each carrying ItemID, a comma-separated
     * ItemName list and DiscountOnTotal.
     */
    ArrayList<InvestigationTestsModell> arraylistaddtestt;
    /**
     * Tests currently selected. Every CustomListAdapterr built here holds this same list object,
     * so removals in the adapter change this list too. Each entry's price is the digits after its
     * last '@'.
     */
    ArrayList<String> arraylistForAddTests;
    String convertToString;
    /**
     * Sum of the selected tests' prices, rebuilt by getTestsValue and by the remove button; the
     * discount watcher subtracts the discount from it.
     */
    int convertToInt = 0;
    /**
     * Running sum of prices of entries loaded by LoadData; it starts at zero and is not reset
     * between saved rows.
     */
    int convertToInt1 = 0;
    String str_amount;
    public int getDiscount;
    int result;
    public int remainingValue;
    public int amount;
    public String getAmount;
    /**
     * paymentWatcherOn is read by the payment watcher; discountWatcherOn is cleared by LoadData
     * before it fills the discount.
     */
    boolean discountWatcherOn = true;
    boolean paymentWatcherOn = true;
    /**
     * This screen's amount views, which getRemainingTestsValues updates.
     */
    public EditText edittextDiscount;
    public EditText edittextPaymentAmount;
    public TextView txtForShowAmount;
    public TextView txtForNetAmount;
    public TextView txtForBalance;
    TextView txtdiscount;
    TextView txtnetamount;
    TextView txtpaymentamount;
    TextView txtpaymentby;
    TextView txtbalance;
    String getTestValue1;
    ArrayList<String> test;
    EditText editphelboidd;
    public static boolean checkbool = true;
    List<String> TestsList;
    List<String> testsArraylist;
    String str2 = "";
    static EditText discount, grossaAmt;
    static TextView netamount;
    TextView edittextdiscountReason;
    int abc = 250;
    int grossto;
    String keyy, key;
    String getValues = "";
    /**
     * Comma-terminated catalog keys for the selected tests, built by getValueFromAdapter and sent
     * as ItemData; for example keys 12 and 7 give "12,7,".
     */
    String getKeys = "";
    String phleboname;
    String pheappid;
    String grss;
    public SoapService service;
    String appid, centrenameee;
    /**
     * Progress dialog used by all three tasks: each onPreExecute stores its new dialog here and
     * each onPostExecute dismisses whatever this field holds at that moment.
     */
    ProgressDialog dlgProgress;
    /**
     * Set to 1 by a task whose first reply is a non-empty JSON array and to 2 just before the
     * retry, where it is passed to CheckConnection1.
     */
    int flag;
    JSONArray jsonArray;


    /**
     * Reads the extras, wires the buttons, amount watchers, spinners and autocomplete box, and
     * starts the catalog load only when a network is active or connecting; without one nothing is
     * loaded and the autocomplete box gets no adapter.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.appointmentdetail);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // Keeps the soft keyboard hidden when the screen opens.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
            // getStringExtra returns null for an absent extra; pheappid is also shown in
            // editphelboidd, and all three values are sent by GetAmount.
            Intent i = getIntent();
            phleboname = i.getStringExtra("phelboname");
            pheappid = i.getStringExtra("PhleboAssignID");
            appid = i.getStringExtra("Appid");

        confirm_button = (Button) findViewById(R.id.btn_appointdonefor);

        confirm_button.setOnClickListener
                (
                        new clickconform()
                );

        confirm_button_cancle = (Button) findViewById(R.id.btn_appointcancel);

        confirm_button_cancle.setOnClickListener
                (
                        new View.OnClickListener()
                        {
                            public void onClick(View v)
                            {
                                // Leaves for MainActivity and finishes this screen without sending
                                // anything.
                                final Intent intent = new Intent(EditSample.this, MainActivity.class);
                                overridePendingTransition(R.anim.slide_in_right,
                                        R.anim.slide_out_left);

                                startActivity(intent);
                                finish();
                            }
                        }
                );
        etname = (EditText) findViewById(R.id.et_username);

        etmobile = (EditText) findViewById(R.id.et_usermobile);
        age = (EditText) findViewById(R.id.ageee);
        editphelboidd = (EditText) findViewById(R.id.editphelboid);


        txtForNetAmount = (TextView) findViewById(R.id.txtForNetAmount);
        editphelboidd.setText(pheappid);


        edittextdiscountReason = (EditText) findViewById(R.id.et_discountReason);
        // The reason field stays hidden until the discount watcher sees non-empty text.
        edittextdiscountReason.setVisibility(View.GONE);
        txtdiscount = (TextView) findViewById(R.id.txtDiscount);
        txtnetamount = (TextView) findViewById(R.id.txtNetAmount);
        txtpaymentamount = (TextView) findViewById(R.id.txtPaymentAmount);

        txtbalance = (TextView) findViewById(R.id.txtBalance);

        edittextDiscount = (EditText) findViewById(R.id.edittextDiscount);
        edittextPaymentAmount = (EditText) findViewById(R.id.edittextPaymentAmount);
        // A null key listener blocks keyboard input, so the payment field changes only through
        // setText, such as the clear in getRemainingTestsValues.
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

        // Runs on every change to the payment field, including programmatic ones. It takes the net
        // text, strips "Rs", and subtracts the payment, with an empty payment counting as 0. For
        // example, net "Rs600" and payment 100 give net "500" and balance "Rs500". The net text
        // must be digits after stripping, or parseInt throws.
        edittextPaymentAmount.addTextChangedListener(new TextWatcher()
        {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count)
            {

                // The handler runs only while paymentWatcherOn is true.
                if (paymentWatcherOn == true)
                {

                    int remaining;
                    String paymentText = edittextPaymentAmount.getText().toString();
                    if (paymentText.equals(""))
                    {
                        paymentText = "0";
                    }
                    int payment = Integer.parseInt(paymentText);
                    String netText = txtForNetAmount.getText().toString();
                    netText = netText.replace("Rs", "");
                    remaining = Integer.parseInt(netText);

                    int balance = remaining - payment;
                    String balanceText = Integer.toString(balance);
                    // The net view is overwritten with the balance, without the prefix; readers
                    // strip "Rs" with replace, which leaves an unprefixed number unchanged.
                    txtForNetAmount.setText(balanceText);
                    txtForBalance.setText("Rs" + balanceText);

                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s)
            {


            }
        });

        // Fires on typing and on every setText, including LoadData's saved discount and the clears
        // after removals. The reason field is visible exactly when the discount text is non-empty,
        // and an empty discount counts as 0 below.
        edittextDiscount.addTextChangedListener(new TextWatcher()
        {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count)
            {


                String getText = edittextDiscount.getText().toString();
                if (getText.equals(""))
                {
                    edittextdiscountReason.setVisibility(View.GONE);
                }
                else
                {

                    edittextdiscountReason.setVisibility(View.VISIBLE);
                }

                if (getText.equals(""))
                {
                    getText = "0";
                }
                getDiscount = Integer.parseInt(getText);

                getAmount = txtForShowAmount.getText().toString();
                // Every non-digit is removed, so "Rs650" becomes "650". A gross of exactly "0" or
                // blank leaves net and balance untouched, and only other digit strings reach the
                // subtraction.
                getAmount = getAmount.replaceAll("[\\D]", "");
                if (getAmount.equals("0"))
                {
                    amount = Integer.parseInt(getAmount);
                }
                else if (getAmount.equals(""))
                {
                    amount = 0;
                    amount = amount + 0;
                }
                else
                {
                    // Subtracts from convertToInt rather than from the parsed gross; for example
                    // convertToInt 650 with discount 50 writes net "600" and balance "Rs600".
                    result = convertToInt - getDiscount;
                    String convertToString = Integer.toString(result);
                    txtForNetAmount.setText(convertToString);
                    txtForBalance.setText("Rs" + convertToString);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });


        spinnerForGender = (Spinner) findViewById(R.id.spinnerForGender);
        adapter_gender = new ArrayAdapter<String>(this, R.layout.spinner_item, new String[]{"Male", "Female", "Trans"});

        spinnerForGender.setAdapter(adapter_gender);
        // Both spinners report to onItemSelected, which tells them apart by view id.
        spinnerForGender.setOnItemSelectedListener(this);

        spinnerforTitle = (Spinner) findViewById(R.id.spinnerForTitle);
        adapter_title = new ArrayAdapter<String>(this, R.layout.spinner_item, new String[]{"Mr.", "Mrs.", "Miss.", "Baby.", "Baba.", "Dr."});

        spinnerforTitle.setAdapter(adapter_title);
        spinnerforTitle.setOnItemSelectedListener(this);

        autoCompleteTextView = (AutoCompleteTextView) findViewById(R.id.autoCompleteSearchTest);
        // Suggestions start after one typed character.
        autoCompleteTextView.setThreshold(1);

        arraylistForAddTests = new ArrayList<String>();
        arraylistForAddTests.clear();

        listvw = (ListView) findViewById(R.id.listForShowTests);

        // cd is kept for executeTask's check, while this start-up check asks the
        // ConnectivityManager directly.
        cd = new ConnectionDetector(getApplicationContext());
        ConnectivityManager conMgr = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = conMgr.getActiveNetworkInfo();
        if (activeNetwork != null && activeNetwork.isConnectedOrConnecting())
        {
            // Starts the load chain: the catalog first, whose successful parse then starts
            // LoadData.
            new PatientReportAsync().execute();
        }

    }

    /**
     * Called when a suggestion is chosen. It compares the box text with each catalog value, and on
     * an exact match either rejects a duplicate with a toast or inserts the entry and recalculates
     * amounts through getTestsValue. Text equal to no catalog value changes nothing.
     */
    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id)
    {

        String get = autoCompleteTextView.getText().toString();
        // test is rebuilt from the catalog on every click, so it always mirrors arraylistaddtest.
        test = new ArrayList<String>();
        test.clear();
        for (int i = 0; i < arraylistaddtest.size(); i++)
        {
            String chetan = arraylistaddtest.get(i).getValue().toString();
            test.add(chetan);
        }
        for (int i = 0; i < test.size(); i++)
        {
            if (get.equals(test.get(i).toString()))
            {
                // Duplicates are judged by string equality against the selected list, whether the
                // earlier entry came from a click or from LoadData.
                if (arraylistForAddTests.contains(get))
                {
                    Toast.makeText(EditSample.this, "You Have Already Selected", Toast.LENGTH_SHORT).show();
                    autoCompleteTextView.setText("");
                    return;
                }
                else
                {
                    // Index 0 puts the newest test at the top of the list.
                    arraylistForAddTests.add(0, get);
                    Toast.makeText(EditSample.this, "Test SuccessFully Added", Toast.LENGTH_SHORT).show();
                    autoCompleteTextView.setText("");

                    // A fresh adapter over the same list replaces the old one each time rather
                    // than notifying it.
                    CustomListAdapterr customListAdapter = new CustomListAdapterr(EditSample.this, arraylistForAddTests);
                    listvw.setAdapter(customListAdapter);
                    listvw.setVisibility(View.VISIBLE);
                    getTestsValue();
                    // Returning true after passing the event to the list itself consumes each
                    // touch here, so the list scrolls on its own inside its parent while the
                    // finger is down.
                    listvw.setOnTouchListener(new View.OnTouchListener()
                    {

                        @Override
                        public boolean onTouch(View view, MotionEvent motionEvent)
                        {
                            switch (motionEvent.getAction())
                            {
                                case MotionEvent.ACTION_DOWN:
                                    // Disallow ScrollView to intercept touch events.
                                    view.getParent().requestDisallowInterceptTouchEvent(true);
                                    break;
                                case MotionEvent.ACTION_UP:
                                    // Allow ScrollView to intercept touch events.
                                    view.getParent().requestDisallowInterceptTouchEvent(false);
                                    break;
                            }

                            // Handle ListView touch events.
                            view.onTouchEvent(motionEvent);
                            return true;
                        }
                    });
                }
            }
        }
    }



    ///////////////////////TO SHOW UP THE REMAINING TESTS AMOUNTS AFTER DELETING SOME TESTS USING THIS FUNCTION //////
    public void getRemainingTestsValues(int TotalAmount)
    {
        // Writes the total to gross, net and balance, then reads gross back from the view. A zero
        // total clears discount and payment; otherwise a non-empty discount is taken off for net
        // and balance.
        int ttAmount, discount, netamount;
        String totalText = Integer.toString(TotalAmount);
        txtForShowAmount.setText("Rs" + totalText);
        txtForNetAmount.setText("Rs" + totalText);
        txtForBalance.setText("Rs" + totalText);

        String text2 = txtForShowAmount.getText().toString();

        String a1 = text2.replace("Rs", "");
        ttAmount = Integer.parseInt(a1);
        String discountText = edittextDiscount.getText().toString();

        // Clearing the discount fires its watcher, which hides the reason field and, with gross
        // "Rs0", leaves net alone. Clearing the payment then fires the payment watcher, which sets
        // balance to net.
        if (ttAmount == 0)
        {
            edittextDiscount.setText("");

            edittextPaymentAmount.setText("");

            discountText = "";
        }
        // For example, a total of 650 and discount 50 give net Rs600.
        if (!discountText.equals(""))
        {
            // The discount must be digits, or parseInt throws.
            discount = Integer.parseInt(discountText);

            String ShowAmount = txtForShowAmount.getText().toString();
            String ShowAmount1 = ShowAmount.replace("Rs", "");
            int convertToInt1 = Integer.parseInt(ShowAmount1);
            netamount = convertToInt1 - discount;
            String convertToString = Integer.toString(netamount);
            txtForNetAmount.setText("Rs" + convertToString);
            txtForBalance.setText("Rs" + convertToString);

        }

    }


    /**
     * Recomputes convertToInt from zero over the whole selected list and writes running totals to
     * the three amount views on every pass, so the last pass leaves the full total. On each pass a
     * non-empty discount is taken off for net and balance, then a non-empty payment is taken off
     * the balance only. For example, "A@250" and "B@400" with discount 50 and payment 100 end with
     * gross Rs650, net Rs600 and balance Rs500. An empty list leaves convertToInt at 0 and the
     * views untouched.
     */
    public void getTestsValue()
    {
        convertToInt = 0;
        for (int i = 0; i < arraylistForAddTests.size(); i++)
        {
            // each entry ends with "@<price>"
            String chetan = arraylistForAddTests.get(i).toString();
            // The greedy pattern removes everything up to the last '@', so "X@Y@300" yields 300;
            // an entry with no '@' stays whole and parseInt throws.
            chetan = chetan.replaceAll(".*@", "");
            int convertToInt2 = Integer.parseInt(chetan);
            convertToInt = convertToInt + convertToInt2;
            str_amount = Integer.toString(convertToInt);
            txtForShowAmount.setText("Rs" + str_amount);
            txtForNetAmount.setText("Rs" + str_amount);
            txtForBalance.setText("Rs" + str_amount);
            String disc = edittextDiscount.getText().toString();
            int netamount;
            String netAmt, paytAmt;
            String payamount = edittextPaymentAmount.getText().toString();

            // With both fields blank, net and balance simply repeat the gross written above.
            if (disc.equals("") && payamount.equals(""))
            {
                txtForNetAmount.setText("Rs" + str_amount);
                txtForBalance.setText("Rs" + str_amount);
            }

            if (!disc.equals(""))
            {
                int discount = Integer.parseInt(disc);

                String text1 = txtForShowAmount.getText().toString();
                String text2 = text1.replace("Rs", "");
                int text3 = Integer.parseInt(text2);

                netamount = text3 - discount;
                netAmt = Integer.toString(netamount);
                txtForNetAmount.setText("Rs" + netAmt);
                txtForBalance.setText("Rs" + netAmt);

            }
            // Net is read after the discount step, so the payment is taken from the discounted
            // amount.
            if (!payamount.equals(""))
            {
                int payment = Integer.parseInt(payamount);
                String netText = txtForNetAmount.getText().toString();
                netText = netText.replace("Rs", "");
                int net = Integer.parseInt(netText);
                int finalAmount = net - payment;
                paytAmt = Integer.toString(finalAmount);
                txtForBalance.setText("Rs" + paytAmt);
            }
        }
    }


    /**
     * Stores the chosen gender or title text, told apart by the spinner's view id.
     */
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id)
    {
        Spinner sp = (Spinner) parent;

        if (sp.getId() == R.id.spinnerForGender)
        {
            selectgender = spinnerForGender.getItemAtPosition(position).toString();
        }
        else if (sp.getId() == R.id.spinnerForTitle)
        {
            title = spinnerforTitle.getItemAtPosition(position).toString();
        }
    }

    /**
     * Builds getKeys only when tests are selected; otherwise getKeys keeps its last value, which
     * is empty before any build. It then starts GetAmount. Without a connection it shows an alert
     * and sends nothing.
     */
    private void executeTask() {
        isInternetPresent = cd.isConnectingToInternet();
        if (isInternetPresent)
        {
            if(arraylistForAddTests.size()>0)
            {
                getValueFromAdapter();
            }
            new GetAmount().execute();
        } else {
            alert.showAlertDialog(EditSample.this, "Internet Connection Error",
                    "Please connect to working Internet connection", false);
        }
    }

    /**
     * The up arrow behaves like back, with the same slide animation the cancel button uses.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {

            case android.R.id.home: {
                onBackPressed();
                overridePendingTransition(R.anim.slide_in_right,
                        R.anim.slide_out_left);
            }
            return true;

        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Turns the selected entries into catalog keys by exact value match, in selection order, each
     * followed by a comma. An entry equal to no catalog value adds no key, and one equal to
     * several catalog values adds each key. getValues grows by one item for every match.
     */
    public void getValueFromAdapter() {
        try {
            // Both strings are reset first so repeated confirms do not pile up keys.
            getKeys = "";
            getValues = "";
            for (int i = 0; i < arraylistForAddTests.size(); i++) {
                String chetan = arraylistForAddTests.get(i);

                for (int j = 0; j < arraylistaddtest.size(); j++) {
                    String strValue = arraylistaddtest.get(j).getValue()
                            .toString();
                    if (chetan.equals(strValue)) {
                        key = arraylistaddtest.get(j).getKey().toString();
                        getKeys = getKeys + key + ",";
                        getValues = getValues + keyy + ",";
                    }
                }
            }
            System.out.print(getKeys);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    public void onNothingSelected(AdapterView<?> arg0)
    {

    }

    /**
     * Posts the edited appointment through EditItem and returns to MainActivity on success.
     */
    class GetAmount extends AsyncTask<Void, Void, String> {
        String Status = "";
        String result;
        JSONObject json;
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The non-cancelable dialog holds the screen until onPostExecute dismisses it.
            dlgProgress = new ProgressDialog(EditSample.this);
            dlgProgress.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            dlgProgress.setCanceledOnTouchOutside(false);
            dlgProgress.setMessage("Please wait while loading...");
            dlgProgress.setCancelable(false);
            dlgProgress.show();

        }
        @Override
        protected String doInBackground(Void... params)
        {
            service = new SoapService();

            String url= IPAddressForProApp.IpAddress;
            SoapObject request = new SoapObject("http://tempuri.org/","EditItem");
            // Reads the amount views; "Rs" is stripped from gross, net and discount so bare digits
            // are sent.
            String discount = edittextDiscount.getText().toString();
            String grossAmount = txtForShowAmount.getText().toString();
            String netAmount = txtForNetAmount.getText().toString();

            String chetanDis = grossAmount.replaceAll("Rs", "");
            String chetanDis1 = discount.replaceAll("Rs", "");
            String chetanDis2 = netAmount.replaceAll("Rs", "");

            // AppId comes from the Appid extra and Phleboid from PhleboAssignID, both read in
            // onCreate.
            request.addProperty("AppId", appid);
            request.addProperty("ItemData", getKeys);
            request.addProperty("Phleboid", pheappid);
            request.addProperty("phleboname", phleboname);
            request.addProperty("GrossAmount", chetanDis);
            request.addProperty("NetAmount", chetanDis2);
            request.addProperty("Discount", chetanDis1);
            String SOAP_ACTION = "http://tempuri.org/EditItem";
            String webMethName = "EditItem";
            // The first attempt uses the base address as is, without the method name.
            result = service.mobisoap(webMethName, "http://tempuri.org/", url, SOAP_ACTION, request);
            try {

                // A reply that parses as a JSON array counts as success; an empty array leaves
                // flag unchanged.
                JSONArray jsonRoot = new JSONArray(result);

                if (jsonRoot.length() > 0) {
                    flag = 1;
                }
            } catch (JSONException e) {
                // retry against the fallback address
                flag = 2;
                // The retry appends the method name to the alternative address, and its reply is
                // returned without a parse check, so onPostExecute handles a bad one.
                url = Utilit.CheckConnection1(flag);
                result = service.mobisoap(webMethName, "http://tempuri.org/", url + "" + webMethName, SOAP_ACTION, request);
                e.printStackTrace();
            }


            return result;
        }

        @Override
        protected void onPostExecute(String result) {
            // Dismisses through the shared field, which holds this task's dialog unless another
            // task has replaced it since.
            if (dlgProgress != null && dlgProgress.isShowing())
            {
                dlgProgress.dismiss();
            }
            try
            {
                jsonArray = new JSONArray(result);
                // The first object with an AppointmentID leaves for MainActivity. An empty array shows
                // no message and keeps this screen open.
                for (int m=0;m<jsonArray.length();m++)
                {
                    JSONObject c = jsonArray.getJSONObject(m);
                    // getString throws when AppointmentID is absent, which lands in the catch
                    // below and shows the error toast.
                    if (c.getString("AppointmentID") != null) {
                        Toast.makeText(getApplicationContext(),
                                "Updated sample successfully", Toast.LENGTH_LONG)
                                .show();
                        final Intent intent = new Intent(EditSample.this,
                                MainActivity.class);
                        overridePendingTransition(R.anim.slide_in_right,
                                R.anim.slide_out_left);

                        startActivity(intent);
                        finish();

                    }
                    else {
                        Toast.makeText(getApplicationContext(),
                                "Somthing went worng", Toast.LENGTH_LONG)
                                .show();
                        Log.e("ServiceHandler", "Couldn't get any data from the url");

                    }
                }
            }
            catch (JSONException e)
            {
                e.printStackTrace();
                // Reached when the reply is not a JSON array or an object lacks AppointmentID; the
                // screen stays open so the user can confirm again.
                Toast.makeText(getApplicationContext(),
                        "Somthing went worng", Toast.LENGTH_LONG)
                        .show();
            }
        }
    }

    /**
     * Confirm button handler; all sending goes through executeTask.
     */
    private class clickconform implements View.OnClickListener
    {
        @Override
        public void onClick(View view)
        {
            executeTask();
        }
    }

    /**
     * Shows the selected entries with a remove button on each row. It keeps the caller's list
     * object, so removing a row also removes the entry from arraylistForAddTests, and it then
     * recomputes the totals from what remains.
     */
    private class CustomListAdapterr extends BaseAdapter
    {
        private Context mContext;
        private ArrayList<String> list;
        private LayoutInflater inflater;

        public CustomListAdapterr(Context context, ArrayList<String> testName)
        {
            mContext = context;
            list = testName;
            inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        @Override
        public int getCount()
        {
            return list.size();
        }

        @Override
        public Object getItem(int arg0)
        {
            // Yields the position as an Integer rather than the entry text.
            return arg0;
        }

        @Override
        public long getItemId(int arg0)
        {
            return arg0;
        }

        @Override
        public View getView(final int pos, View view, ViewGroup viewGroup)
        {
            MainListHolder holder;

            // Rows are inflated once and reused; the holder stored in the tag spares repeated
            // findViewById calls.
            if (view == null)
            {
                holder = new MainListHolder();

                // Inflating with a null parent means the row layout's own root layout parameters
                // are not applied against the list.
                view = inflater.inflate(R.layout.tests, null);
                holder.textview = (TextView) view.findViewById(R.id.txtForTests);
                holder.imgbtnCancel = (ImageButton) view.findViewById(R.id.imgbtnForRemoveTests);
                view.setTag(holder);
            }
            else
            {
                holder = (MainListHolder) view.getTag();
            }
            holder.textview.setText(list.get(pos));

            // The listener is set on every bind, so pos matches the row's current position;
            // notifyDataSetChanged rebinds the rows with fresh positions.
            holder.imgbtnCancel.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View view)
                {
                    list.remove(pos);
                    notifyDataSetChanged();
                    // convertToInt is rebuilt here too, so the discount watcher later subtracts
                    // from the remaining total.
                    convertToInt = 0;
                    if (list.size() > 0)
                    {
                        // getRemainingTestsValues is called once per entry with the running sum,
                        // and the last call carries the full total. For example,
                        // "X@250" and "Y@400" give calls with 250 and then 650.
                        for (int i = 0; i < list.size(); i++)
                        {
                            String chetan = list.get(i).toString();
                            chetan = chetan.replaceAll(".*@", "");
                            int convertToInt2 = Integer.parseInt(chetan);
                            convertToInt = convertToInt + convertToInt2;
                            getRemainingTestsValues(convertToInt);
                        }
                    }
                    // Gross is cleared before the discount, so the discount watcher fired by that
                    // setText sees a blank gross and leaves net alone; net and balance are then
                    // blanked explicitly, while the payment field keeps its text.
                    if (list.isEmpty())
                    {
                        autoCompleteTextView.setText("");
                        txtForShowAmount.setText("");
                        edittextDiscount.setText("");
                        txtForNetAmount.setText("");
                        txtForBalance.setText("");
                    }
                }
            });

            return view;
        }

        class MainListHolder
        {
            TextView textview;
            ImageButton imgbtnCancel;
        }

    }


    /**
     * Loads the appointment's saved selection through selectItem, keyed by AppId, with the same
     * single retry as the other tasks, then fills the discount and the selected list from it.
     * PatientReportAsync starts it only after the catalog parsed.
     */
    public class LoadData extends AsyncTask<Void, Void, String> {
        String Status = "";
        String result;
        JSONObject json;
        JSONArray jsonArray;
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            dlgProgress = new ProgressDialog(EditSample.this);
            dlgProgress.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            dlgProgress.setCanceledOnTouchOutside(false);
            dlgProgress.setMessage("Please wait while loading...");
            dlgProgress.setCancelable(false);
            dlgProgress.show();
        }
        @Override
        protected String doInBackground(Void... params) {
            service = new SoapService();

            String url= IPAddressForProApp.IpAddress;
            SoapObject request = new SoapObject("http://tempuri.org/","selectItem");
            request.addProperty("AppId", appid);
            String SOAP_ACTION = "http://tempuri.org/selectItem";
            String webMethName = "selectItem";
            result = service.mobisoap(webMethName, "http://tempuri.org/", url, SOAP_ACTION, request);

            try {

                JSONArray jsonRoot = new JSONArray(result);

                if (jsonRoot.length() > 0) {
                    flag = 1;
                }
            } catch (JSONException e) {
                // retry against the fallback address
                flag = 2;
                url = Utilit.CheckConnection1(flag);
                result = service.mobisoap(webMethName, "http://tempuri.org/", url + "" + webMethName, SOAP_ACTION, request);
                e.printStackTrace();
            }

            return result;
        }

        @Override
        protected void onPostExecute(String result) {
            if (dlgProgress != null && dlgProgress.isShowing()) {
                dlgProgress.dismiss();
            }
            // Rows parsed before a JSONException stay; a null reply leaves the list empty and
            // nothing below runs.
            arraylistaddtestt = new ArrayList<InvestigationTestsModell>();
            arraylistaddtestt.clear();
            if (result != null) {
                try {
                    jsonarray = new JSONArray(result);
                    for (int i = 0; i < jsonarray.length(); i++) {
                        JSONObject getJsonObject = jsonarray.getJSONObject(i);
                        investigavionTestt = new InvestigationTestsModell();
                        // A missing ItemID, ItemName or DiscountOnTotal key throws and stops
                        // parsing at that row.
                        investigavionTestt.setKey(getJsonObject.getString(TAG_TYPEIDD));
                        investigavionTestt.setValue(getJsonObject.getString(TAG_ITEMM));
                        investigavionTestt.setDiscount(getJsonObject.getString(TAG_ITEMM_DIS));
                        arraylistaddtestt.add(investigavionTestt);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            } else {
                Log.e("ServiceHandler", "Couldn't get any data from the url");

            }

            testsArraylist = new ArrayList<String>();
            testsArraylist.clear();
                for (int i = 0; i < arraylistaddtestt.size(); i++) {

                    String chetanDiscount = arraylistaddtestt.get(i).getDiscount().toString();
                    if (chetanDiscount.length() > 0) {
                        // Filling the field fires the discount watcher, which shows the reason
                        // field and recalculates net from convertToInt.
                        discountWatcherOn = false;

                        edittextDiscount.setText(chetanDiscount);
                    }

                    String chetan = arraylistaddtestt.get(i).getValue().toString();
                    if (chetan.length() > 0) {
                        // Each comma-separated part becomes one selected entry, appended at the
                        // end in saved order; for example "A@250,B@400" adds two entries worth 650
                        // in total.
                        TestsList = new ArrayList<String>(Arrays.asList(chetan.split(",")));
                        for (int ij = 0; ij < TestsList.size(); ij++) {
                            getTestValue1 = TestsList.get(ij).toString();
                            arraylistForAddTests.add(getTestValue1);
                            Log.i("nnnnnn", arraylistForAddTests.toString());
                            // Each part must end in '@' and digits, or parseInt throws here.
                            int convertToInt4 = Integer.parseInt(getTestValue1.replaceAll(".*@", ""));
                            convertToInt1 = convertToInt1 + convertToInt4;
                            str2 = Integer.toString(convertToInt1);

                            // The adapter is rebuilt and getTestsValue rerun after every entry, so
                            // the totals follow the list as it grows.
                            CustomListAdapterr customListAdapteradmin = new CustomListAdapterr(EditSample.this, arraylistForAddTests);
                            listvw.setAdapter(customListAdapteradmin);
                            listvw.setVisibility(View.VISIBLE);
                            getTestsValue();
                            listvw.setOnTouchListener(new View.OnTouchListener() {

                                @Override
                                public boolean onTouch(View view, MotionEvent motionEvent) {
                                    switch (motionEvent.getAction()) {
                                        case MotionEvent.ACTION_DOWN:
                                            // Disallow ScrollView to intercept touch events.
                                            view.getParent().requestDisallowInterceptTouchEvent(true);
                                            break;

                                        case MotionEvent.ACTION_UP:
                                            // Allow ScrollView to intercept touch events.
                                            view.getParent().requestDisallowInterceptTouchEvent(false);
                                            break;
                                    }

                                    // Handle ListView touch events.
                                    view.onTouchEvent(motionEvent);
                                    return true;
                                }
                            });

                            // This sets gross to the running sum; the net amount getTestsValue just
                            // wrote keeps the saved discount.
                            txtForShowAmount.setText("Rs" + str2);

                        }
                    }
                }
        }
    }

    /**
     * Loads the test catalog through BindInvestigation with no parameters, retrying once at the
     * alternative address like the other tasks, then fills arraylistaddtest and the autocomplete
     * suggestions.
     */
    public class PatientReportAsync extends AsyncTask<Void, Void, String> {
        String Status = "";
        String result;
        JSONObject json;
        JSONArray jsonArray;
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            dlgProgress = new ProgressDialog(EditSample.this);
            dlgProgress.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            dlgProgress.setCanceledOnTouchOutside(false);
            dlgProgress.setMessage("Please wait while loading...");
            dlgProgress.setCancelable(false);
            dlgProgress.show();
        }

        @Override
        protected String doInBackground(Void... params) {
            service = new SoapService();

            String url= IPAddressForProApp.IpAddress;
            SoapObject request = new SoapObject("http://tempuri.org/","BindInvestigation");
            String SOAP_ACTION = "http://tempuri.org/BindInvestigation";
            String webMethName = "BindInvestigation";
            result = service.mobisoap(webMethName, "http://tempuri.org/", url, SOAP_ACTION, request);

            try {

                JSONArray jsonRoot = new JSONArray(result);

                if (jsonRoot.length() > 0) {
                    flag = 1;
                }
            } catch (JSONException e) {
                // retry against the fallback address
                flag = 2;
                url = Utilit.CheckConnection1(flag);
                result = service.mobisoap(webMethName, "http://tempuri.org/", url + "" + webMethName, SOAP_ACTION, request);
                e.printStackTrace();
            }

            return result;
        }

        @Override
        protected void onPostExecute(String result) {
            if (dlgProgress != null && dlgProgress.isShowing()) {
                dlgProgress.dismiss();
            }
            arraylistaddtest = new ArrayList<InvestigationTestsModel>();
            arraylistaddtest.clear();
            if (result != null) {
                try {
                    jsonarray = new JSONArray(result);
                    for (int i = 0; i < jsonarray.length(); i++) {
                        JSONObject getJsonObject = jsonarray.getJSONObject(i);
                        investigavionTest = new InvestigationTestsModel();
                        // Each object needs itemID and TypeName; a missing key throws and LoadData
                        // is then not started.
                        investigavionTest.setKey(getJsonObject.getString(TAG_TYPEID));
                        investigavionTest.setValue(getJsonObject.getString(TAG_ITEM));
                        arraylistaddtest.add(investigavionTest);
                    }
                    // LoadData starts only after the whole catalog parsed, so saved entries can
                    // later be matched to catalog keys in getValueFromAdapter.
                    new LoadData().execute();
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            } else {
                Log.e("ServiceHandler", "Couldn't get any data from the url");

            }

            testsArraylist = new ArrayList<String>();
            testsArraylist.clear();
            // Suggestions are the catalog names in reply order; after a failure this list is empty
            // and the box suggests nothing.
            for (int i = 0; i < arraylistaddtest.size(); i++) {
                String chetan = arraylistaddtest.get(i).getValue().toString();
                testsArraylist.add(chetan);
            }

            ArrayAdapter<String> adapter = new ArrayAdapter(EditSample.this, R.layout.spinner_item, testsArraylist);
            autoCompleteTextView.setAdapter(adapter);
            // The activity handles suggestion clicks, and this is the only place that listener is
            // set, so onItemClick never runs before arraylistaddtest exists.
            autoCompleteTextView.setOnItemClickListener(EditSample.this);
        }
    }
}
