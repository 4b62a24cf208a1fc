/*
 * Dialog that shows a running QR view above a caption that can be changed. initView finds the QR
 * view and starts it. It then registers a dismiss listener that stops the QR view and sets a
 * default caption. setContent writes to mContent, which initView assigns, so it must be called
 * after initView.
 */
package com.lordalia.stvgamesdk.plugin.module.giftmoudle;

import android.content.Context;
import android.content.DialogInterface;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.TextView;

import com.lordalia.stvgamesdk.plugin.R;
import com.lordalia.stvgamesdk.plugin.widgets.QrView;
import com.lordalia.stvgamesdk.plugin.windows.BaseDialog;

public class H5CloudQrCodeDialog extends BaseDialog {
    private QrView qrView;
    private TextView mContent;
    public H5CloudQrCodeDialog(@NonNull Context context) {
        super(context);
    }

    @Override
    public int getLayout() {
        return R.layout.layout_game_gift_package_qrcode;
    }

    @Override
    public void initView(View view) {
        qrView = (QrView) view.findViewById(R.id.qr_view);
        // The start here is paired with the stop in the dismiss listener, so closing the dialog by
        // any path that fires onDismiss halts the QR view.
        qrView.start(1);
        setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (qrView != null) {
                    qrView.stop();
                }
            }
        });

        mContent = (TextView) view.findViewById(R.id.tv_qr_content);
        mContent.setText("扫码下载手机版领取礼包");

    }


    @Override
    public void onBackPressed() {
        // After the base back handling, dismiss is called explicitly, which also triggers the
        // listener that stops the QR view.
        super.onBackPressed();
        dismiss();
    }

    public void setContent(String content) {
        mContent.setText(content);
    }
}
