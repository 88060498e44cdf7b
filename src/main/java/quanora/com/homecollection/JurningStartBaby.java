/*
 * Offers three choices for an appointment and opens a different screen for each. onCreate copies
 * the appointment and patient details from the launching intent into fields. The three button
 * listeners forward them: yes opens YesCollection, no opens NoCollection, and the appointment
 * button opens EditSample. The outgoing extra keys differ per target (AppidID, Appid,
 * PhleboAssignIDD and others), so each key must match the one its receiving screen reads.
 */
package quanora.com.homecollection;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;

public class JurningStartBaby extends BaseActivity {

    /**
     * Filled from intent extras in onCreate and only read by the click listeners; a missing extra
     * is forwarded as null.
     */
    String appid, pickUpDate, phleboAssignID, getagegender, getname, gettest, revevedamount;
    boolean doubleBackToExitPressedOnce = false;

    Button yes, no, forappoin;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.startjurning);

        // The up arrow is handled in onOptionsItemSelected through the android.R.id.home item.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true); // back button
        getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);

        Intent i = getIntent();
        appid = i.getStringExtra("AppID");
        pickUpDate = i.getStringExtra("PickUpDate");
        phleboAssignID = i.getStringExtra("PhleboAssignID");

        revevedamount = i.getStringExtra("netamount");
        getname = i.getStringExtra("name");
        getagegender = i.getStringExtra("agegender");
        gettest = i.getStringExtra("test");

        yes = (Button) findViewById(R.id.yes);
        no = (Button) findViewById(R.id.no);
        forappoin = (Button) findViewById(R.id.forappoiment);

        yes.setOnClickListener(new clickconform());
        no.setOnClickListener(new clickconfor());
        forappoin.setOnClickListener(new clickconforappoiment());

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            // Called after onBackPressed so the slide animation applies to the closing activity.
            overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
            return true;
        }
        return super.onOptionsItemSelected(item);
    }


    /**
     * Sends only the three identifiers to EditSample, using the date key PickUpDatee.
     */
    private class clickconforappoiment implements View.OnClickListener {
        @Override
        public void onClick(View view) {
            Intent intent = new Intent(JurningStartBaby.this, EditSample.class);
            intent.putExtra("Appid", appid);
            intent.putExtra("PickUpDatee", pickUpDate);
            intent.putExtra("PhleboAssignID", phleboAssignID);

            overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
            startActivity(intent);
        }
    }

    private class clickconfor implements View.OnClickListener {
        @Override
        public void onClick(View view) {
            // The no path forwards only the three identifiers, not the amount or patient details.
            Intent intent = new Intent(JurningStartBaby.this, NoCollection.class);
            intent.putExtra("Appid", appid);
            intent.putExtra("PickUpDatee", pickUpDate);
            intent.putExtra("PhleboAssignIDD", phleboAssignID);

            overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
            startActivity(intent);
        }
    }

    private class clickconform implements View.OnClickListener {
        @Override
        public void onClick(View view) {
            Intent intent = new Intent(JurningStartBaby.this, YesCollection.class);

            // Only the yes path forwards the amount, name, age and gender, and test, each renamed
            // from its incoming key, for example netamount becomes recevedamt.
            intent.putExtra("AppidID", appid);
            intent.putExtra("PickUpDatee", pickUpDate);
            intent.putExtra("PhleboAssignBYIDD", phleboAssignID);


            intent.putExtra("recevedamt", revevedamount);
            intent.putExtra("pname", getname);
            intent.putExtra("pagegender", getagegender);
            intent.putExtra("ptest", gettest);

            overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
            startActivity(intent);
        }
    }

}
