/*
 * Lets the user photograph up to three images with the camera and submit the first one, with two
 * ids, as a SOAP ReportDeliver call. The ids come from the launching intent and are shown in two
 * text views, which also feed the request. They are mirrored into activity-private
 * SharedPreferences before each camera launch and on back, so a recreated activity restores them,
 * while a fresh open clears them. counter picks the slot each camera result fills and
 * captureImageTime caps captures at three. The call runs on an AsyncTask, and a status of 1 clears
 * the saved ids and opens HomePageDelivery.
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
 * Receives its own button clicks through onClick; the submit view uses the inner clickconform
 * listener instead.
 */
public class DeliveryBoyDispatch extends BaseActivity implements View.OnClickListener {
    /**
     * Request code passed with the storage permission request in requestRuntimePermission.
     */
    private static final int REQUEST_EXTERNAL_STORAGE = 1;
    private static String[] PERMISSIONS_STORAGE = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
    private static final int REQUEST_CODE = 17;
    private static final int REQUEST_STORAGE = 112;
    String app_id, appid;
    Context mContext;
    ProgressDialog dlgProgress;
    Boolean isInternetPresent = false;
    ConnectionDetector cd;
    AlertDialogManager alert = new AlertDialogManager();
    ArrayList arraylist;
    String getemailid = null;
    String getaddress = null;
    String Dob = null;
    TextView pheloidd, datee, appin_dd;
    /**
     * Request code for the camera intent; onActivityResult only decodes a photo when the returned
     * code matches this 0.
     */
    int CAMERA_REQUEST = 0;
    ImageView imageView, imageView1, imageView2, imageView3;
    Button capturee;
    TextView submitalll;
    /**
     * counter is the slot (1 to 3) the next photo fills and moves up after each stored photo.
     * captureImageTime counts stored photos, and the capture button refuses at 3. The delete
     * buttons reset both.
     */
    int counter = 1, captureImageTime = 0;
    int flag;
    Bitmap resized;
    Drawable drawable;
    /**
     * Base64 JPEG text of each 300x300 thumbnail; an empty string means that slot has not been
     * filled, and submit is refused while the first is empty.
     */
    String encodedImage1 = "", encodedImage2 = "", encodedImage3 = "";
    FilePathGenerator filePathGenerator = new FilePathGenerator(this);
    ArrayList<String> arraylistForSaveImage;
    ArrayList<String> arraylistPath;
    String filePath = "";
    String tempPath1 = "";
    String tempPath2 = "";
    String tempPath3 = "";
    String pcupdate;
    Button btn1, btn2, btn3;
    String firstImagePath = "";
    String secondImagePath = "";
    String thirdImagePath = "";
    SharedPreferences prefs;
    String mydata = null;
    public SoapService service;
    private String[] galleryPermissions = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
    private static String NAMESPACE = "http://tempuri.org/";
    private static String METHOD_NAME = "UploadImage";
    private static String SOAP_ACTION = "http://tempuri.org/UploadImage";
    String formattedDate;
    String phelbo_id,phleboAssignID;
    /**
     * SOAP endpoint for postLoginData; the report task reads the same address into a local of its
     * own.
     */
    String URL = IPAddressForProApp.IpAddress;

    /**
     * True from API 23 up, the first level with runtime permission prompts (LOLLIPOP_MR1 is 22).
     */
    protected boolean shouldAskPermissions() {
        return (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1);
    }

    String pickUpDate;
    String[] permissions = new String[]{
            Manifest.permission.WRITE_EXTERNAL_STORAGE,

    };


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cameralayout_delivery);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);

        if (prefs != null) {
            pheloidd.setText("");
            appin_dd.setText("");
            prefs = getPreferences(MODE_PRIVATE);
            prefs.edit().remove("phelebo").remove("appoiment").clear().commit();
        }
        Intent in = getIntent();

        // The two ids land in the text views, and later saves and the ReportDeliver request read
        // them back from there rather than from these fields.
        appid = in.getStringExtra("AppID");
        phleboAssignID = in.getStringExtra("PhleboAssignID");
        pheloidd=(TextView)findViewById(R.id.d_pheloidd);
        pheloidd.setText(phleboAssignID);
        appin_dd=(TextView)findViewById(R.id.d_appin_dd);
        appin_dd.setText(appid);

        // Values saved before leaving for the camera take precedence when the activity is
        // recreated after returning from the camera. A fresh open drops what an earlier
        // appointment saved, so the intent's ids stand.
        prefs = getPreferences(MODE_PRIVATE);
        if (savedInstanceState == null) prefs.edit().clear().commit();
        phelbo_id = prefs.getString("phelebo", null);
        // TextUtils.isEmpty treats null and "" alike, so a missing key or a blank saved value
        // leaves the intent's id on screen.
        if (!TextUtils.isEmpty(phelbo_id)){
            pheloidd.setText(phelbo_id);
        }
        app_id = prefs.getString("appoiment", null);
        if (!TextUtils.isEmpty(app_id)){
            appin_dd.setText(app_id);
        }

        // Asked before the project directories are created below, since captured photos are
        // written under them.
        requestRuntimePermission();
        imageView = (ImageView) findViewById(R.id.appointimageView);
        imageView1 = (ImageView) findViewById(R.id.appointimageView1);
        imageView2 = (ImageView) findViewById(R.id.appointimageView2);
        imageView3 = (ImageView) findViewById(R.id.appointimageView3);
        submitalll = (TextView) findViewById(R.id.submitall);
        // Submit goes through clickconform, which only calls executeTask.
        submitalll.setOnClickListener(new clickconform());

        /*btn1,2,btn3 */
        btn1 = (Button) findViewById(R.id.btn1);
        btn1.setOnClickListener(this);
        btn2 = (Button) findViewById(R.id.btn2);
        btn2.setOnClickListener(this);
        btn3 = (Button) findViewById(R.id.btn3);
        btn3.setOnClickListener(this);
        /*btn1,2,btn3 */
        arraylistPath = new ArrayList<String>();
        arraylistPath.clear();
        capturee = (Button) findViewById(R.id.button_image);
        // Creates the directories that getTempFilePath later points into when each photo is saved.
        filePathGenerator.createProjectDirectory();
        filePathGenerator.createProjectTempDirectory();
        imageView1.setOnClickListener(this);
        imageView2.setOnClickListener(this);
        imageView3.setOnClickListener(this);

        capturee.setOnClickListener(this);

        // Connectivity is checked only when submit is pressed, not here.
        cd = new ConnectionDetector(getApplicationContext());


    }

    /**
     * Submitting needs at least the first slot filled, otherwise a toast is shown. With a
     * connection the submit view is tinted blue and the report task starts; without one nothing
     * more happens.
     */
    private void executeTask() {
        if (encodedImage1.length() == 0) {
            Toast.makeText(this, "Captured Image One", Toast.LENGTH_SHORT).show();
        } else {
            isInternetPresent = cd.isConnectingToInternet();
            if (isInternetPresent) {
                submitalll.getBackground().setColorFilter(Color.BLUE, PorterDuff.Mode.SRC_ATOP);
                callAddMember();
            }
        }

    }

    /**
     * Only prompts on API 23+ and only when write access is not yet granted; the user's answer is
     * not read here.
     */
    public void requestRuntimePermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if(ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)!= PackageManager.PERMISSION_GRANTED){
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, REQUEST_EXTERNAL_STORAGE);
            }
        }
    }

    /**
     * Sends AppID from the intent field with all three encoded images to UploadImage on the
     * calling thread. envelope.dotNet is set for a .NET-style service. Any reply text containing
     * the character 1, such as "1" or "10", opens JurningComplete with the ids and pickUpDate and
     * closes this screen.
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
        envelope.dotNet = true;

        try {
            HttpTransportSE androidHttpTransport = new HttpTransportSE(URL);

            try {
                // An XmlPullParserException is only printed, and the code goes on to read whatever
                // response the envelope holds.
                androidHttpTransport.call(SOAP_ACTION, envelope);
            } catch (XmlPullParserException e) {
                e.printStackTrace();
            }
            String ss = envelope.getResponse().toString();
            System.out.println(ss + "sample collection");
            if (ss.contains("1")) {
                Intent j=new Intent(DeliveryBoyDispatch.this,JurningComplete.class);
                j.putExtra("AppID",appid);
                j.putExtra("PickUpDate",pickUpDate);
                j.putExtra("PhleboAssignID",phleboAssignID);
                overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                startActivity(j);
                finish();
            } else {
                Toast toast = Toast.makeText(getApplicationContext(), "Service not available please try again", Toast.LENGTH_SHORT);
                toast.setGravity(Gravity.CENTER, 0, 0);
                toast.show();
            }
        } catch (final IOException ex) {
            ex.printStackTrace();
            // The connection error toast is posted to the UI thread so this method can report it
            // when run off the main thread.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Toast toast = Toast.makeText(getApplicationContext(), "Unable to connect," + "please check your internet connection.", Toast.LENGTH_SHORT);
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.show();
                }
            });
        }
    }



    private void callAddMember() {
        new PatientReportAsync().execute();

    }

    /**
     * The shown ids are saved first, so onCreate can put them back if the activity is recreated
     * while the camera is open. With no output location, ACTION_IMAGE_CAPTURE returns only a small
     * bitmap in the "data" extra.
     */
    public void capture() {

        Intent camerIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        SharedPreferences.Editor pref = getPreferences(MODE_PRIVATE).edit();
        pref.putString("phelebo", pheloidd.getText().toString());
        pref.putString("appoiment", appin_dd.getText().toString());
        pref.apply();
        pref.commit();

        startActivityForResult(camerIntent, CAMERA_REQUEST);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 1 re-saves the shown ids; camera results use code 0 and skip this branch.
        if (requestCode == 1) {
            if (data != null) {
                data.getStringExtra("MESSAGE");
                SharedPreferences.Editor pref = getPreferences(MODE_PRIVATE).edit();
                pref.putString("phelebo", pheloidd.getText().toString());
                pref.putString("appoiment", appin_dd.getText().toString());
                pref.apply();
                pref.commit();
            }

        }
        // A cancelled camera leaves all slots and counters untouched.
        if (resultCode != RESULT_CANCELED) {
            if (requestCode == CAMERA_REQUEST) {
                if (resultCode == RESULT_OK) {
                    try {
                        // A null intent or extras throws here, and the catch below turns that into
                        // the "capture again" toast without changing any slot.
                        Bitmap mphoto = (Bitmap) data.getExtras().get("data");
                        // The full thumbnail is written as PNG to a new temp path, which is added
                        // to arraylistPath before the write, so it stays listed even if writing
                        // fails.
                        filePath = filePathGenerator.getTempFilePath();
                        arraylistPath.add(filePath);
                        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                        mphoto.compress(Bitmap.CompressFormat.PNG, 100, bytes);
                        File f = new File(filePath);
                        FileOutputStream fo = new FileOutputStream(f);
                        fo.write(bytes.toByteArray());
                        fo.close();

                        // counter chooses the slot: a first photo fills slot 1 and leaves counter
                        // at 2, a third leaves it at 4. At 4 no branch matches, so the file is
                        // saved but no slot or count changes.
                        if (counter == 1) {

                            tempPath1 = filePath;
                            // Scaled to a fixed 300x300 whatever the photo's shape, then
                            // JPEG-encoded at quality 100. Base64.DEFAULT breaks the text into
                            // lines every 76 characters.
                            resized = Bitmap.createScaledBitmap(mphoto, 300, 300, true);
                            drawable = new BitmapDrawable(getResources(), resized);
                            imageView1.setBackground(drawable);
                            ByteArrayOutputStream stream = new ByteArrayOutputStream();
                            resized.compress(Bitmap.CompressFormat.JPEG, 100, stream);
                            encodedImage1 = Base64.encodeToString(stream.toByteArray(), Base64.DEFAULT);
                            captureImageTime++;
                            // Only the first thumbnail is made visible here; the other two views
                            // keep their layout visibility.
                            imageView1.setVisibility(View.VISIBLE);
                            setFirstImagePath(filePath);
                            counter++;

                        } else if (counter == 2) {
                            tempPath2 = filePath;
                            resized = Bitmap.createScaledBitmap(mphoto, 300, 300, true);
                            drawable = new BitmapDrawable(getResources(), resized);
                            imageView2.setBackground(drawable);
                            ByteArrayOutputStream stream = new ByteArrayOutputStream();
                            resized.compress(Bitmap.CompressFormat.JPEG, 100, stream);
                            encodedImage2 = Base64.encodeToString(stream.toByteArray(), Base64.DEFAULT);
                            captureImageTime++;
                            setSecondImagePath(filePath);
                            counter++;
                        } else if (counter == 3) {
                            tempPath3 = filePath;
                            resized = Bitmap.createScaledBitmap(mphoto, 300, 300, true);
                            drawable = new BitmapDrawable(getResources(), resized);
                            imageView3.setBackground(drawable);
                            ByteArrayOutputStream stream = new ByteArrayOutputStream();
                            resized.compress(Bitmap.CompressFormat.JPEG, 100, stream);
                            encodedImage3 = Base64.encodeToString(stream.toByteArray(), Base64.DEFAULT);
                            captureImageTime++;
                            setThirdImagePath(filePath);
                            counter++;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        Toast.makeText(getApplicationContext(), "Image not saved, please capture again", Toast.LENGTH_SHORT).show();
                    }
                    super.onActivityResult(requestCode, resultCode, data);
                }
            }
        }
    }

    /**
     * The six accessors below keep each slot's temp file path, set on capture and otherwise not
     * read by this class.
     */
    public void setFirstImagePath(String firstImagePath) {
        this.firstImagePath = firstImagePath;
    }

    public String getFirstImagePath() {
        return firstImagePath;
    }

    public void setSecondImagePath(String secondImagePath) {
        this.secondImagePath = secondImagePath;
    }

    public String getSecondImagePath() {
        return secondImagePath;
    }

    public void setThirdImagePath(String thirdImagePath) {
        this.thirdImagePath = thirdImagePath;
    }

    public String getThirdImagePath() {
        return thirdImagePath;
    }

    @Override
    public void onClick(View view) {
        // Delete buttons only move the slot counters; the thumbnail views have no action, and the
        // capture button is gated by the photo count.
        switch (view.getId()) {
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
            case R.id.appointimageView2:
            case R.id.appointimageView3:
                break;

            case R.id.button_image:
                // After three stored photos the camera is refused until a delete button resets
                // captureImageTime to 0.
                if (captureImageTime < 3) {
                    SharedPreferences.Editor pref = getPreferences(MODE_PRIVATE).edit();
                    pref.putString("phelebo", pheloidd.getText().toString());
                    pref.putString("appoiment", appin_dd.getText().toString());
                    pref.apply();
                    pref.commit();
                    capture();
                } else {
                    Toast.makeText(getApplicationContext(), "You can captured only three images", Toast.LENGTH_SHORT).show();
                }
                break;

            default:
                break;
        }

    }

    /**
     * Only the counters change: the next photo goes back to slot 1 and three more captures are
     * allowed. The encoded strings, thumbnails and files stay as they are.
     */
    public void deleteimage1() {
        for (int i = 0; i < arraylistPath.size(); i++) {
            tempPath1.equals(arraylistPath.get(i).toString());
        }

        counter = 1;
        captureImageTime = 0;
    }

    /**
     * counter falls back to 2 unless nothing was captured yet. For example, after three photos
     * counter 4 becomes 2, so later photos refill slots 2 and then 3.
     */
    public void deleteimage2() {
        for (int i = 0; i < arraylistPath.size(); i++) {
            tempPath2.equals(arraylistPath.get(i).toString());
        }

        if (counter == 1) {
            counter = 1;

        } else {
            counter = 2;
        }
        captureImageTime = 0;
    }

    /**
     * counter 2 stays 2 and any other value becomes 3. So with nothing captured (counter 1) the
     * next photo fills slot 3, and the check for 1 below never matches.
     */
    public void deleteimage3() {
        for (int i = 0; i < arraylistPath.size(); i++) {
            tempPath3.equals(arraylistPath.get(i).toString());
        }

        if (counter == 2) {
            counter = 2;

        } else {
            counter = 3;
        }
        if (counter == 1) {
            counter = 1;
        }
        captureImageTime = 0;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        int id = menuItem.getItemId();
        // The toolbar home arrow goes through onBackPressed, so the shown ids are saved here too.
        if (id == android.R.id.home) {
            onBackPressed();
            overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
            return true;
        }
        return super.onOptionsItemSelected(menuItem);
    }

    @Override
    public void onBackPressed() {
        // The shown ids are saved on back navigation. A fresh open clears them; they are
        // restored only when this screen is recreated.
        SharedPreferences.Editor pref = getPreferences(MODE_PRIVATE).edit();
        pref.putString("phelebo", pheloidd.getText().toString());
        pref.putString("appoiment", appin_dd.getText().toString());
        pref.apply();
        pref.commit();
        super.onBackPressed();
    }

    class clickconform implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            executeTask();
        }
    }

    /**
     * Shows a modal spinner, sends the ReportDeliver request off the main thread and acts on the
     * reply on the main thread.
     */
    public class PatientReportAsync extends AsyncTask<Void, Void, String> {
        String Status = "";
        String result;
        JSONObject json;
        JSONArray jsonArray;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Not cancellable by touch or back, so the screen stays blocked until onPostExecute
            // dismisses it.
            dlgProgress = new ProgressDialog(DeliveryBoyDispatch.this);
            dlgProgress.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            dlgProgress.setCanceledOnTouchOutside(false);
            dlgProgress.setMessage("Please wait while loading...");
            dlgProgress.setCancelable(false);
            dlgProgress.show();

        }

        @Override
        protected String doInBackground(Void... params) {
            service = new SoapService();

            // These locals shadow the class fields, so this call goes to ReportDeliver rather than
            // UploadImage.
            String URL = IPAddressForProApp.IpAddress;

            String METHOD_NAME = "ReportDeliver";
            String NAMESPACE = "http://tempuri.org/";
            String SOAP_ACTION = "http://tempuri.org/ReportDeliver";
            SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME);
            // Only the first image is sent, with the ids read from the text views, which may hold
            // restored values rather than the intent's.
            request.addProperty("AppID", appin_dd.getText().toString());
            request.addProperty("DeliveryImage", encodedImage1);
            request.addProperty("ID", pheloidd.getText().toString());

            result = service.mobisoap(METHOD_NAME, NAMESPACE, URL, SOAP_ACTION, request);
            try {
                // A non-empty JSON array sets flag to 1; an empty array leaves flag as it was and
                // keeps this first result.
                if (new JSONArray(result).length() > 0) {

                    flag = 1;
                }

            } catch (JSONException e) {
                // Response was not a JSON array: retry against the fallback address
                flag = 2;
                // flag 2 is passed to Utilit.CheckConnection1 to build the second address, and the
                // second reply replaces the first even if it also fails.
                URL = Utilit.CheckConnection1(flag) + METHOD_NAME;
                result = service.mobisoap(METHOD_NAME, NAMESPACE, URL, SOAP_ACTION, request);

                e.printStackTrace();
            }
            return result;
        }

        @Override
        protected void onPostExecute(String s) {
            // The spinner is dismissed before either branch, so a failed call also unblocks the
            // screen.
            if (dlgProgress != null && dlgProgress.isShowing()) {
                dlgProgress.dismiss();
            }
            System.out.println(s + "Report Delivered");
            // Success is a reply whose status is 1; an error text or a refusal is not.
            if ("1".equals(Utility.JsonSerise1(s)[0])) {
                // The fields and their saved values are cleared before leaving, so the next
                // screen shows its own intent's ids.
                appin_dd.setText("");
                pheloidd.setText("");
                getPreferences(MODE_PRIVATE).edit().clear().commit();
                Intent h = new Intent(DeliveryBoyDispatch.this, HomePageDelivery.class);

                startActivity(h);
                overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                finish();

            } else {
                // Any reply whose status is not 1 shows this toast and leaves the photos and ids
                // in place, so submit can be pressed again.
                Toast.makeText(getApplicationContext(), "Wrong credentials", Toast.LENGTH_LONG).show();
                Log.e("ServiceHandler", "Couldn't get any data from the url");
            }
        }
    }
}
