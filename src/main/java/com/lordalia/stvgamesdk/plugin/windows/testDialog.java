/*
 * Shows a dialog with a coupon item layout on a fully transparent background that closes on any
 * key press. initView sets nothing up, so the dialog shows only what the layout itself contains.
 */
package com.lordalia.stvgamesdk.plugin.windows;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.view.KeyEvent;
import android.view.View;

import com.lordalia.stvgamesdk.plugin.R;
import com.tencent.smtt.sdk.WebView;

public class testDialog extends BaseDialog {
    String appId = "";
    String channel = "";

    public testDialog(@NonNull Context context) {
        super(context);
    }

    @Override
    public int getLayout() {
        return R.layout.layout_user_mine_coupon_item_portrait;
    }

    @Override
    public int getBackGroundColor() {
        // The leading 00 is the alpha byte, so the background is fully transparent.
        return Color.parseColor("#00000000");
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Any key going down dismisses the dialog, and the event is still passed on to super.
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            dismiss();
        }
        return super.onKeyDown(keyCode, event);

    }

    private WebView webview;

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
    }

    @Override
    public void initView(View rootView) {

    }
}
