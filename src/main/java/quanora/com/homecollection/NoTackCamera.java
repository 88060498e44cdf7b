/*
 * Shows an appointment's phlebotomist id, appointment id and pickup date, lets the user take up to
 * three photos through the device camera app, and uploads the first photo with the appointment id
 * to a SOAP service. The capture button saves the three text fields to this activity's preferences
 * and starts the camera. onActivityResult then writes the returned thumbnail to a temp file and
 * fills the slot chosen by counter with a 300x300 preview and a Base64 JPEG. counter,
 * captureImageTime, the temp paths and the encoded strings are shared by the capture result and
 * the three delete handlers. The submit view calls executeTask, which needs a first image and a
 * connection before PatientReportAsync sends it; on a "Success" reply the saved fields are cleared
 * and MainActivity opens.
 */
package quanora.com.homecollection;

import android.app.ProgressDialog;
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
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;
import org.xmlpull.v1.XmlPullParserException;

public class NoTackCamera extends BaseActivity implements View.OnClickListener
{
    /**
     * Used only by postLoginData; PatientReportAsync builds its request from local copies with the
     * same values.
     */
    private static String NAMESPACE = "http://tempuri.org/";
    private static String METHOD_NAME = "UploadCancleImage";
    private static String SOAP_ACTION = "http://tempuri.org/UploadCancleImage";
    TextView pheloidd, appin_dd, datee;
    ImageView appointimageView;
    String appid;
    String phelbo_id;
    ImageView appointimageView1;
    String pickUpDate;
    String phleboAssignID;
    String mydata = null, getemailid = null, getaddress = null, Dob = null;
    ProgressDialog dlgProgress;
    ImageView appointimageView2;
    ImageView appointimageView3;
    String formattedDate;
    String app_id;
    Drawable drawable;
    Bitmap resized;
    TextView submitalll;
    SharedPreferences prefs;
    /**
     * Set by PatientReportAsync: 1 when the first reply is a non-empty JSON array and 2 when it
     * fails to parse, and 2 is the value passed to Utilit.CheckConnection1 to build the retry URL.
     */
    int flag;
    ArrayList arraylist;
    String pcupdate;
    public SoapService service;
    Button btn1, btn2, btn3, capturee;
    /**
     * Request code for the camera intent, matched in onActivityResult; the permission request also
     * uses 0, but that answer arrives in onRequestPermissionsResult instead.
     */
    int CAMERA_REQUEST = 0;
    /**
     * 1-based slot that the next camera result fills; 1 to 3 pick a slot, and at 4 the photo file
     * is still written but no slot changes.
     */
    int counter = 1;
    /**
     * Counts filled slots; the capture button refuses at 3, and every delete resets it to 0, so
     * three more captures are allowed after any delete.
     */
    int captureImageTime = 0;
    /**
     * Base64 text of each slot's 300x300 JPEG; only encodedImage1 is sent, and whether it is empty
     * decides if submit does anything.
     */
    String encodedImage1 = "", encodedImage2 = "", encodedImage3 = "";
    ArrayList<String> arraylistForSaveImage;
    /**
     * Every temp path written by onActivityResult, including photos taken when no slot was free;
     * the delete methods find a slot's file by searching this list.
     */
    ArrayList<String> arraylistPath;
    /**
     * onCreate calls its two directory methods before any capture can start, and getTempFilePath
     * supplies the file each photo is written to.
     */
    FilePathGenerator filePathGenerator = new FilePathGenerator(this);
    String filePath = "";
    /**
     * Path of the file shown in each slot, compared against arraylistPath when that slot's delete
     * button is pressed.
     */
    String tempPath1 = "", tempPath2 = "", tempPath3 = "";
    String firstImagePath = "", secondImagePath = "", thirdImagePath = "";
    ConnectionDetector cd;
    Boolean isInternetPresent = false;
    AlertDialogManager alert = new AlertDialogManager();
    /**
     * Endpoint for postLoginData only.
     */
    String URL = IPAddressForProApp.IpAddress;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cameralayoutt);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);

        if (prefs != null) {
            pheloidd.setText("");
            appin_dd.setText("");
            datee.setText("");
             prefs = getPreferences(MODE_PRIVATE);
            prefs.edit().remove("phelebo").remove("appoiment").remove("pkupdate").clear().commit();
        }

        Intent in1 = getIntent();
        // Missing extras give null here, and the saved preference values read below replace them
        // when present.
        appid = in1.getStringExtra("Appidddd");
        pickUpDate = in1.getStringExtra("picdate");
        phleboAssignID = in1.getStringExtra("phelbo_id");

        pheloidd = (TextView) findViewById(R.id.pheloidd);
        pheloidd.setText(phleboAssignID);

        appin_dd = (TextView) findViewById(R.id.appin_dd);
        appin_dd.setText(appid);

        datee = (TextView) findViewById(R.id.datte);
        datee.setText(pickUpDate);

        // Saved values override the intent extras, so the fields keep what was shown if the
        // activity is recreated while the camera app is in front. A fresh open drops what an
        // earlier appointment saved.
        prefs = getPreferences(MODE_PRIVATE);
        if (savedInstanceState == null) prefs.edit().clear().commit();
         phelbo_id = prefs.getString("phelebo", null);
        if (!TextUtils.isEmpty(phelbo_id))
            pheloidd.setText(phelbo_id);

        app_id = prefs.getString("appoiment", null);

        if (!TextUtils.isEmpty(app_id))
            appin_dd.setText(app_id);

        pcupdate = prefs.getString("pkupdate", null);
        if (!TextUtils.isEmpty(pcupdate))
            datee.setText(pcupdate);


        appointimageView = (ImageView)findViewById(R.id.appointimageView);
        appointimageView1 = (ImageView)findViewById(R.id.appointimageView1);
        appointimageView2 = (ImageView)findViewById(R.id.appointimageView2);
        appointimageView3 = (ImageView)findViewById(R.id.appointimageView3);
        submitalll = (TextView)findViewById(R.id.submitall);
        submitalll.setOnClickListener(new clickconform());

        btn1 = (Button)findViewById(R.id.btn1);
        btn1.setOnClickListener(this);

        btn2 = (Button)findViewById(R.id.btn2);
        btn2.setOnClickListener(this);

        btn3 = (Button)findViewById(R.id.btn3);
        btn3.setOnClickListener(this);

        // Created on each onCreate, so it only holds paths of photos taken since this instance was
        // created.
        arraylistPath = new ArrayList<>();
        arraylistPath.clear();
        capturee = (Button)findViewById(R.id.button_image);
        filePathGenerator.createProjectDirectory();
        filePathGenerator.createProjectTempDirectory();
        appointimageView1.setOnClickListener(this);
        appointimageView2.setOnClickListener(this);
        appointimageView3.setOnClickListener(this);
        capturee.setOnClickListener(this);
        // Checked by executeTask on each submit.
        cd = new ConnectionDetector(getApplicationContext());

        // The capture button stays disabled until the user grants both the camera and the storage
        // permission in this one request, whose answer comes back with request code 0.
        if (ContextCompat.checkSelfPermission(this,android.Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            capturee.setEnabled(false);
            ActivityCompat.requestPermissions(this, new String[]{android.Manifest.permission.CAMERA,
                    android.Manifest.permission.WRITE_EXTERNAL_STORAGE}, 0);
        }
        
    }
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissionss, int[] grantResults) {
        if (requestCode == 0) {
            // Index 0 is CAMERA and index 1 is WRITE_EXTERNAL_STORAGE, in the order requested in
            // onCreate; a denial of either leaves capture disabled.
            if(grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED && grantResults[1] == PackageManager.PERMISSION_GRANTED) {
                // We now have permission to use the camera
                capturee.setEnabled(true);
            }
        }
    }

    /**
     * Asks for storage alone on Android 6.0 and later with request code 1, which
     * onRequestPermissionsResult ignores, so it does not re-enable the capture button.
     */
    public void requestRuntimePermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M){
            if (ContextCompat.checkSelfPermission(this,android.Manifest
                    .permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(this, new String[]{android.Manifest
                        .permission.WRITE_EXTERNAL_STORAGE}, 1);
            }
        }
    }

    /**
     * Listener for the submit view; every tap goes through executeTask's checks.
     */
    class clickconform implements View.OnClickListener
    {
        @Override
        public void onClick(View view) {
            executeTask();
        }
    }
    // This is to validate the data
    private void executeTask() {
        // encodedImage1 is set by a capture into slot one and emptied by its delete, so while it is
        // empty nothing is uploaded. When offline, the click does nothing and shows no message.
        if (encodedImage1.length() == 0) {
            Toast.makeText(this, "Captured Image One", Toast.LENGTH_SHORT).show();
        } else {
            isInternetPresent = cd.isConnectingToInternet();
            if (isInternetPresent) {
                // The blue tint is applied only when an upload is about to start and is not
                // removed afterward.
                submitalll.getBackground().setColorFilter(Color.BLUE, PorterDuff.Mode.SRC_ATOP);
                callAddMember();
            }
        }
    }

    private void callAddMember()
    {
        // perform AsyncTask
        PatientReportAsync task = new PatientReportAsync();
        // Each call makes a new task because an AsyncTask instance can execute only once; the
        // non-cancelable spinner it shows blocks further taps until the reply arrives.
        task.execute();
    }
    public void capture(){
        // No output file is given, so the camera app returns only a small thumbnail bitmap in the
        // "data" extra, which is what onActivityResult reads.
        Intent i = new Intent("android.media.action.IMAGE_CAPTURE");
        SharedPreferences sharedPref = getPreferences(MODE_PRIVATE); // Get the data
        SharedPreferences.Editor editor = sharedPref.edit(); // For editing the data
        editor.putString("phelebo", pheloidd.getText().toString()); // store the data
        editor.putString("appoiment", appin_dd.getText().toString());
        editor.putString("pkupdate", datee.getText().toString());
        editor.apply();
        // commit writes synchronously, so the fields are stored before the camera activity covers
        // this one.
        editor.commit();
        startActivityForResult(i, CAMERA_REQUEST);
    }
    public void postLoginData() { // sends the appointment id and the first image to the service
        // Builds the same AppID and Cancel_Image request as PatientReportAsync but sends it with
        // HttpTransportSE on the calling thread.
        final SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME);
        PropertyInfo PO1 = new PropertyInfo();
        PO1.setName("AppID");
        PO1.setType(String.class);
        PO1.setValue(appin_dd.getText().toString());
        request.addProperty(PO1);

        PropertyInfo PO2 = new PropertyInfo();
        PO2.setName("Cancel_Image");
        PO2.setType(String.class);
        PO2.setValue(encodedImage1);
        request.addProperty(PO2);
        /*
        Generate SOAP 1.1 (110) or SOAP 1.2 (120) request serialization headers. A constructor that
         allows to set the version of SOAP, which is used for generating the headers. The default value is SOAP 1.1 (110).
         The constructor also sets dotNet to false
         */
        System.out.println(request + "requestibggg");
        SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
        envelope.setOutputSoapObject(request);
        // Turns on ksoap2's .NET-style serialization for this envelope.
        envelope.dotNet = true;
        String res = "";
        try {
            final HttpTransportSE httpTransport = new HttpTransportSE(URL); // 1st thing to be needed by android client is the URL...
            try {
                // A parse failure is only logged, and execution continues to read the envelope's
                // response.
                httpTransport.call(SOAP_ACTION, envelope); // SoapAction
            } catch (XmlPullParserException e) {
                e.printStackTrace();
            }
            res = envelope.getResponse().toString();
            System.out.println(res+"Sample collection");

            // A substring test, so any reply containing the character 1, such as "1" or "10",
            // counts as success and opens MainActivity.
            if (res.contains("1")) {
                Intent in = new Intent(NoTackCamera.this, MainActivity.class);
                startActivity(in);
                finish();
            } else {
                Toast toast = Toast.makeText(getApplicationContext(), "Service not available please try again", Toast.LENGTH_SHORT);
                toast.setGravity(Gravity.CENTER, 0, 0);
                toast.show();
            }
        } catch (final IOException e1) { // If network is not in place this can occur..
            e1.printStackTrace();

            // The toast is posted to the UI thread because this method does network work and may
            // run off it.
            runOnUiThread(new Runnable() {

                @Override
                public void run() {
                    Toast toast = Toast.makeText(getApplicationContext(), "Unable to connect,please check your internet connection.", Toast.LENGTH_SHORT);
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.show();
                }
            });
        }
    }
    /*
    Handles the camera result: saves the photo and shows it in the next free image slot
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 1 with a non-null intent only re-saves the three text fields; the "MESSAGE"
        // extra is read and discarded.
        if(requestCode == 1){
            if(data != null){
                //this is the payload of the intent
                data.getStringExtra("MESSAGE");
                SharedPreferences sharedPref = getPreferences(MODE_PRIVATE); // Get the data
                SharedPreferences.Editor editor = sharedPref.edit(); // For editing the data
                editor.putString("phelebo", pheloidd.getText().toString()); // store the data
                editor.putString("appoiment", appin_dd.getText().toString());
                editor.putString("pkupdate", datee.getText().toString());
                editor.apply();
                editor.commit();
            }
        }
        // The user left the camera, so no file is written and no counter changes.
        if(resultCode == RESULT_CANCELED){
            return;
        }
        /*
        Camera Request refers to the request code of the camera
         */
        if(requestCode == CAMERA_REQUEST && resultCode == RESULT_OK){

            try {
                // If the extra is missing or the file write fails, the exception is caught below,
                // the toast asks for another capture, and counter is left unchanged.
                Bitmap photo = (Bitmap)data.getExtras().get("data");
                //getting the file path here
                filePath =  filePathGenerator.getTempFilePath();
                // Added before the write, so a path stays in the list even if writing that file
                // fails.
                arraylistPath.add(filePath);
                ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
                // The temp file gets the whole thumbnail as PNG, for which the quality value is
                // ignored; the upload uses the separate JPEG made below.
                photo.compress(Bitmap.CompressFormat.PNG , 100, byteArrayOutputStream);
                File photoFile = new File(filePath);
                FileOutputStream fos = new FileOutputStream(photoFile);
                fos.write(byteArrayOutputStream.toByteArray());
                fos.close();

                // Each branch repeats the same steps for its slot; only slots 2 and 3 make their
                // delete button visible here.
                if(counter ==1) {
                    tempPath1 = filePath;
                    // Scaling to a fixed 300x300 ignores aspect ratio, so a 160x120 thumbnail is
                    // stretched to a square before it is shown and encoded.
                    resized = Bitmap.createScaledBitmap(photo, 300, 300, true);
                    drawable=new BitmapDrawable(getResources(),resized);
                    appointimageView1.setBackground(drawable);
                    ByteArrayOutputStream byteArrayOutputStream1 = new ByteArrayOutputStream();
                    resized.compress(Bitmap.CompressFormat.JPEG, 100, byteArrayOutputStream1);
                    byte[] byteArray = byteArrayOutputStream1.toByteArray();
                    // Base64.DEFAULT breaks the text into lines of 76 characters, and that string
                    // is sent to the service unchanged.
                    encodedImage1 = Base64.encodeToString(byteArray, Base64.DEFAULT);
                    captureImageTime++;
                    appointimageView1.setVisibility(View.VISIBLE);
                    setFirstImagePath(filePath);
                    counter++;

                }else if(counter ==2){
                    tempPath2 = filePath;
                    resized = Bitmap.createScaledBitmap(photo, 300, 300, true);
                    drawable = new BitmapDrawable(getResources(), resized);
                    appointimageView2.setBackground(drawable);
                    ByteArrayOutputStream byteArrayOutputStream1 = new ByteArrayOutputStream();
                    resized.compress(Bitmap.CompressFormat.JPEG, 100, byteArrayOutputStream1);
                    byte[] byteArray = byteArrayOutputStream1.toByteArray();
                    encodedImage2 = Base64.encodeToString(byteArray, Base64.DEFAULT);
                    captureImageTime++;
                    appointimageView2.setVisibility(View.VISIBLE);
                    btn2.setVisibility(View.VISIBLE);
                    setSecondImagePath(filePath);
                    counter++;
                }
                else if(counter ==3){
                    tempPath3 = filePath;
                    resized = Bitmap.createScaledBitmap(photo, 300, 300, true);
                    drawable=new BitmapDrawable(getResources(),resized);
                    appointimageView3.setBackground(drawable);
                    ByteArrayOutputStream byteArrayOutputStream1 = new ByteArrayOutputStream();
                    resized.compress(Bitmap.CompressFormat.JPEG, 100, byteArrayOutputStream1);
                    byte[] byteArray = byteArrayOutputStream1.toByteArray();
                    encodedImage3 = Base64.encodeToString(byteArray, Base64.DEFAULT);
                    captureImageTime++;
                    appointimageView3.setVisibility(View.VISIBLE);
                    btn3.setVisibility(View.VISIBLE);
                    setThirdImagePath(filePath);
                    counter++;
                }
            }catch (Exception e){
                e.printStackTrace();
                Toast.makeText(getApplicationContext(), "Image not saved, please capture again", Toast.LENGTH_SHORT).show();
            }
            super.onActivityResult(requestCode, resultCode, data);
        }
    }
    public void setFirstImagePath(String path){
        firstImagePath = path;
    }
    public String getFirstImagePath(){
        return firstImagePath;
    }

    public void setSecondImagePath(String path){
        secondImagePath = path;
    }
    public String getSecondImagePath(){
        return secondImagePath;
    }
    public void setThirdImagePath(String path){
        thirdImagePath = path;
    }
    public String getThirdImagePath(){
        return thirdImagePath;
    }

    @Override
    public void onClick(View view) {
        // Taps on the three image views fall through to empty cases and do nothing.
        switch (view.getId()){

            case R.id.button_image:

                // Gated on captureImageTime, not counter, so after a delete resets it to 0 the
                // camera can be opened again even while other slots are full.
                if(captureImageTime < 3){
                    // It enables me to save the data
                    SharedPreferences sharedPref = getPreferences(MODE_PRIVATE); // Get the data
                    SharedPreferences.Editor editor = sharedPref.edit(); // For editing the data
                    editor.putString("phelebo", pheloidd.getText().toString()); // store the data
                    editor.putString("appoiment", appin_dd.getText().toString());
                    editor.putString("pkupdate", datee.getText().toString());
                    editor.apply();
                    editor.commit();

                    capture();
                }else{
                    Toast.makeText(getApplicationContext(), "You can captured only three images", Toast.LENGTH_SHORT).show();
                }
                break;

            case R.id.appointimageView1:

                break;

            case R.id.appointimageView2:

                break;

            case R.id.appointimageView3:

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
        }
    }


    /**
     * Deletes slot 1's file only when its path is in arraylistPath, and clears encodedImage1 only
     * if that file still existed; the view keeps its picture. counter then goes back to 1: after
     * three captures (counter 4), deleting slot 1 makes the next capture refill slot 1 and the one
     * after that overwrite slot 2.
     */
    public void deleteimage1 (){
        for(int i=0 ; i<arraylistPath.size() ; i++){
            if(tempPath1.equals(arraylistPath.get(i).toString())){
                arraylistPath.remove(i);
                File fileDelete1 = new File(tempPath1);
                if(fileDelete1.exists()){
                    fileDelete1.delete();
                    arraylistPath.remove(appointimageView1);
                    encodedImage1="";
                }
            }
        }
        counter = 1;
        captureImageTime =0;
    }

    public void deleteimage2 (){
        for(int i=0 ; i<arraylistPath.size() ; i++){

            if(tempPath2.equals(arraylistPath.get(i).toString())){
                arraylistPath.remove(i);
                File fileDelete2 = new File(tempPath2);
                if(fileDelete2.exists()){
                    fileDelete2.delete();
                    arraylistPath.remove(appointimageView2);

                    encodedImage2 = "";
                }
            }
        }
        // Leaves counter at 1 and otherwise sets 2: with all three slots filled (counter 4) the
        // next capture goes into slot 2, then slot 3.
        if(counter ==1){
            counter = 1;
        }else{
            counter = 2;
        }
        captureImageTime =0;

    }

    public void deleteimage3 (){
        for(int i=0 ; i<arraylistPath.size() ; i++){

            if(tempPath3.equals(arraylistPath.get(i).toString())){
                arraylistPath.remove(i);
                File fileDelete3 = new File(tempPath3);
                if(fileDelete3.exists()){
                    fileDelete3.delete();
                    arraylistPath.remove(appointimageView3);
                    encodedImage3 = "";

                }
            }
        }
        // Keeps 2 and turns any other value into 3, so counter 4 becomes 3 and counter 1 also
        // becomes 3.
        if(counter ==2){
            counter = 2;
        }else {
            counter = 3;
        }
        if(counter==1){
            counter = 1;
        }

        captureImageTime =0;
    }


    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // The toolbar's up arrow acts like the back key, then applies the slide animation.
        if (id == android.R.id.home) {
            onBackPressed();
            overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * The fields are saved to this activity's own preferences after the back navigation, and
     * onCreate reads them back only when it recreates this screen.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        SharedPreferences sharedPref = getPreferences(MODE_PRIVATE); // Get the data
        SharedPreferences.Editor editor = sharedPref.edit(); // For editing the data
        editor.putString("phelebo", pheloidd.getText().toString()); // store the data
        editor.putString("appoiment", appin_dd.getText().toString());
        editor.putString("pkupdate", datee.getText().toString());
        editor.apply();
        editor.commit();
    }

    /**
     * Shows a blocking spinner and sends AppID with encodedImage1. If the reply does not parse as
     * a JSON array, it resends to a second URL. A reply containing "Success" clears the saved
     * fields and returns to MainActivity.
     */
    public class PatientReportAsync extends AsyncTask<Void, Void, String> {
        JSONObject json;
        JSONArray jsonArray;
        /**
         * Reply text; replaced by the retry's reply when the first one does not parse.
         */
        String result;
        String Status = "";

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Stored in the activity's field so onPostExecute can dismiss it.
            dlgProgress = new ProgressDialog(NoTackCamera.this);
            dlgProgress.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            dlgProgress.setCanceledOnTouchOutside(false);
            dlgProgress.setMessage("Please wait while loading...");
            // Back cannot dismiss it, so the screen stays blocked until onPostExecute runs.
            dlgProgress.setCancelable(false);
            dlgProgress.show();
        }

        @Override
        protected String doInBackground(Void... params) {
            // Replaces the activity's public service field on every run.
            service = new SoapService();

            // call the proper method of Soap service using service object

            // insert soap request
            String NAMESPACE = "http://tempuri.org/";
            // Local copies with the same values as the static fields and the URL field, which they
            // hide inside this method.
            String METHOD_NAME = "UploadCancleImage";
            String URL = IPAddressForProApp.IpAddress;
            String SOAP_ACTION = "http://tempuri.org/UploadCancleImage";

            final SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME);

            PropertyInfo PO1 = new PropertyInfo();
            PO1.setName("AppID");
            PO1.setType(String.class);
            PO1.setValue(appin_dd.getText().toString());
            request.addProperty(PO1);

            PropertyInfo PO2 = new PropertyInfo();
            PO2.setName("Cancel_Image");
            PO2.setType(String.class);
            PO2.setValue(encodedImage1);
            request.addProperty(PO2);

            result = service.mobisoap(METHOD_NAME, NAMESPACE, URL,
                    SOAP_ACTION, request);
            try {
                // A non-empty array keeps this first reply, and an empty array keeps it too
                // without a retry. Anything that is not a JSON array, such as plain "Success",
                // sets flag 2 and resends the same request to the URL from Utilit.CheckConnection1
                // plus the method name, and that second reply is returned without parsing.
                JSONArray jarry1 = new JSONArray(result);
                if (jarry1.length() > 0) {
                    flag = 1;
                }
            } catch (JSONException e) {
                flag = 2;
                String url_url = Utilit.CheckConnection1(flag) + METHOD_NAME;
                result = service.mobisoap(METHOD_NAME, NAMESPACE, url_url,
                        SOAP_ACTION, request);
                e.printStackTrace();
            }

            return result;

        }

        @Override
        protected void onPostExecute(String res) {
            if (dlgProgress != null && dlgProgress.isShowing()) {
                dlgProgress.dismiss();
            }

            System.out.println(res+"sample collection");


            // Case-sensitive substring match; any other reply shows the error toast and leaves the
            // screen, fields and images in place so submit can be tried again.
            if (res.contains("Success"))
            {
                pheloidd.setText("");
                appin_dd.setText("");
                datee.setText("");
                // Clears every key in this activity's preferences, so a later open of this screen
                // does not restore these fields.
                prefs = getPreferences(MODE_PRIVATE);
                prefs.edit().remove("phelebo").remove("appoiment").remove("pkupdate").clear().commit();

                Toast.makeText(getApplicationContext(), "Completed Process.....", Toast.LENGTH_SHORT).show();
                Intent openMainActivity1 = new Intent(NoTackCamera.this, MainActivity.class);
                overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                startActivity(openMainActivity1);
                overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                finish();

            } else
            {
                Toast.makeText(getApplicationContext(),"Wrong credentials",Toast.LENGTH_LONG).show();
                Log.e("ServiceHandler", "Couldn't get any data from the url");
            }
        }
    }
}
