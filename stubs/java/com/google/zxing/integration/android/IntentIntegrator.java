// Stand-in for ZXing's com.google.zxing.integration.android.IntentIntegrator (zxing-android-embedded, an AAR only):
// builds the scan intent for the capture activity given and starts it for a result, as the library does.
package com.google.zxing.integration.android;

import android.app.Activity;
import android.content.Intent;

public class IntentIntegrator {

    /** The request code the scan result comes back with in onActivityResult. */
    public static final int REQUEST_CODE = 0x0000c0de;
    private static final String ACTION_SCAN = "com.google.zxing.client.android.SCAN";
    private static final String EXTRA_ORIENTATION_LOCKED = "SCAN_ORIENTATION_LOCKED";

    private final Activity activity;
    private Class<?> captureActivity;
    private Boolean orientationLocked;

    public IntentIntegrator(Activity activity) {
        this.activity = activity;
    }

    public void setOrientationLocked(boolean locked) {
        orientationLocked = locked;
    }

    public void setCaptureActivity(Class<?> captureActivity) {
        this.captureActivity = captureActivity;
    }

    public void initiateScan() {
        Intent intent = captureActivity == null ? new Intent() : new Intent(activity, captureActivity);
        intent.setAction(ACTION_SCAN);
        if (orientationLocked != null) {
            intent.putExtra(EXTRA_ORIENTATION_LOCKED, orientationLocked.booleanValue());
        }
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
        activity.startActivityForResult(intent, REQUEST_CODE);
    }
}
