/*
 * A dialog with a re-download button and a cancel button that share one click handler. The
 * listener comes in through the constructor and the navigation click through a setter, and either
 * may be null. initView gives the re-download button focus, so it is the choice selected when the
 * dialog opens.
 */
package com.lordalia.stvgamesdk.plugin.cloud.dialog;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.View;

import com.lordalia.stvgamesdk.plugin.Launcher;
import com.lordalia.stvgamesdk.plugin.R;
import com.lordalia.stvgamesdk.plugin.cloud.listener.ReDownloadListener;
import com.lordalia.stvgamesdk.plugin.windows.BaseDialog;

/**
 * Asks to download again after a downloaded package failed its md5 check. Both buttons close the
 * dialog; re-download calls the listener, cancel the navigation click.
 */
public class ReDownloadDialog extends BaseDialog implements View.OnClickListener {
    private ReDownloadListener reDownloadListener;
    private View.OnClickListener onNavigationClick;

    public ReDownloadDialog(@NonNull Context context, ReDownloadListener listener) {
        super(context);
        this.reDownloadListener = listener;
    }

    @Override
    public int getLayout() {
        return R.layout.layout_redownload;
    }

    @Override
    public void initView(View rootView) {
        View reDownload = rootView.findViewById(R.id.btu_redownload);
        reDownload.setOnClickListener(this);
        rootView.findViewById(R.id.btu_redownload_cancel).setOnClickListener(this);
        reDownload.requestFocus();
    }

    public void setOnNavigationClick(View.OnClickListener onNavigationClick) {
        this.onNavigationClick = onNavigationClick;
    }

    @Override
    public void onClick(View v) {
        // Any click restarts the presenter's timer, but only when a presenter exists.
        if (Launcher.presenter != null) {
            Launcher.presenter.resetTimer();
        }
        // The dialog is dismissed before either callback runs, so anything a callback shows
        // appears after this dialog has closed.
        dismiss();
        if (v.getId() == R.id.btu_redownload) {
            if (reDownloadListener != null) {
                reDownloadListener.reDownload();
            }
        } else if (onNavigationClick != null) {
            // Every view other than the re-download button, in this layout the cancel button, goes
            // to the navigation click.
            onNavigationClick.onClick(v);
        }
    }
}
