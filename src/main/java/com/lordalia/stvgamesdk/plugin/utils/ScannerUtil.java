/*
 * Starts a ZXing scan from the given activity, with ScannerActivity as the capture screen and
 * orientation unlocked; IntentIntegrator returns the result to the activity's onActivityResult.
 */
package com.lordalia.stvgamesdk.plugin.utils;

import android.app.Activity;

import com.google.zxing.integration.android.IntentIntegrator;
import com.lordalia.stvgamesdk.plugin.activity.ScannerActivity;

public class ScannerUtil {

    public static void intentScanner(Activity activity){
        IntentIntegrator integrator = new IntentIntegrator(activity);
        integrator.setOrientationLocked(false);
        integrator.setCaptureActivity(ScannerActivity.class);
        integrator.initiateScan();
    }
}
