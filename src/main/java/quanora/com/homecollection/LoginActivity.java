/*
 * Signs a field user in. The user picks a role from a dialog list and enters a user ID and
 * password, and a background task sends all three to the SOAP Login method. onCreate wires the
 * role box to showDialog(1) and the save button to executeTask, which checks the form and the
 * connection before it starts PatientReportAsync. On a reply containing EmployeeID, the task
 * writes the first row's employee and centre IDs, the role and the user name to the MyPrefs
 * preferences. The role then decides whether MainActivity or HomePageDelivery opens. The chosen
 * role lives in centername, which both the dialog and the task read.
 */
package quanora.com.homecollection;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.simple.parser.JSONParser;
import org.json.simple.parser.ParseException;
import org.ksoap2.serialization.SoapObject;

/**
 * setHeading, showProgressDialog, hideProgressDialog and hideBaseServerErrorAlertBox are called
 * below without being defined here, so they come from BaseActivity.
 */
public class LoginActivity extends BaseActivity {

    LinearLayout specialityParent, titleParent, genderHeadingParent, titleHeadingParent, genderParent,
            ageHeadingParent, ageParent;
    TextView titleText;
    ListView dialog_ListView, title_ListView;
    EditText nameText, mobileText, ageText;
    Button confirm_button;
    String center_id;

    AlertDialogManager alert = new AlertDialogManager();
    Boolean isInternetPresent = false;
    ConnectionDetector cd;
    String otp = "";
    ProgressDialog dialog;
    String[] titleList = {"Mr.", "Mrs.", "Ms.", "Dr.", "Baby", "Mast."};
    EditText username,password;
    public static final String MyPREFERENCES = "MyPrefs";
    Context mContext;
    HashSet<String> set_report;


    ArrayList<Department> resultList;
    JSONArray jsonarray = null;
    List<Center> centerList = new ArrayList<Center>();
    /**
     * These are the entries of the role dialog. The picked text becomes centername and is sent as
     * LoginType, and onPostExecute acts only on the exact values Phlebotomist and Delevery.
     * HttpAsyncTaskDepartments replaces this array with the placeholder followed by centre names.
     */
    String[] listContent = {"Phlebotomist", "Delevery"};
    TextView spinnerlogintype;
    DataListt ld1;
    String centername;
    static ArrayList<DataListt> reportList,
            listTemp;
    public SoapService service;
    ProgressDialog dlgProgress;
    /**
     * Set to 1 when the first Login reply parses as a non-empty JSON array. Set to 2 when it does
     * not parse and the second address is tried. An empty array leaves the value unchanged.
     */
    int flag;
    private RadioGroup radioSexGroup;
    private RadioButton radioSexButton;
    private RadioButton radioMale, radioFemale;
    SharedPreferences sharedpreferences;
    SharedPreferences.Editor editor;
    final Context context = this;
    /**
     * Maps each trimmed centre name to its centre ID. Only HttpAsyncTaskDepartments fills it, and
     * ItemClickListener looks the picked entry up here.
     */
    Map<String, String> membersMap = new HashMap<String, String>();
    List<Department> departmentList = new ArrayList<Department>();
    Map<String, String> uniqueDoctor = new HashMap<String, String>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.login_activity);

        setHeading("          Home Collection");
        username = (EditText) findViewById(R.id.edittxtUsername);
        password = (EditText) findViewById(R.id.edittxtPassword);
        specialityParent = (LinearLayout) findViewById(R.id.specialityParent);
        spinnerlogintype = (TextView) findViewById(R.id.specialityText);

        // executeTask compares against this placeholder to tell that no role was picked, so the
        // two literals must stay identical.
        spinnerlogintype.setText("SELECT USER TYPES");
        specialityParent.setOnClickListener(new SpecialityClickListener());

        cd = new ConnectionDetector(getApplicationContext());
        sharedpreferences = getSharedPreferences(MyPREFERENCES, Context.MODE_PRIVATE);
        // The later login writes in PatientReportAsync go through this editor, not through a new
        // one.
        editor = sharedpreferences.edit();

        confirm_button = (Button) findViewById(R.id.btnSave);
        confirm_button.setOnClickListener(new clickconform());

    }

    /**
     * The checks run in order and stop at the first failure: role, then user name, then password,
     * then connectivity. A request starts only when all four pass. Emptiness is tested on raw
     * length, so a name made only of spaces passes here even though it is trimmed before sending.
     */
    private void executeTask() {
        if (spinnerlogintype.getText().toString().contentEquals("SELECT USER TYPES")) {
            Toast.makeText(getApplicationContext(), "Select user type.", Toast.LENGTH_LONG).show();
        } else if (username.getText().length() == 0) {
            Toast.makeText(this, "Enter Username.", Toast.LENGTH_LONG).show();
            username.requestFocusFromTouch();
        } else if (password.getText().length() == 0) {
            Toast.makeText(this, "Enter Password.", Toast.LENGTH_LONG).show();
            password.requestFocusFromTouch();
        } else {
            isInternetPresent = cd.isConnectingToInternet();
            if (isInternetPresent) {
                callAddMember();
            } else {
                alert.showAlertDialog(LoginActivity.this,
                        "Internet Connection Error",
                        "Please connect to working Internet connection",
                        false);
            }
        }

    }

    /**
     * A fresh task is created on each attempt because an AsyncTask instance can execute only once.
     * Its modal, non-cancelable progress dialog holds the screen until the reply arrives.
     */
    private void callAddMember() {
        new PatientReportAsync().execute();
    }

    class clickconform implements android.view.View.OnClickListener {
        public void onClick(View v) {
            executeTask();
        }
    }


    class SpecialityClickListener implements View.OnClickListener {
        public void onClick(View v) {
            // onCreateDialog handles only id 1. With managed dialogs, the Activity builds the
            // dialog on the first showDialog(1) and reuses it on later calls.
            showDialog(1);
        }
    }

    /**
     * Builds the role picker for id 1 and returns null for any other id. The adapter wraps the
     * array that listContent refers to at build time, so if the field is later pointed at a new
     * array, a dialog already built keeps the old entries.
     */
    protected Dialog onCreateDialog(int id) {
        switch (id) {
            case 1:
                final Dialog dialog = new Dialog(this);
                dialog.setContentView(R.layout.specialitylayout);
                dialog.setTitle("Search Centre");
                dialog.setCancelable(true);
                dialog.setCanceledOnTouchOutside(true);

                dialog.setOnCancelListener(new CancelListener());
                dialog.setOnDismissListener(new DismissListener());


                dialog_ListView = (ListView) dialog.findViewById(R.id.dialoglist);
                ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, R.layout.listlayout, listContent);
                dialog_ListView.setAdapter(adapter);
                dialog_ListView
                        .setOnItemClickListener(new ItemClickListener());
                return dialog;

        }
        return null;
    }

    class CancelListener implements DialogInterface.OnCancelListener {
        public void onCancel(DialogInterface dialog) {
        }
    }

    class DismissListener implements DialogInterface.OnDismissListener {
        public void onDismiss(DialogInterface dialog) {
        }
    }

    class ItemClickListener implements AdapterView.OnItemClickListener {
        /**
         * Records the tapped entry as the role: it becomes the box text and centername. The
         * entry's ID from membersMap is saved through AppUser and then read back into center_id.
         * The ID is null when the map has no such name, as with the two built-in roles.
         * dismissDialog, not removeDialog, closes the picker, so the same instance returns on the
         * next showDialog(1).
         */
        public void onItemClick(AdapterView<?> parent, final View view, int position, long id) {
            spinnerlogintype.setText(parent.getItemAtPosition(position).toString());

            if (parent.getItemAtPosition(position).toString() != "SELECT USER TYPES") {
                spinnerlogintype.setText(parent.getItemAtPosition(position).toString());
                centername = parent.getItemAtPosition(position).toString();
                spinnerlogintype.setText(centername);
                AppUser.setSelectedPatientId(LoginActivity.this,
                        membersMap.get(centername));
                AppUser.setSelectedPatientDetail(LoginActivity.this, centername);
                // center_id is read back from AppUser after the write instead of being taken from
                // membersMap directly.
                center_id = AppUser.getSelectedPatientId(context);
            }

            dismissDialog(1);
        }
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

            // Kept in an activity field so that onPostExecute can close it. Because it cannot be
            // cancelled, the user waits for the whole request, including any second attempt.
            dlgProgress = new ProgressDialog(LoginActivity.this);
            dlgProgress.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            dlgProgress.setCanceledOnTouchOutside(false);
            dlgProgress.setMessage("Please wait while loading...");
            dlgProgress.setCancelable(false);
            dlgProgress.show();
        }

        @Override
        protected String doInBackground(Void... params) {
            service = new SoapService();

            // The first attempt goes to IPAddressForProApp.IpAddress. The method name and SOAP
            // action must match the Login operation in the tempuri.org namespace.
            String networkurl = IPAddressForProApp.IpAddress;
            String method_name = "Login";
            String soap_action = "http://tempuri.org/Login";
            String namespace = "http://tempuri.org/";

            SoapObject request = new SoapObject(namespace, method_name);

            Log.d("loginType ", centername);
            // LoginType, UserID and Password are the request's parameter names. User ID and
            // password are trimmed, so spaces around them do not reach the service.
            request.addProperty("LoginType", centername);
            request.addProperty("UserID", username.getText().toString().trim());
            request.addProperty("Password", password.getText().toString().trim());

            result = service.mobisoap(method_name, namespace, networkurl,
                    soap_action, request);
            try {
                // A reply that parses as a JSON array is returned as it is, even when empty. Only
                // a parse failure leads to the second call.
                JSONArray jaapp = new JSONArray(result);
                if (jaapp.length() > 0) {
                    flag = 1;
                }
            } catch (JSONException e) {
                // Retry against the fallback address when the answer is not a JSON array
                flag = 2;
                networkurl = Utilit.CheckConnection1(flag)
                        + method_name;
                // The second reply is returned without any parse check, so whatever text it holds
                // goes straight to onPostExecute.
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
            // Phlebotomist opens MainActivity and Delevery opens HomePageDelivery; any other type
            // shows nothing. A login counts as successful when the raw text contains "EmployeeID",
            // checked before any parsing.
            if (centername.equals("Phlebotomist")){
                // Example: a reply of [{"EmployeeID":"12","CentreID":"3"}] passes, and it stores
                // type 12 and centrenid 3. A reply with no EmployeeID text anywhere shows the
                // username-and-password message.
                if (result.contains("EmployeeID")) {
                    try {
                        // This toast appears before parsing. If parsing then fails, an error toast
                        // follows and the user stays on this screen.
                        Toast.makeText(getApplicationContext(), "Successful Login.....", Toast.LENGTH_SHORT).show();
                        jsonArray = new JSONArray(result);
                        // The first row's values are stored and open the home screen; the loop
                        // ends there.
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject json_data = jsonArray.getJSONObject(i);

                            // getString throws JSONException when a row lacks EmployeeID or
                            // CentreID. The catch below then shows its error after the success
                            // toast has already appeared.
                            String type = json_data.getString("EmployeeID").toString();
                            String centre = json_data.getString("CentreID").toString();
                            // Within this class, ld1 is only assigned here. The new DataListt
                            // carries the employee ID.
                            ld1 = new DataListt();
                            ld1.setEmp(type);

                            Intent i1 = new Intent(LoginActivity.this, MainActivity.class);
                            sharedpreferences = getSharedPreferences(MyPREFERENCES, Context.MODE_PRIVATE);
                            // The four keys type, usertypeeee, usernam and centrenid go to the
                            // MyPrefs file through the editor from onCreate. Any reader of MyPrefs
                            // depends on this spelling. commit writes synchronously, so the values
                            // are stored before the next screen starts.
                            editor.putString("type", type);
                            editor.putString("usertypeeee", centername);
                            editor.putString("usernam", username.getText().toString().trim());
                            editor.putString("centrenid", centre);
                            editor.commit();
                            startActivity(i1);
                            // finish removes the login screen from the back stack, so Back from
                            // the home screen does not return here.
                            finish();
                            break;
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        Toast.makeText(getApplicationContext(), "Somthing went worng", Toast.LENGTH_LONG).show();

                    }
                } else {
                    Toast.makeText(getApplicationContext(), "Please enter correct username and password", Toast.LENGTH_LONG).show();
                    Log.e("ServiceHandler", "Couldn't get any data from the url");
                }
            }else if (centername.equals("Delevery")){
                // This branch follows the Phlebotomist flow step for step, but it opens
                // HomePageDelivery, and usertypeeee is stored as Delevery.
                if (result.contains("EmployeeID")) {
                    try {
                        Toast.makeText(getApplicationContext(), "Successful Login.....", Toast.LENGTH_SHORT).show();
                        jsonArray = new JSONArray(result);
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject json_data = jsonArray.getJSONObject(i);

                            String type = json_data.getString("EmployeeID").toString();
                            String centre = json_data.getString("CentreID").toString();
                            ld1 = new DataListt();
                            ld1.setEmp(type);

                            Intent i1 = new Intent(LoginActivity.this, HomePageDelivery.class);
                            sharedpreferences = getSharedPreferences(MyPREFERENCES, Context.MODE_PRIVATE);
                            editor.putString("type", type);
                            editor.putString("usertypeeee", centername);
                            editor.putString("usernam", username.getText().toString().trim());
                            editor.putString("centrenid", centre);
                            editor.commit();
                            startActivity(i1);
                            finish();
                            break;
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        Toast.makeText(getApplicationContext(), "Somthing went worng", Toast.LENGTH_LONG).show();

                    }
                } else {
                    Toast.makeText(getApplicationContext(), "Please enter correct username and password", Toast.LENGTH_LONG).show();
                    Log.e("ServiceHandler", "Couldn't get any data from the url");
                }
            }
        }
    }


    /**
     * Fetches a URL with ApiCall.GET. When the text contains Centre, it parses the reply's first
     * bracketed span into Department objects and runs the loop below for each element; otherwise
     * it shows a login error. Every exception inside the try, including one from a null reply, is
     * caught and printed. hideProgressDialog then runs on each of these paths, so the dialog from
     * onPreExecute is closed.
     */
    private class HttpAsyncTaskAddMember extends AsyncTask<String, Void, String> {

        @Override
        protected void onPreExecute() {
            showProgressDialog(LoginActivity.this, "Loading data.. Keep patience.");
        }

        @Override
        protected String doInBackground(String... urls) {
            return ApiCall.GET(urls[0]);
        }

        @Override
        protected void onPostExecute(String result) {
            Gson gson = new Gson();

            try {
                if (result.contains("Centre")) {
                    JSONParser parser = new JSONParser();

                    // Only the text from the first '[' to the first ']' is parsed. For example,
                    // x[{"a":1}]y yields [{"a":1}]. A nested array is cut at its first closing
                    // bracket. With no '[' in the reply, substring throws and the catch below
                    // handles it.
                    org.json.simple.JSONArray json = (org.json.simple.JSONArray) parser.parse(result.substring(result.indexOf('['), result.indexOf(']') + 1));
                    resultList = gson.fromJson(json.toString(), Department.getJsonArrayType());
                    for (Department re : resultList) {
                        Toast.makeText(LoginActivity.this, "Login Successfully.", Toast.LENGTH_LONG).show();
                        JSONParser parsers = new JSONParser();

                        org.json.simple.JSONArray jsonArray = (org.json.simple.JSONArray) parsers.parse(result.substring(result.indexOf('['), result.indexOf(']') + 1));
                        departmentList = gson.fromJson(jsonArray.toString(), Department.getJsonArrayType());
                        sharedpreferences = getSharedPreferences(MyPREFERENCES, Context.MODE_PRIVATE);
                        editor = sharedpreferences.edit();
                        Intent i1 = new Intent(LoginActivity.this, MainActivity.class);
                        i1.putExtra("empoloyee_id", ((Department) departmentList).getEmployeeID());
                        startActivity(i1);
                        editor.putString("empoloyee_id", ((Department) departmentList).getEmployeeID());
                    }

                } else {
                    Toast.makeText(LoginActivity.this, "Login error.", Toast.LENGTH_LONG).show();
                }
            } catch (Exception ex) {
                System.out.println(ex);
            }

            hideProgressDialog();
        }

    }


    private void TaskDepartments() {
    }

    /**
     * Loads the centre list. The reply's first bracketed span becomes Center objects, listContent
     * is rebuilt as the placeholder followed by each centre name, and membersMap gets each trimmed
     * name with its ID. A reply without '[' leaves both unchanged.
     */
    private class HttpAsyncTaskDepartments extends AsyncTask<String, Void, String> {

        @Override
        protected String doInBackground(String... urls) {
            return ApiCall.GET(urls[0]);
        }

        @Override
        protected void onPostExecute(String result) {
            Gson gson = new Gson();

            try {
                if (result.contains("[")) {
                    JSONParser parser = new JSONParser();

                    org.json.simple.JSONArray json = (org.json.simple.JSONArray) parser.parse(result.substring(result.indexOf('['), result.indexOf(']') + 1));
                    centerList = gson.fromJson(json.toString(), Center.getJsonArrayType());
                    // One extra slot holds the placeholder at index 0. Example: three centres give
                    // an array of four, with names at indexes 1 to 3.
                    listContent = new String[centerList.size() + 1];
                    Integer count = 0;

                    // Cleared first so that names from an earlier load do not remain. If two
                    // centres share a trimmed name, the later ID wins.
                    membersMap.clear();
                    listContent[count++] = "SELECT USER TYPES";
                    for (Center re : centerList) {
                        listContent[count++] = re.getCentreName();
                        membersMap.put(re.getCentreName().toString().trim(),
                                re.getCentreID());

                    }
                }
            } catch (ParseException e) {
                System.out.println("position: " + e.getPosition());
                System.out.println(e);

            }
        }

        class RetryClickListener implements View.OnClickListener {
            @Override
            public void onClick(View v) {
                hideBaseServerErrorAlertBox();
                TaskDepartments();
            }
        }

    }

}
