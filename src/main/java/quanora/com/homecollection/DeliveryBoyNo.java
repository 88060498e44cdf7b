/*
 * Records a dispatch cancellation with photo proof. It shows the appointment id, delivery-boy id,
 * cancel flag and cancel reason received by intent, lets the user take camera photos into three
 * slots, and sends the first photo with those values to the DispatchCancel SOAP method. Each
 * camera result is a thumbnail that onActivityResult writes as a PNG to a new temp path, scales to
 * 300×300, shows in the slot picked by counter and keeps as Base64 JPEG text. The four displayed
 * texts are written to this activity's private preferences before the camera opens and read back
 * in onCreate. Submitting needs a first photo and a connection, and a reply with status 1 clears
 * the preferences and opens the delivery home screen.
 */
package quanora.com.homecollection;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;
import org.xmlpull.v1.XmlPullParserException;

/**
 * One onClick serves the capture button, the three delete buttons and the three image views by
 * switching on the view id; the submit view has its own listener class.
 */
public class DeliveryBoyNo extends BaseActivity implements View.OnClickListener {

    TextView iscancletext,iscancleresion_text,date,pheloidd,appin_dd;
    ImageView imageView,imageView1,imageView2,imageView3;
    Bitmap resized;
    TextView submitalll;
    Drawable drawable;
    ArrayList arraylist;
    String mydata = null,getemailid = null,getaddress = null,Dob = null;
    Context mContext;
    /**
     * counter is the 1-based slot the next photo fills and moves up by one per stored photo;
     * captureImageTime counts photos taken since the last delete and gates the capture button at
     * 3; CAMERA_REQUEST (0) is the request code a camera result must carry; flag is written by the
     * background task.
     */
    int CAMERA_REQUEST = 0,counter = 1,flag,captureImageTime = 0;
    Button capturee,btn1,btn2,btn3;
    /**
     * Base64 text of each slot's photo; empty means that slot has never been filled. executeTask
     * refuses to submit while encodedImage1 is empty, and only encodedImage1 goes to
     * DispatchCancel.
     */
    String encodedImage1 = "",encodedImage2 = "",encodedImage3 = "";
    String iscalclestring,iscancleregion, pcupdate;

    /**
     * Built with this activity at field initialisation; onCreate creates its directories and
     * onActivityResult asks it for a fresh temp path for each photo.
     */
    FilePathGenerator filePathGenerator = new FilePathGenerator(this);
    /**
     * filePath is the last temp file written; tempPathN keeps the file of the photo currently in
     * slot N and is compared against arraylistPath by the delete methods.
     */
    String filePath="",tempPath1 ="",tempPath2 = "",tempPath3 = "";
    String iscancle,cancleresign,appid,formattedDate;
    String firstImagePath="",secondImagePath="",thirdImagePath="";
    SharedPreferences prefs;

    String phelbo_id,app_id,phleboAssignID,pickUpDate;

    ConnectionDetector cd;
    Boolean isInternetPresent = false;
    AlertDialogManager alert = new AlertDialogManager();

    ArrayList<String> arraylistForSaveImage,arraylistPath;

    ProgressDialog dlgProgress;

    /**
     * Read once when the activity instance is created, so a later change to
     * IPAddressForProApp.IpAddress does not reach postLoginData's transport.
     */
    String URL = IPAddressForProApp.IpAddress;
    /**
     * These identify the UploadImage call built in postLoginData; PatientReportAsync declares
     * local variables with the same names for DispatchCancel, which hide these inside
     * doInBackground.
     */
    private static String NAMESPACE = "http://tempuri.org/";
    private static String METHOD_NAME = "UploadImage";
    private static String SOAP_ACTION = "http://tempuri.org/UploadImage";

    private static final int REQUEST_CODE = 17;
    private static final int REQUEST_EXTERNAL_STORAGE = 1;
    private static String[] PERMISSIONS_STORAGE = {
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
    };
    private String[] galleryPermissions = {
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
    };
    String[] permissions = {Manifest.permission.WRITE_EXTERNAL_STORAGE};

    /**
     * True on API 23 and above, where storage permissions must be granted at run time.
     */
    protected boolean shouldAskPermissions() {
        return (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1);
    }

    public SoapService service;

    private static final int REQUEST_STORAGE = 112;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cameralayout_delivery);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);

        if(prefs != null){
            pheloidd.setText("");
            appin_dd.setText("");
            iscancletext.setText("");
            iscancleresion_text.setText("");

            prefs = getPreferences(MODE_PRIVATE);
            prefs.edit().remove("phelebo")
                    .remove("appoiment")
                    .remove("iscancle")
                    .remove("iscancleresion")
                    .clear()
                    .commit();
        }

        // The extra keys must match those DeliveryBoyRemarkNo puts: Appidddd, CancelRegion,
        // IsCancel and phelbo_id. These fields, not the text views, feed the DispatchCancel
        // request, so restored preference text changes only what is shown.
        Intent intent = getIntent();
        appid  = intent.getStringExtra("Appidddd");
        cancleresign  = intent.getStringExtra("CancelRegion");
        iscancle  = intent.getStringExtra("IsCancel");
        phleboAssignID  = intent.getStringExtra("phelbo_id");

        // Views are looked up only after setContentView; each is filled from the extras first so
        // the preference values below can overwrite it.
        pheloidd = (TextView) findViewById(R.id.d_pheloidd);
        pheloidd.setText(phleboAssignID);

        appin_dd = (TextView)findViewById(R.id.d_appin_dd);
        appin_dd.setText(appid);

        iscancletext = (TextView)findViewById(R.id.iscancle_text);
        iscancletext.setText(iscancle);

        iscancleresion_text = (TextView)findViewById(R.id.iscancleresion);
        iscancleresion_text.setText(cancleresign);

        // Values saved by capture, onClick and onBackPressed override the intent extras, but only
        // when non-empty. A screen rebuilt after the camera therefore shows what it had before the
        // camera opened, while a fresh open drops what an earlier dispatch saved.
        prefs = getPreferences(MODE_PRIVATE);
        if (savedInstanceState == null) prefs.edit().clear().commit();
        phelbo_id = prefs.getString("phelebo", null);
        if(!TextUtils.isEmpty(phelbo_id)){
            pheloidd.setText(phelbo_id);
        }
        app_id = prefs.getString("appoiment", null);
        if(!TextUtils.isEmpty(app_id)){
            appin_dd.setText(app_id);
        }
        iscalclestring = prefs.getString("iscancle", null);
        if(!TextUtils.isEmpty(iscalclestring)){
            iscancletext.setText(iscalclestring);
        }
        iscancleregion = prefs.getString("iscancleresion", null);
        if(!TextUtils.isEmpty(iscancleregion)){
            iscancleresion_text.setText(iscancleregion);
        }
        // On API 23 and above this asks for write access with request code 1 when it is not yet
        // granted. The screen does not wait for the answer; a failed temp-file write later
        // surfaces as the "Image not saved" toast from onActivityResult.
        requestRuntimePermission();

        // imageView gets no image from this class; captured photos go to imageView1 through
        // imageView3.
        imageView=(ImageView)findViewById(R.id.appointimageView);

        imageView1=(ImageView)findViewById(R.id.appointimageView1);

        imageView2=(ImageView)findViewById(R.id.appointimageView2);

        imageView3=(ImageView)findViewById(R.id.appointimageView3);

        submitalll = (TextView)findViewById(R.id.submitall);
        submitalll.setOnClickListener(new clickconform());

        btn1 = (Button) findViewById(R.id.btn1);
        btn1.setOnClickListener(this);

        btn2 = (Button) findViewById(R.id.btn2);
        btn2.setOnClickListener(this);

        btn3 = (Button) findViewById(R.id.btn3);
        btn3.setOnClickListener(this);
        // Must exist before the first camera result, since onActivityResult appends every temp
        // path to it, including ones whose write then fails.
        arraylistPath = new ArrayList<>();
        arraylistPath.clear();

        capturee = (Button)findViewById(R.id.button_image);

        // Both directories are set up on every onCreate, before any camera result can arrive.
        filePathGenerator.createProjectDirectory();
        filePathGenerator.createProjectTempDirectory();

        imageView1.setOnClickListener(this);
        imageView2.setOnClickListener(this);
        imageView3.setOnClickListener(this);
        capturee.setOnClickListener(this);

        // Used by executeTask to check the connection at the moment of submission rather than at
        // start-up.
        cd = new ConnectionDetector(getApplicationContext());

    }

    /**
     * Inner listener, so it reaches executeTask on the enclosing activity; it is attached only to
     * the submit view.
     */
    class clickconform implements android.view.View.OnClickListener{

        @Override
        public void onClick(View arg0) {
            executeTask();
        }
    }

    /**
     * Two preconditions come before sending: a first photo must exist, else a toast asks for it;
     * and a connection must be present, else the tap does nothing. When both hold, the submit
     * view's background is tinted blue and the DispatchCancel task starts.
     */
    private void executeTask() {

        if(encodedImage1.length() == 0){
            Toast.makeText(DeliveryBoyNo.this,"Captured Image One",Toast.LENGTH_SHORT).show();
        }else{
            isInternetPresent = cd.isConnectingToInternet();
            if (isInternetPresent) {
                // here isInternetPresent is true that is there is internet connection
                submitalll.getBackground().setColorFilter(Color.BLUE, PorterDuff.Mode.SRC_ATOP);
                callAddMember();
            }

        }
    }



    public void requestRuntimePermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (ContextCompat.checkSelfPermission(this,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(this,
                        new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                        REQUEST_EXTERNAL_STORAGE);
            }
        }
    }

    /**
     * Sends AppID and all three Base64 images to UploadImage on the calling thread and judges
     * success by whether the reply text contains the character 1. On success it opens
     * JurningComplete with AppID, PickUpDate and PhleboAssignID and finishes this screen.
     */
    public void postLoginData() {

        SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME);

        request.addProperty("AppID", appid);

        request.addProperty("Sample_Img", encodedImage1);

        request.addProperty("Patient_Img", encodedImage2);

        request.addProperty("TRF_Img", encodedImage3);

        System.out.println(request + "requestibggg");

        SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
        envelope.setOutputSoapObject(request);
        // Makes ksoap2 encode the request the way .NET web services expect.
        envelope.dotNet = true;
        try {
            HttpTransportSE androidHttpTransport = new HttpTransportSE(URL);
            // An XML parse failure from call is only printed; execution continues to getResponse
            // below.
            try {
                androidHttpTransport.call(SOAP_ACTION, envelope);
            } catch (XmlPullParserException e) {
                e.printStackTrace();
            }

            String data = envelope.getResponse().toString();
            System.out.println(data + "sample collection");

            if(data.contains("1")){
                Intent intent = new Intent(DeliveryBoyNo.this,JurningComplete.class);
                intent.putExtra("AppID", appid);
                intent.putExtra("PickUpDate", pickUpDate);
                intent.putExtra("PhleboAssignID", phleboAssignID);
                overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                startActivity(intent);
                DeliveryBoyNo.this.finish();

            }else {
                Toast toast = Toast.makeText(getApplicationContext(), "Service not available please try again",
                        Toast.LENGTH_SHORT);
                toast.setGravity(Gravity.CENTER, 0, 0);
                toast.show();
            }

        } catch (IOException e) {
            e.printStackTrace();
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Toast toast = Toast.makeText(getApplicationContext(),
                            "Unable to connect,please check your internet connection.",
                            Toast.LENGTH_SHORT);
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.show();
                }
            });

        }
    }

    /**
     * Runs DispatchCancel. onPreExecute shows a blocking spinner on the UI thread, doInBackground
     * makes the SOAP call off it, and onPostExecute dismisses the spinner and either leaves for
     * the home screen or shows an error toast.
     */
    public class PatientReportAsync extends AsyncTask<Void, Void, String> {
        String result;
        String Status = "";
        JSONObject json;
        JSONArray jsonArray;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Kept in the outer field so onPostExecute can dismiss it; because it cannot be
            // cancelled, it stops further taps on submit while the call runs.
            dlgProgress = new ProgressDialog(DeliveryBoyNo.this);
            dlgProgress.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            dlgProgress.setCanceledOnTouchOutside(false);
            dlgProgress.setMessage("Please wait while loading...");
            dlgProgress.setCancelable(false);
            dlgProgress.show();
        }

        @Override
        protected String doInBackground(Void... params) {
            // Creating service handler class instance
            service = new SoapService();
            String IpAddress = IPAddressForProApp.IpAddress;
            String METHOD_NAME = "DispatchCancel";
            String NAMESPACE = "http://tempuri.org/";
            String SOAP_ACTION = "http://tempuri.org/DispatchCancel";
            // Request fields come from the intent extras read in onCreate. CancelImage carries
            // only the first slot's photo, so photos in slots 2 and 3 are not sent by this call.
            SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME);
            request.addProperty("AppointmentId", appid);
            request.addProperty("CancelRegion", cancleresign);
            request.addProperty("IsCancel", iscancle);
            request.addProperty("DeliveryBoy", phleboAssignID);
            request.addProperty("CancelImage", encodedImage1);

            result = service.mobisoap(METHOD_NAME, NAMESPACE, IpAddress, SOAP_ACTION, request);
            try {
                // A reply that parses as a non-empty JSON array sets flag to 1, and an empty array
                // leaves flag as it was. A reply that fails to parse triggers one resend, and the
                // resend's reply is returned without being parsed.
                JSONArray jArray = new JSONArray(result);
                if (jArray.length() > 0) {
                    flag = 1;
                }
            } catch (JSONException ex) {
                flag = 2;
                // flag is set to 2 before the call because Utilit.CheckConnection1 receives it;
                // the address is its result with the method name appended.
                result = service.mobisoap(METHOD_NAME, NAMESPACE, Utilit.CheckConnection1(flag) + METHOD_NAME, SOAP_ACTION, request);
                ex.printStackTrace();
            }
            return result;
        }

        @Override
        protected void onPostExecute(String value) {
            // Guarded so a dialog that is missing or already closed is not dismissed.
            if ((dlgProgress != null) && dlgProgress.isShowing()) {
                dlgProgress.dismiss();
            }
            System.out.println(value + "DispatchCancel");

            // Success is a reply whose status is 1; an error text or a refusal is not.
            if ("1".equals(Utility.JsonSerise1(value)[0])) {

                // Blanks the four texts and clears every key in this activity's preferences file,
                // so the next fresh open of this screen starts empty; finish() then removes this
                // screen from the back stack.
                pheloidd.setText("");
                appin_dd.setText("");
                iscancletext.setText("");
                iscancleresion_text.setText("");
                getPreferences(MODE_PRIVATE).edit().clear().commit();

                Intent intent = new Intent(DeliveryBoyNo.this, HomePageDelivery.class);
                startActivity(intent);
                overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                finish();

            } else {
                // Every reply without status 1 ends here, and the screen stays open with its
                // photos so the user can submit again.
                Toast.makeText(getApplicationContext(), "Wrong credentials", Toast.LENGTH_LONG).show();
                Log.e("ServiceHandler", "Couldn't get any data from the url");
            }
        }
    }

    private void callAddMember() {
        new PatientReportAsync().execute();
    }

    /**
     * Writes the four displayed texts to preferences before launching the camera, so onCreate can
     * show them again if the activity is recreated while the camera is in front. apply queues the
     * write, and the following commit writes the same edits synchronously. No output URI is
     * passed, so the camera returns only a thumbnail Bitmap in the data extra.
     */
    public void capture(){

        Intent caputureImageIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        SharedPreferences.Editor prefsEditor = getPreferences(Context.MODE_PRIVATE).edit();
        prefsEditor.putString("phelebo", pheloidd.getText().toString());
        prefsEditor.putString("appoiment", appin_dd.getText().toString());
        prefsEditor.putString("iscancle", iscancletext.getText().toString());
        prefsEditor.putString("iscancleresion", iscancleresion_text.getText().toString());

        prefsEditor.apply();
        prefsEditor.commit();
        startActivityForResult(caputureImageIntent, CAMERA_REQUEST);

    }

    @Override
    protected void onActivityResult(int requestCode,int resultCode,Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Results with request code 1 only re-save the four texts when data is present; camera
        // photos come back with CAMERA_REQUEST, which is 0.
        if (requestCode == 1) {
            if(data != null) {
                String message = data.getStringExtra("MESSAGE");
                SharedPreferences.Editor prefsEditor = getPreferences(Context.MODE_PRIVATE).edit();
                prefsEditor.putString("phelebo", pheloidd.getText().toString());
                prefsEditor.putString("appoiment", appin_dd.getText().toString());
                prefsEditor.putString("iscancle", iscancletext.getText().toString());
                prefsEditor.putString("iscancleresion", iscancleresion_text.getText().toString());
                prefsEditor.apply();
                prefsEditor.commit();
            }
        }
        // A cancelled capture changes nothing.
        if (resultCode != RESULT_CANCELED) {
            if (resultCode == RESULT_OK && requestCode == CAMERA_REQUEST) {
                try{
                    // The thumbnail sits under the data extra; a null intent or null extras throws
                    // here and is caught below, which shows the "Image not saved" toast.
                    Bitmap takenImage = (Bitmap) data.getExtras().get("data");
                    filePath = filePathGenerator.getTempFilePath();

                    // The path is recorded before the file is written, so a write that fails still
                    // leaves its path in the list.
                    arraylistPath.add(filePath);

                    ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                    // PNG is lossless, so the quality argument of 100 has no effect; the file
                    // keeps the thumbnail at its own size.
                    takenImage.compress(Bitmap.CompressFormat.PNG, 100,bytes);

                    File file=new File(filePath);
                    FileOutputStream fo = new FileOutputStream(file);
                    fo.write(bytes.toByteArray());
                    fo.close();

                    // counter picks the slot: 1 fills imageView1 and encodedImage1, 2 the second
                    // pair, and 3 the third, and each fill moves counter on by one. Any other
                    // value, such as 4 after three photos, leaves the file written but fills no
                    // slot.
                    if(counter==1){
                        tempPath1 = filePath;
                        // Scales to exactly 300×300 with filtering and ignores aspect ratio, so a
                        // 4:3 thumbnail is stretched to a square.
                        resized = Bitmap.createScaledBitmap(takenImage, 300, 300, true);
                        drawable = new BitmapDrawable(getResources(), resized);
                        imageView1.setBackground(drawable);

                        ByteArrayOutputStream stream = new ByteArrayOutputStream();
                        resized.compress(Bitmap.CompressFormat.JPEG, 100, stream);
                        // The server receives JPEG bytes of the scaled bitmap at quality 100;
                        // Base64.DEFAULT breaks the text into lines of 76 characters and ends it
                        // with a newline.
                        encodedImage1 = Base64.encodeToString(stream.toByteArray(), Base64.DEFAULT);
                        captureImageTime = captureImageTime + 1;
                        // Only the first slot's view is made visible here; the second and third
                        // views keep their visibility.
                        imageView1.setVisibility(View.VISIBLE);

                        setFirstImagePath(filePath);
                        counter = counter + 1;

                    }
                    else if(counter==2){
                        tempPath2 = filePath;
                        resized = Bitmap.createScaledBitmap(takenImage, 300, 300, true);
                        drawable = new BitmapDrawable(getResources(), resized);
                        imageView2.setBackground(drawable);

                        ByteArrayOutputStream stream = new ByteArrayOutputStream();
                        resized.compress(Bitmap.CompressFormat.JPEG, 100, stream);
                        encodedImage2 = Base64.encodeToString(stream.toByteArray(), Base64.DEFAULT);
                        captureImageTime = captureImageTime + 1;

                        setSecondImagePath(filePath);
                        counter = counter + 1;

                    }
                    else if(counter==3){
                        tempPath3 = filePath;
                        resized = Bitmap.createScaledBitmap(takenImage, 300, 300, true);
                        drawable = new BitmapDrawable(getResources(), resized);
                        imageView3.setBackground(drawable);

                        ByteArrayOutputStream stream = new ByteArrayOutputStream();
                        resized.compress(Bitmap.CompressFormat.JPEG, 100, stream);
                        encodedImage3 = Base64.encodeToString(stream.toByteArray(), Base64.DEFAULT);

                        captureImageTime = captureImageTime + 1;
                        setThirdImagePath(filePath);
                        counter = counter + 1;

                    }
                }catch (Exception e) {
                    e.printStackTrace();
                    Toast.makeText(getApplicationContext(), "Image not saved, please capture again", Toast.LENGTH_SHORT).show();
                }

                super.onActivityResult(requestCode, resultCode, data);
            }

        }
    }



    /**
     * These record the file behind each slot. Each setter is called once per fill in
     * onActivityResult, and the delete methods leave the values unchanged.
     */
    public void setFirstImagePath(String image) {
        this.firstImagePath = image;
    }

    public String getFirstImagePath() {
        return this.firstImagePath;
    }

    public void setSecondImagePath(String image) {
        this.secondImagePath = image;
    }

    public String getSecondImagePath() {
        return this.secondImagePath;
    }

    public void setThirdImagePath(String image) {
        this.thirdImagePath = image;
    }

    public String getThirdImagePath() {
        return this.thirdImagePath;
    }

    /**
     * The capture button opens the camera only while fewer than three photos have been taken since
     * the last delete; the texts are saved here and again inside capture. Taps on the three image
     * views do nothing.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()){

            case R.id.button_image:
                if (captureImageTime < 3 ) {

                    SharedPreferences.Editor prefsEditor = getPreferences(Context.MODE_PRIVATE).edit();
                    prefsEditor.putString("phelebo", pheloidd.getText().toString());
                    prefsEditor.putString("appoiment", appin_dd.getText().toString());
                    prefsEditor.putString("iscancle", iscancletext.getText().toString());
                    prefsEditor.putString("iscancleresion", iscancleresion_text.getText().toString());
                    prefsEditor.apply();
                    prefsEditor.commit();
                    capture();
                } else {
                    Toast.makeText(getApplicationContext(),"You can captured only three images",Toast.LENGTH_SHORT).show();
                }

                break;

            case R.id.btn1:
                deleteimage1();
                break;

            case R.id.btn2:
                deleteimage2();
                break;

            case R.id.btn3:
                deleteimage3();
                break;

            case R.id.appointimageView1:
                break;

            case R.id.appointimageView2:
                break;

            case R.id.appointimageView3:
                break;



        }
    }

    /**
     * Sets counter to 1 so the next photo replaces slot 1, and resets captureImageTime so up to
     * three more captures are allowed. Slot 1's view and encodedImage1 keep their current values
     * until that photo arrives.
     */
    public void deleteimage1(){

        for (int i=0;i<arraylistPath.size();i++){

            if(tempPath1.equals(arraylistPath.get(i).toString())){

            }

        }
        counter=1;
        captureImageTime=0;
    }

    /**
     * Leaves counter at 1 when slot 1 has never been filled; otherwise it sets counter to 2 so the
     * next photo goes to slot 2. For example, counter 3 after two photos becomes 2.
     * captureImageTime resets to 0.
     */
    public void deleteimage2(){

        for (int i=0;i<arraylistPath.size();i++){

            if(tempPath2.equals(arraylistPath.get(i).toString())){


            }

        }
        if(counter==1){
            counter=1;
        }
        else{
            counter=2;

        }
        captureImageTime=0;
    }
    /**
     * When counter is 2 it stays 2; otherwise it becomes 3, so after three photos counter 4 drops
     * to 3 and the next photo replaces slot 3. captureImageTime resets to 0.
     */
    public void deleteimage3(){

        for (int i=0;i<arraylistPath.size();i++){

            if(tempPath3.equals(arraylistPath.get(i).toString())){


            }

        }
        if(counter==2){
            counter=2;
        }
        else{
            counter=3;

        }
        if(counter==1){
            counter=1;

        }
        captureImageTime=0;

    }

    /**
     * The action-bar up arrow behaves like the back key, followed by a slide animation.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home){
            onBackPressed();
            overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * The fields are saved after super.onBackPressed; onCreate restores them only when it
     * recreates this activity.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        SharedPreferences.Editor prefsEditor = getPreferences(Context.MODE_PRIVATE).edit();
        prefsEditor.putString("phelebo", pheloidd.getText().toString());
        prefsEditor.putString("appoiment", appin_dd.getText().toString());
        prefsEditor.putString("iscancle", iscancletext.getText().toString());
        prefsEditor.putString("iscancleresion", iscancleresion_text.getText().toString());
        prefsEditor.apply();
        prefsEditor.commit();
    }
}
