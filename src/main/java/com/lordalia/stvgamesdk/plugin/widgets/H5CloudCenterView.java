/*
 * Wraps one QrView from the cloud center layout. At construction it calls setSyncOpen and sets
 * display position 7, and its start and stop methods pass straight through to that view.
 */
package com.lordalia.stvgamesdk.plugin.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

import com.lordalia.stvgamesdk.plugin.R;

public class H5CloudCenterView extends PercentRelativeLayout {
    private static final String TAG = "H5CloudQrView";
    private QrView qr_view;
    private CloudQRCallback cloudQRCallback;


    public H5CloudCenterView(Context context, AttributeSet attrs) {
        super(context, attrs);
        View inflate = LayoutInflater.from(context).inflate(R.layout.layout_h5_cloud_center, this, false);
        addView(inflate);
        initView(inflate);
    }

    private void initView(View inflate) {
        qr_view = (QrView) inflate.findViewById(R.id.qr_view);
        qr_view.setSyncOpen();
        qr_view.setShowPosition(7);
    }

    /**
     * Always starts the QR view with type 1, whereas the no-argument start of H5CloudQrView passes
     * 0.
     */
    public void start() {
        qr_view.start(1);
    }


    public void stop() {
        qr_view.stop();
    }

    public void setCloudQRCallback(CloudQRCallback callback) {
        cloudQRCallback = callback;
    }

    public interface CloudQRCallback {
        void onFinish();
    }
}
