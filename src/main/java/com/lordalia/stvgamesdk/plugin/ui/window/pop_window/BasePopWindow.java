/*
 * Template for popup windows. The constructor asks the subclass for its content view and a
 * PopWindowConfig, throws if either is null, then applies focus, size, background colour, back-key
 * dismissal and animation style from the config. Both abstract methods run inside this super
 * constructor, before the subclass's own field initialisers. A subclass field declared with an
 * initialiser would therefore overwrite what onCreateView assigned to it. Subclasses should only
 * assign view references there and read nothing but the context.
 */
package com.lordalia.stvgamesdk.plugin.ui.window.pop_window;

import android.content.Context;
import android.graphics.Interpolator;
import android.graphics.drawable.ColorDrawable;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.PopupWindow;

public abstract class BasePopWindow extends PopupWindow {
    private Context mContext;

    public BasePopWindow(Context context) {
        super(context);
        // Assigned before the abstract callbacks run, so getContext already works inside them.
        mContext = context;

        View contentView = onCreateView(LayoutInflater.from(context));
        PopWindowConfig config = onCreatePopWindowConfig();

        if (contentView == null)
            throw new NullPointerException("ContentView can not be null !");

        if (config == null)
            throw new NullPointerException("PopWindowConfig can not be null !");

        setContentView(contentView);

        int bkgColor = config.getBkgColor();
        int width = config.getWidth();
        int height = config.getHeight();
        boolean cancelByKeyBack = config.isCancelByKeyBack();
        boolean enterAndExitWithAnimation = config.isEnterAndExitWithAnimation();
        Interpolator enterInt = config.getEnterInterpolator();
        Interpolator exitInt = config.getExitInterpolator();
        int animationStyle = config.getAnimationStyle();

        // The window must be focusable to receive key events, and the back-key listener below
        // depends on that.
        setFocusable(true);
        // 设置弹出窗体的宽
        setWidth(width);
        // 设置弹出窗体的高
        setHeight(height);
        ColorDrawable dw = new ColorDrawable(bkgColor);
        // 设置弹出窗体的背景
        setBackgroundDrawable(dw);

        // The listener does not check the key action, so both the press and the release of the
        // back key call dismiss. Only back-key events on the content view are consumed; every
        // other key returns false.
        if (cancelByKeyBack)

            contentView.setOnKeyListener(new View.OnKeyListener() {
                @Override
                public boolean onKey(View v, int keyCode, KeyEvent event) {
                    // 按下back按键时关闭弹出窗体
                    if (v == getContentView()
                            &&
                            (keyCode ==KeyEvent.KEYCODE_BACK)
                            ) {
                        dismiss();
                        return true;
                    }
                    return false;
                }
            });

        // The style is applied only when enter/exit animation is enabled; otherwise the
        // PopupWindow's own default animation stays.
        if (enterAndExitWithAnimation) {
            // 设置弹出窗体动画效果
            setAnimationStyle(animationStyle);
        }
    }


    public Context getContext(){
        return mContext;
    }

    public abstract PopWindowConfig onCreatePopWindowConfig();

    public abstract View onCreateView(LayoutInflater inflater);
}
