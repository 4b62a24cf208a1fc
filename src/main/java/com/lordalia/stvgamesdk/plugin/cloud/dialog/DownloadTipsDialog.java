/*
 * Asks whether to start a download. The QR code layout is started when the dialog shows and
 * stopped when it is dismissed, so it runs only while the dialog is visible. Any button click
 * first resets the presenter's timer if one exists. The download button calls the listener's
 * startDownload and then dismisses; the cancel button only dismisses.
 */
package com.lordalia.stvgamesdk.plugin.cloud.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.Button;

import com.lordalia.stvgamesdk.plugin.Launcher;
import com.lordalia.stvgamesdk.plugin.R;
import com.lordalia.stvgamesdk.plugin.cloud.listener.DownloadListener;
import com.lordalia.stvgamesdk.plugin.windows.BaseDialog;

public class DownloadTipsDialog extends BaseDialog implements View.OnClickListener {

    private final DownloadListener listener;
    private Context context;
    private QrCodeLayout qrCodeLayout;

    public DownloadTipsDialog(@NonNull Context context, DownloadListener listener) {
        super(context);
        this.context = context;
        this.listener = listener;
    }

    @Override
    public int getLayout() {
        return R.layout.layout_downlad_tips;
    }

    @Override
    public void initView(View rootView) {
        Button bt_download = rootView.findViewById(R.id.btu_download);
        Button bt_cancel = rootView.findViewById(R.id.btu_cancel);
        qrCodeLayout = rootView.findViewById(R.id.qr_code_layout);
        bt_download.setOnClickListener(this);
        bt_cancel.setOnClickListener(this);

        // Pairs with the start call in the show listener and covers every dismiss path, including
        // both buttons.
        setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                qrCodeLayout.stop();
            }
        });
        setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                qrCodeLayout.start();
            }
        });
    }

    @Override
    public void onClick(View v) {
        // This runs before the check for which button was hit, so both buttons reset the timer.
        if (Launcher.presenter != null) {
            Launcher.presenter.resetTimer();
        }
        if (v.getId() == R.id.btu_download) {
            if (listener != null) {
                listener.startDownload();
            }
            // The dialog is dismissed even when no listener was supplied, so it never stays open
            // after the download button is pressed.
            dismiss();
        } else if (v.getId() == R.id.btu_cancel) {
            dismiss();
        }
    }
}
