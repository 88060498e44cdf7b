package quanora.com.homecollection;

import android.content.Intent;
import android.os.Bundle;

import me.dm7.barcodescanner.zbar.Result;
import me.dm7.barcodescanner.zbar.ZBarScannerView;

/**
 * Barcode scanner opened from YesCollection's scan button. The first code read goes back to
 * YesCollection's barcode field as the Environment parcel "myPers"; YesCollection restores the
 * rest of its form from the values it saved before opening the scanner.
 */
public class ScalingScannerActivity extends BaseActivity implements ZBarScannerView.ResultHandler {

    private ZBarScannerView mScannerView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mScannerView = new ZBarScannerView(this);
        setContentView(mScannerView);
    }

    @Override
    protected void onResume() {
        super.onResume();
        mScannerView.setResultHandler(this);
        mScannerView.startCamera();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mScannerView.stopCamera();
    }

    @Override
    public void handleResult(Result rawResult) {
        Environment myPers = new Environment();
        myPers.setGlobar_var(rawResult.getContents());
        Intent intent = new Intent(this, YesCollection.class);
        intent.putExtra("myPers", myPers);
        // The form left for the scanner is replaced by one that reads the scanned code.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        finish();
    }
}
