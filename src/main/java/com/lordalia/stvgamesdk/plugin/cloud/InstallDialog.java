/*
 * Shows an install prompt built from layout_install, with install and cancel buttons and a
 * QrCodeLayout. The QR layout is started when the dialog is shown and stopped when it is
 * dismissed, so it runs only while the dialog is visible. Install asks Launcher.presenter to
 * download the full package when a presenter exists and then closes the dialog; cancel only closes
 * it.
 */
package com.lordalia.stvgamesdk.plugin.cloud;

import android.content.Context;
import android.content.DialogInterface;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.Button;

import com.lordalia.stvgamesdk.plugin.Launcher;
import com.lordalia.stvgamesdk.plugin.R;
import com.lordalia.stvgamesdk.plugin.cloud.dialog.QrCodeLayout;
import com.lordalia.stvgamesdk.plugin.widgets.PercentRelativeLayout;
import com.lordalia.stvgamesdk.plugin.windows.BaseDialog;

public class InstallDialog extends BaseDialog implements View.OnClickListener {


    private QrCodeLayout qrCodeLayout;

    public InstallDialog(@NonNull Context context) {
        super(context);
    }

    @Override
    public int getLayout() {
        return R.layout.layout_install;
    }

    @Override
    public void initView(View view) {
        Button btInstall = view.findViewById(R.id.btu_install);
        btInstall.setOnClickListener(this);

        Button btCancel = view.findViewById(R.id.btu_cancel);
        btCancel.setOnClickListener(this);

        PercentRelativeLayout layoutContent = view.findViewById(R.id.roo_view);
        qrCodeLayout = view.findViewById(R.id.qr_code_layout);

        // Both listeners are set after qrCodeLayout is assigned, so it is already non-null
        // whenever either one fires.
        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                qrCodeLayout.stop();
            }
        });
        setOnShowListener(new OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                qrCodeLayout.start();
            }
        });
    }

    @Override
    public void onClick(View view) {
        // dismiss follows whether or not a presenter exists, so the dialog always closes after
        // install is tapped.
        if (view.getId() == R.id.btu_install) {
            if (Launcher.presenter != null) {
                Launcher.presenter.downloadFullPackage(5);
            }
            dismiss();
        } else if (view.getId() == R.id.btu_cancel) {
            dismiss();
        }
    }
}
