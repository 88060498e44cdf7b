/*
 * Activity where a collector captures up to three photos with the system camera for one
 * appointment and uploads them in a single SOAP call. The appointment id, collector id and pickup
 * date arrive as intent extras and are shown in three TextViews. They are saved to the activity's
 * preferences before each camera launch and on back, so a recreated screen can show them again.
 * Each camera result is written to a temp file, scaled to 300x300, JPEG-encoded to Base64 and
 * stored in the slot chosen by counter. Submitting starts PatientReportAsync, which sends the
 * three strings with the ids; on a reply containing "Success" it clears the saved values and opens
 * the completion screen.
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
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.ksoap2.serialization.SoapObject;

public class TackCamera extends BaseActivity implements View.OnClickListener, AsyncResponse {

    ArrayList arraylist;
    /**
     * Temp file path of every photo written to disk, in capture order.
     */
    ArrayList<String> arraylistPath;
    ArrayList<String> arraylistForSaveImage;
    String mydata = null;
    String getemailid = null;
    String getaddress = null;
    String Dob = null;
    TextView pheloidd, appin_dd, datee;
    Bitmap resized;
    String appid;
    String phleboAssignID;
    String pickUpDate;
    String phelbo_id, app_id, pcupdate;
    SharedPreferences prefs;
    ImageView imageView, imageView1, imageView2, imageView3;
    String formattedDate;
    Context mContext;
    Button capturee, btn1, btn2, btn3;
    TextView submitalll;
    /**
     * Request code for the camera intent, which onActivityResult matches camera results against.
     * The permission request in onCreate also uses 0, but permission results arrive through
     * onRequestPermissionsResult instead.
     */
    int CAMERA_REQUEST = 0;
    /**
     * Next image slot to fill, 1 to 3. After the third capture it is 4, and no slot branch in
     * onActivityResult runs.
     */
    int counter = 1;
    /**
     * Number of slots filled since the last delete. onClick refuses a new capture once it reaches
     * 3.
     */
    int captureImageTime = 0;
    /**
     * Base64 text of the 300x300 JPEG for slot one. It stays empty until captured, and executeTask
     * will not submit while it is empty.
     */
    String encodedImage1 = "";
    String encodedImage2 = "";
    String encodedImage3 = "";
    /**
     * Built at field initialization with this activity as its argument. onCreate uses it to create
     * the project and temp directories, and onActivityResult asks it for each temp file path.
     */
    FilePathGenerator filePathGenerator = new FilePathGenerator(this);
    String filePath = "", tempPath1 = "", tempPath2 = "", tempPath3 = "";
    String firstImagePath = "", secondImagePath = "", thirdImagePath = "";
    Drawable drawable;
    LinearLayout linForImages;
    ProgressDialog dlgProgress;
    private static String NAMESPACE = "http://tempuri.org/";
    private static String METHOD_NAME = "UploadImage";
    private static String SOAP_ACTION = "http://tempuri.org/UploadImage";
    public SoapService service;
    ConnectionDetector cd;
    Boolean isInternetPresent = false;
    AlertDialogManager alert = new AlertDialogManager();
    private static final int REQUEST_STORAGE = 112;
    private String[] galleryPermissions = {
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
    };
    String[] permissions = new String[]{
            Manifest.permission.WRITE_EXTERNAL_STORAGE};
    private static final int REQUEST_EXTERNAL_STORAGE = 1;
    String URL = IPAddressForProApp.IpAddress;

    private static String[] PERMISSIONS_STORAGE = {
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
    };
    /**
     * Set in doInBackground: 1 when the first reply parses as a non-empty JSON array, 2 when it
     * does not parse and the call is retried.
     */
    int flag;

    /**
     * True from API 23 up, the first Android release with runtime permissions.
     */
    protected boolean shouldAskPermissions() {
        return (android.os.Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1);
    }

    private static final int REQUEST_CODE = 17;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Intent extras fill the header, and saved preferences may override them. Click listeners
        // are then wired, and the capture button is disabled until camera and storage permission
        // are granted.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cameralayout);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);

        Intent mIntent = getIntent();
        appid = mIntent.getStringExtra("Appidddd");
        pickUpDate = mIntent.getStringExtra("picdate");
        phleboAssignID = mIntent.getStringExtra("phelbo_id");

        pheloidd = (TextView) findViewById(R.id.pheloidd);
        pheloidd.setText(phleboAssignID);
        appin_dd = (TextView) findViewById(R.id.appin_dd);
        appin_dd.setText(appid);
        datee = (TextView) findViewById(R.id.datte);
        datee.setText(pickUpDate);
        // Values saved before leaving for the camera take precedence over the intent extras when
        // the activity is recreated; a fresh open drops what an earlier appointment saved.
        prefs = getPreferences(MODE_PRIVATE);
        if (savedInstanceState == null) prefs.edit().clear().commit();
        phelbo_id = prefs.getString("phelebo", null);
        if (!TextUtils.isEmpty(phelbo_id)) {
            pheloidd.setText(phelbo_id);
        }
        app_id = prefs.getString("appoiment", null);
        if (!TextUtils.isEmpty(app_id)) {
            appin_dd.setText(app_id);
        }
        pcupdate = prefs.getString("pkupdate", null);
        if (!TextUtils.isEmpty(pcupdate)) {
            datee.setText(pcupdate);
        }

        imageView = (ImageView) findViewById(R.id.appointimageView);
        imageView1 = (ImageView) findViewById(R.id.appointimageView1);
        imageView2 = (ImageView) findViewById(R.id.appointimageView2);
        imageView3 = (ImageView) findViewById(R.id.appointimageView3);
        submitalll = (TextView) findViewById(R.id.submitall);
        linForImages = (LinearLayout) findViewById(R.id.relativeForImages);
        submitalll.setOnClickListener(new clickconform());
        btn1 = (Button) findViewById(R.id.btn1);
        btn1.setOnClickListener(this);
        btn2 = (Button) findViewById(R.id.btn2);
        btn2.setOnClickListener(this);
        btn3 = (Button) findViewById(R.id.btn3);
        btn3.setOnClickListener(this);
        // Created fresh on each onCreate, so paths from an earlier instance are not carried over.
        arraylistPath = new ArrayList<String>();
        arraylistPath.clear();
        capturee = (Button) findViewById(R.id.button_image);
        // Both directories are prepared here, before the capture button can start the camera. A
        // temp-file write that fails later lands in onActivityResult's catch, which shows the
        // capture-again toast.
        filePathGenerator.createProjectDirectory();
        filePathGenerator.createProjectTempDirectory();
        imageView1.setOnClickListener(this);
        imageView2.setOnClickListener(this);
        imageView3.setOnClickListener(this);
        capturee.setOnClickListener(this);
        cd = new ConnectionDetector(getApplicationContext());
        // If camera permission is already granted, the button keeps its current state and no
        // request is made.
        if (ContextCompat.checkSelfPermission(this,
                Manifest.permission.CAMERA) != PackageManager
                .PERMISSION_GRANTED) {
            capturee.setEnabled(false);
            ActivityCompat.requestPermissions(this, new
                    String[]{Manifest.permission.CAMERA, Manifest.permission
                    .WRITE_EXTERNAL_STORAGE}, 0);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                           int[] grantResults) {
        // Enables capture only when both requested permissions come back granted: camera at index
        // 0 and storage at index 1, in request order. A denial leaves the button disabled for this
        // instance.
        switch (requestCode) {
            case 0: {
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED && grantResults[1] == PackageManager.PERMISSION_GRANTED) {

                    capturee.setEnabled(true);
                }
                return;
            }
        }
    }

    private void executeTask() {
        // Slot one must be filled before submitting. After that, the upload runs only when
        // ConnectionDetector reports a connection; with no connection the method returns without
        // any message.
        if (encodedImage1.length() == 0) {
            Toast.makeText(this, "Captured Image One", Toast.LENGTH_SHORT).show();
        } else {
            isInternetPresent = cd.isConnectingToInternet();
            if (isInternetPresent == true) {
                // Tints the submit view blue as the upload starts.
                submitalll.getBackground().setColorFilter(Color.BLUE, PorterDuff.Mode.SRC_ATOP);
                callAddMember();
            }
        }


    }

    private void callAddMember() {
        new PatientReportAsync().execute();
    }

    /**
     * Click handler for the submit view; it hands off to executeTask.
     */
    class clickconform implements View.OnClickListener {

        @Override
        public void onClick(View arg0) {
            executeTask();
        }


    }

    /**
     * On API 23 and up, asks for storage write permission with request code 1 when it is missing.
     */
    public void requestRuntimePermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (ContextCompat.checkSelfPermission(TackCamera.this, Manifest.permission.WRITE_EXTERNAL_STORAGE) !=
                    PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(TackCamera.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                        REQUEST_EXTERNAL_STORAGE);
            }
        }
    }

    /**
     * Saves the three header values before launching the camera, because the activity can be
     * recreated while the camera is in front, and onCreate reads these keys back. The result
     * returns to onActivityResult under CAMERA_REQUEST.
     */
    public void capture() {
        Intent cameraintent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        SharedPreferences preferences = getPreferences(MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString("phelebo", pheloidd.getText().toString());
        editor.putString("appoiment", appin_dd.getText().toString());
        editor.putString("pkupdate", datee.getText().toString());
        editor.apply();
        editor.commit();
        startActivityForResult(cameraintent, CAMERA_REQUEST);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 1 only re-saves the header fields and fills no image slot.
        if (requestCode == 1) {
            if (data != null) {
                SharedPreferences preferences = getPreferences(MODE_PRIVATE);
                SharedPreferences.Editor editor = preferences.edit();
                editor.putString("phelebo", pheloidd.getText().toString());
                editor.putString("appoiment", appin_dd.getText().toString());
                editor.putString("pkupdate", datee.getText().toString());
                editor.apply();
                editor.commit();
                data.getStringExtra("MESSAGE");
            }
        } else {
            if (requestCode == CAMERA_REQUEST) {
                if (resultCode == RESULT_OK) {
                    try {
                        Bitmap photo = (Bitmap) data.getExtras().get("data");
                        filePath = filePathGenerator.getTempFilePath();
                        // The path is recorded before the write, so it stays in the list even if
                        // the write below fails.
                        arraylistPath.add(filePath);
                        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                        // The temp file receives a lossless PNG of the camera bitmap. The uploaded
                        // copy is the scaled JPEG made below.
                        photo.compress(Bitmap.CompressFormat.PNG, 100, bytes);
                        File f = new File(filePath);
                        FileOutputStream fo = new FileOutputStream(f);
                        fo.write(bytes.toByteArray());
                        fo.close();
                        // Each capture fills the next of the three image slots
                        if (counter == 1) {
                            tempPath1 = filePath;
                            // Scaling to exactly 300x300 ignores aspect ratio; for example, a
                            // 160x120 thumbnail is stretched into a square.
                            resized = Bitmap.createScaledBitmap(photo, 300, 300, true);
                            drawable = new BitmapDrawable(getResources(), resized);
                            imageView1.setBackground(drawable);
                            ByteArrayOutputStream baos1 = new ByteArrayOutputStream();
                            resized.compress(Bitmap.CompressFormat.JPEG, 100, baos1);
                            byte[] imageBytes1 = baos1.toByteArray();
                            // Base64.DEFAULT wraps lines every 76 characters. PatientReportAsync
                            // sends this string as TRF_Img.
                            encodedImage1 = Base64.encodeToString(imageBytes1, Base64.DEFAULT);
                            captureImageTime = captureImageTime + 1;
                            // Slot one's view is the only image view this method makes visible.
                            imageView1.setVisibility(View.VISIBLE);
                            setFirstImagePath(filePath);
                            counter++;
                        } else if (counter == 2) {
                            tempPath2 = filePath;
                            resized = Bitmap.createScaledBitmap(photo, 300, 300, true);
                            drawable = new BitmapDrawable(getResources(), resized);
                            imageView2.setBackground(drawable);
                            ByteArrayOutputStream baos2 = new ByteArrayOutputStream();
                            resized.compress(Bitmap.CompressFormat.JPEG, 100, baos2);
                            byte[] imageBytes2 = baos2.toByteArray();
                            // PatientReportAsync sends this string as Patient_Img.
                            encodedImage2 = Base64.encodeToString(imageBytes2, Base64.DEFAULT);
                            captureImageTime = captureImageTime + 1;
                            setSecondImagePath(filePath);
                            counter++;
                        } else if (counter == 3) {
                            tempPath3 = filePath;
                            resized = Bitmap.createScaledBitmap(photo, 300, 300, true);
                            drawable = new BitmapDrawable(getResources(), resized);
                            imageView3.setBackground(drawable);
                            ByteArrayOutputStream baos3 = new ByteArrayOutputStream();
                            resized.compress(Bitmap.CompressFormat.JPEG, 100, baos3);
                            byte[] imageBytes3 = baos3.toByteArray();
                            // Sent as Sample_Img. After this, counter is 4 and no capture fills a
                            // slot until a delete lowers it.
                            encodedImage3 = Base64.encodeToString(imageBytes3, Base64.DEFAULT);
                            captureImageTime = captureImageTime + 1;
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
     * Stores the saved file path of each slot, paired with a getter.
     */
    public void setFirstImagePath(String path) {
        firstImagePath = path;
    }

    public String getFirstImagePath() {
        return firstImagePath;
    }

    public void setSecondImagePath(String path) {
        secondImagePath = path;
    }

    public String getSecondImagePath() {
        return secondImagePath;
    }

    public void setThirdImagePath(String path) {
        thirdImagePath = path;
    }

    public String getThirdImagePath() {
        return thirdImagePath;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.button_image:
                // The count starts at 0, so three captures are accepted before the toast is shown.
                if (captureImageTime < 3) {
                    linForImages.setVisibility(View.VISIBLE);
                    SharedPreferences preferences = getPreferences(MODE_PRIVATE);
                    SharedPreferences.Editor editor = preferences.edit();
                    editor.putString("phelebo", pheloidd.getText().toString());
                    editor.putString("appoiment", appin_dd.getText().toString());
                    editor.putString("pkupdate", datee.getText().toString());
                    editor.apply();
                    editor.commit();
                    capture();
                } else {
                    Toast.makeText(getApplicationContext(), "You can captured only three images", Toast.LENGTH_SHORT).show();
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
            default:
                break;
        }
    }

    /**
     * Returns to slot one and zeroes the count, so the next captures refill slots one, two and
     * three in turn and overwrite their Base64 strings. Until a slot is overwritten, its old
     * string is still what gets uploaded.
     */
    public void deleteimage1() {
        for (int j = 0; j < arraylistPath.size(); j++) {
            tempPath1.equals(arraylistPath.get(j).toString());
        }
        counter = 1;
        captureImageTime = 0;

    }

    public void deleteimage2() {
        for (int j = 0; j < arraylistPath.size(); j++) {
            tempPath2.equals(arraylistPath.get(j).toString());
        }
        // Counter 1 stays 1, and any other value becomes 2. For example, after three captures
        // (counter 4), the next capture goes to slot two and the one after to slot three.
        if (counter == 1) {
            counter = 1;
        } else {
            counter = 2;
        }

        captureImageTime = 0;
    }

    public void deleteimage3() {
        for (int j = 0; j < arraylistPath.size(); j++) {
            tempPath3.equals(arraylistPath.get(j).toString());
        }
        // Counter 2 stays 2, and any other value becomes 3. With counter 4, the next capture goes
        // to slot three.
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

    /**
     * Uploads the three slot strings with the header ids off the main thread, then routes the
     * screen based on the reply text.
     */
    public class PatientReportAsync extends AsyncTask<Void, Void, String> {

        String result;
        JSONObject json;
        JSONArray jsonArray;
        String Status = "";

        public AsyncResponse delegate = null;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // A non-cancelable spinner blocks input until onPostExecute dismisses it.
            dlgProgress = new ProgressDialog(TackCamera.this);
            dlgProgress.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            dlgProgress.setCanceledOnTouchOutside(false);
            dlgProgress.setMessage("Please wait while loading...");
            dlgProgress.setCancelable(false);
            dlgProgress.show();
        }

        @Override
        protected String doInBackground(Void... aurl) {
            service = new SoapService();
            String url = IPAddressForProApp.IpAddress;
            SoapObject Request = new SoapObject(NAMESPACE, METHOD_NAME);
            // Slots that were never captured are sent as empty strings.
            Request.addProperty("AppID", appin_dd.getText().toString());
            Request.addProperty("TRF_Img", encodedImage1);
            Request.addProperty("Patient_Img", encodedImage2);
            Request.addProperty("Sample_Img", encodedImage3);
            Request.addProperty("ID", pheloidd.getText().toString());
            // The first attempt goes to IPAddressForProApp.IpAddress. It counts as parsed when the
            // reply is a JSON array.
            result = service.mobisoap(METHOD_NAME, NAMESPACE, url, SOAP_ACTION, Request);
            try {
                JSONArray jsonArr = new JSONArray(result);
                // An empty array leaves flag untouched, and the reply is still returned as is.
                if (jsonArr.length() > 0) {
                    flag = 1;
                }
            } catch (JSONException e) {
                // Response was not a JSON array: retry against the alternate server
                flag = 2;
                // The retry URL is CheckConnection1(2) with the method name appended. If the probe
                // fails, the probed URL's string form is used as the base.
                result = service.mobisoap(METHOD_NAME, NAMESPACE, Utilit.CheckConnection1(flag) +
                        METHOD_NAME, SOAP_ACTION, Request);
                e.printStackTrace();
            }
            return result;
        }

        @Override
        protected void onPostExecute(String result) {

            if (dlgProgress != null && dlgProgress.isShowing()) {
                dlgProgress.dismiss();
            }
            System.out.println(result + "sample collection");
            if (result.contains("Success")) {
                Intent mIntent = new Intent(TackCamera.this, JurningComplete.class);
                mIntent.putExtra("AppID", appin_dd.getText().toString());
                mIntent.putExtra("PickUpDate", datee.getText().toString());
                mIntent.putExtra("PhleboAssignID", pheloidd.getText().toString());
                prefs = getPreferences(MODE_PRIVATE);
                // Clearing the saved keys stops the next opening of this screen from showing this
                // appointment.
                prefs.edit().remove("appoiment").remove("pkupdate").remove("phelebo").clear().commit();
                appin_dd.setText("");
                datee.setText("");
                pheloidd.setText("");
                startActivity(mIntent);
                overridePendingTransition(R.anim.slide_in_right,
                        R.anim.slide_out_left);
                finish();
            } else {
                // Any other reply, including the retried one, keeps the screen and its captures so
                // the user can submit again.
                Toast.makeText(getApplicationContext(), "Wrong credentials", Toast.LENGTH_LONG).show();
                Log.e("ServiceHandler", "Couldn't get any data from the url");
            }

        }
    }

    /**
     * Empty; the upload result is handled in onPostExecute.
     */
    @Override
    public void processFinish(String output) {

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // Up navigation goes through onBackPressed, so the header values are saved there as well.
        if (id == android.R.id.home) {
            onBackPressed();
            overridePendingTransition(R.anim.slide_in_right,
                    R.anim.slide_out_left);
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Runs super first, then saves the header fields, which onCreate shows again only if it is
     * recreating this screen. The views are still readable at that point.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        SharedPreferences preferences = getPreferences(MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString("phelebo", pheloidd.getText().toString());
        editor.putString("appoiment", appin_dd.getText().toString());
        editor.putString("pkupdate", datee.getText().toString());
        editor.apply();
        editor.commit();
    }

}
