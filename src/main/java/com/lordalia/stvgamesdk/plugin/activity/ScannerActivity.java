package com.lordalia.stvgamesdk.plugin.activity;

import android.app.Activity;
import android.os.Bundle;

/**
 * The scanner screen that ScannerUtil hands to IntentIntegrator as its capture activity. Scanning
 * needs a camera, a device feature that is not here: the screen closes at once with no scan result
 * (RESULT_CANCELED), which is what the caller gets when the user backs out of a scan.
 */
public class ScannerActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setResult(RESULT_CANCELED);
        finish();
    }
}
