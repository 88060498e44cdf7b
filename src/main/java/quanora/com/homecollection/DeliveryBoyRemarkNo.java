/*
 * Collects the written reason for cancelling a dispatch before the photo step. onCreate reads the
 * appointment id, pick-up date and assignment id from its intent. Confirming checks the trimmed
 * reason length and the connection, then starts DeliveryBoyNo with the reason and an IsCancel
 * value of 1 and closes this screen.
 */
package quanora.com.homecollection;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

public class DeliveryBoyRemarkNo extends BaseActivity {
    public SoapService service;
    EditText barcode,receivedamt;
    String appid,pickUpDate,phleboAssignID;
    /**
     * IsCancel is fixed at 1, and DeliveryBoyNo later sends it as the IsCancel field of
     * DispatchCancel.
     */
    String receive = "0",barcod = "0",IsCancel = "1",CancelRegion = "";
    int flag;
    Button confirm_button;
    ProgressDialog dlgProgress;
    ConnectionDetector cd;
    AlertDialogManager alert = new AlertDialogManager();
    Boolean isInternetPresent = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.nolayout);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);

        Intent intent = getIntent();
        // The extra keys must match what the launching screen puts: Appid, PickUpDatee and
        // PhleboAssignIDD.
        appid  = intent.getStringExtra("Appid");
        pickUpDate  = intent.getStringExtra("PickUpDatee");
        phleboAssignID  = intent.getStringExtra("PhleboAssignIDD");

        barcode = (EditText)findViewById(R.id.noooo);
        confirm_button = (Button) findViewById(R.id.nodone);
        confirm_button.setOnClickListener(new clickconform());

        cd = new ConnectionDetector(getApplicationContext());

    }
    class clickconform implements android.view.View.OnClickListener{

        @Override
        public void onClick(View arg0) {
            executeTask();
        }
    }

    private void executeTask() {

        // The check counts characters of the trimmed text, which is the text passed on.
        if(barcode.getText().toString().trim().length()<10)
        {
            Toast.makeText(DeliveryBoyRemarkNo.this,"Enter Minimum Cancel Region length 10 words.",Toast.LENGTH_LONG).show();
            barcode.requestFocusFromTouch();
        }else{
            isInternetPresent = cd.isConnectingToInternet();
            if (isInternetPresent) {
                // These keys are the ones DeliveryBoyNo reads in onCreate, and the trimmed reason
                // is what is sent; finish() means that back from the photo screen skips this one.
                Intent intent = new Intent(this,DeliveryBoyNo.class);
                intent.putExtra("Appidddd",appid);
                intent.putExtra("CancelRegion",barcode.getText().toString().trim());
                intent.putExtra("IsCancel",IsCancel);
                intent.putExtra("phelbo_id",phleboAssignID);
                startActivity(intent);
                finish();
            } else {
                Toast.makeText(DeliveryBoyRemarkNo.this, "No internet access", Toast.LENGTH_SHORT).show();
            }

        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up arrow acts as back, then plays the slide animation.
        if (item.getItemId() == android.R.id.home){
            onBackPressed();
            overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    private void callAddMember() {
    }
    
}
