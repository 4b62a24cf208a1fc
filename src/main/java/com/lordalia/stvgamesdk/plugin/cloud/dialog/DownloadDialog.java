/*
 * Shows download progress and speed in a dialog with a cancel button. setDownloadInfo packs both
 * values into a Message for MyHandler, which applies them to the views and closes the dialog at
 * 100 percent. Cancelling resets the presenter's timer when one exists and tells the listener to
 * cancel the download.
 */
package com.lordalia.stvgamesdk.plugin.cloud.dialog;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.lordalia.stvgamesdk.plugin.Launcher;
import com.lordalia.stvgamesdk.plugin.R;
import com.lordalia.stvgamesdk.plugin.cloud.listener.CancelDownloadListener;
import com.lordalia.stvgamesdk.plugin.windows.BaseDialog;

import java.text.DecimalFormat;
import java.text.MessageFormat;

public class DownloadDialog extends BaseDialog {

    private Button cancelButton;
    private TextView tvDownloadSpeed;
    private TextView tvProgress;
    private ProgressBar progressBar;
    private final CancelDownloadListener downloadListener;
    /**
     * Message code that handleMessage checks to recognise progress updates.
     */
    private final static int DOWNLOAD_INFO = 0x23c;
    private Context context;
    private final MyHandler myHandler;

    public DownloadDialog(@NonNull Context context, CancelDownloadListener listener) {
        super(context);
        this.context = context;
        this.downloadListener = listener;
        // MyHandler uses the no-argument Handler constructor, so it is bound to the looper of the
        // thread that builds the dialog, and view updates run on that thread.
        this.myHandler = new MyHandler(this);

    }

    @Override
    public int getLayout() {
        return R.layout.layout_download;
    }

    @Override
    public void initView(View rootView) {
        tvProgress = rootView.findViewById(R.id.tv_progress);
        tvDownloadSpeed = rootView.findViewById(R.id.tv_download_speed);
        progressBar = rootView.findViewById(R.id.pb_download_progress);
        cancelButton = rootView.findViewById(R.id.btu_download_cancel);
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (Launcher.presenter != null) {
                    Launcher.presenter.resetTimer();
                }
                // The dialog is dismissed only when a listener was supplied. With no listener, the
                // click only resets the timer.
                if (downloadListener != null) {
                    downloadListener.cancelDownload();
                    dismiss();
                }
            }
        });
    }

    /**
     * This affects only the cancel button: false hides it and true leaves it unchanged. A call
     * made before initView finds no button and does nothing.
     */
    @Override
    public void setCancelable(boolean flag) {
        if (!flag && null != cancelButton) {
            cancelButton.setVisibility(View.GONE);
        }
    }

    /**
     * Can be called from any thread, because the values travel in a Bundle and the views are
     * touched only in handleMessage.
     */
    public void setDownloadInfo(long progress, double speed) {
        Message msg = myHandler.obtainMessage(DOWNLOAD_INFO);
        Bundle bundle = new Bundle();
        bundle.putLong("progress", progress);
        bundle.putDouble("speed", speed);
        msg.setData(bundle);
        myHandler.sendMessage(msg);
    }

    private static class MyHandler extends Handler {

        private DownloadDialog dialog;

        MyHandler(DownloadDialog dialog) {
            this.dialog = dialog;
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == DOWNLOAD_INFO) {
                Bundle bundle = msg.getData();
                long progress = bundle.getLong("progress");
                // Progress from 1 to 3 is raised to 4 so that a small nonzero value still shows on
                // the bar; for example, 2 is displayed as 4%.
                if (progress > 0L && progress < 4L) {
                    progress = 4L;
                }
                dialog.tvProgress.setText(MessageFormat.format("{0}%", progress));
                dialog.progressBar.setProgress((int) progress);

                double speed = bundle.getDouble("speed");
                // Speeds above 1024 are divided by 1024 and shown with one decimal, so 2560
                // becomes 2.5MB/s. Speeds of 1024 or less are shown as KB/s.
                if (speed > 1024d) {
                    String sSpeed = new DecimalFormat("0.0").format(((float) speed / 1024f));
                    dialog.tvDownloadSpeed.setText(MessageFormat.format("{0}MB/s", sSpeed));
                } else {
                    dialog.tvDownloadSpeed.setText(MessageFormat.format("{0}KB/s", speed));
                }
                // A progress of 100 closes the dialog after the final text and bar values have
                // been set.
                if (progress == 100) {
                    dialog.dismiss();
                }
            }
        }
    }
}
