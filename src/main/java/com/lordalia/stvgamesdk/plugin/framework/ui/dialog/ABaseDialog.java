/*
 * Abstract dialog base that builds itself from two subclass hooks: a DialogConfig fetched once in
 * the constructor to set the cancel flags, and a content view inflated in onCreate. Each show()
 * then rereads the same config to size and place the window against the screen, unless full screen
 * is requested. Touch and key events are reported to PluginMessage before normal dispatch. The
 * config hook runs from the superclass constructor, so subclass fields are not yet initialized
 * when it is called.
 */
package com.lordalia.stvgamesdk.plugin.framework.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Display;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.lordalia.stvgamesdk.plugin.R;
import com.lordalia.stvgamesdk.plugin.bean.PluginMessage;

/**
 * 基础弹框
 */
abstract public class ABaseDialog extends Dialog {
    private View mRootView;

    private DialogConfig mDialogConfig;

    public ABaseDialog(Context context) {
        super(context, R.style.dialog_no_title);
        init();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mRootView = onCreateView(LayoutInflater.from(getContext()));
        if (mRootView == null)
            throw new NullPointerException("Can not return null at onCreateView() method!");
        setContentView(mRootView);
    }

    /**
     * Runs during construction, so the two cancel flags are applied only once and later changes to
     * the config do not reach them; size and gravity, by contrast, are reread on each show().
     */
    private void init() {
        mDialogConfig = onCreateDialogConfig();
        boolean isCancelable = mDialogConfig.isCancelable();
        boolean isCancelableOutside = mDialogConfig.isCancelableOutside();
        setCancelable(isCancelable);
        setCanceledOnTouchOutside(isCancelableOutside);
    }

    @Override
    public void show() {
        super.show();
        boolean isFullScreen = mDialogConfig.isFullScreen();
        float widthPercent = mDialogConfig.getWidthPercentRelativeScreen();
        float heightPercent = mDialogConfig.getHeightPercentRelativeScreen();
        if (!isFullScreen) {
            Window window = getWindow();
            Display defaultDisplay = window.getWindowManager().getDefaultDisplay();
            int screenWidth = defaultDisplay.getWidth();
            int screenHeight = defaultDisplay.getHeight();
            //按长宽尺寸的哪一边进行适配, 默认是按屏幕宽度的大小做为基准
            int baseSize;
            // Example: on a 1920x1080 screen with the defaults, width is 1920*0.7 = 1344 and
            // height is 1080*0.4 = 432. With isBaseHeight set, width becomes 1080*0.7 = 756, while
            // height still uses the screen height.
            if (mDialogConfig.isBaseHeight()) {
                baseSize = screenHeight;
            } else {
                baseSize = screenWidth;
            }
            int dialogWidth = (int) (baseSize * widthPercent);//配置宽度，默认是屏幕宽度的70%
            int dialogHeight = (int) (screenHeight * heightPercent);//配置高度，默认是屏幕高度的40%
            int gravity = mDialogConfig.getGravity();
            window.setGravity(gravity);
            window.setLayout(dialogWidth, dialogHeight);
            WindowManager.LayoutParams params = window.getAttributes();
            params.gravity = gravity;
            window.setAttributes(params);
        }
    }

    public abstract View onCreateView(LayoutInflater inflater);

    public abstract DialogConfig onCreateDialogConfig();

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Only a finger lift reports false; presses, moves and non-finger tools such as a mouse
        // are not reported here.
        if (ev.getAction() == MotionEvent.ACTION_UP && ev.getToolType(ev.getActionIndex()) == MotionEvent.TOOL_TYPE_FINGER)
            PluginMessage.onDeviceTypeMessage(false);
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        PluginMessage.pushDeviceTypeByKeyEvent(event);
        return super.dispatchKeyEvent(event);
    }
}
