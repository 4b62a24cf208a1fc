/*
 * Settings holder that BasePopWindow reads once, in its constructor, to set up a popup. Defaults
 * are a dark grey background, back-key cancel, enter/exit animation, outside touch and the default
 * popup style. Width and height start at 0 and are passed straight to setWidth and setHeight.
 */
package com.lordalia.stvgamesdk.plugin.ui.window.pop_window;

import android.graphics.Color;
import android.graphics.Interpolator;
import android.support.annotation.ColorInt;
import android.support.annotation.StyleRes;

import com.lordalia.stvgamesdk.plugin.R;

public class PopWindowConfig {
    /**
     * Holds an ARGB colour value, not a resource id; the debug popups resolve their colour
     * resource with getColor before passing it in.
     */
    @ColorInt
    private int bkgColor = Color.parseColor("#444444");
    private boolean cancelByKeyBack = true;
    private boolean isEnterAndExitWithAnimation = true;
    private boolean outsideTouchable = true;

    /**
     * A style resource id, which BasePopWindow applies only when enter/exit animation is on.
     */
    @StyleRes
    private int animationStyle = R.style.DefaultPopWindowsStyle;
    private Interpolator enterInterpolator;
    private Interpolator exitInterpolator;
    /**
     * Pixel sizes that stay 0 unless a subclass sets them; BasePopWindow passes them unchanged to
     * the PopupWindow.
     */
    private int width;
    private int height;

    public int getBkgColor() {
        return bkgColor;
    }

    public void setBkgColor(int bkgColor) {
        this.bkgColor = bkgColor;
    }


    public boolean isCancelByKeyBack() {
        return cancelByKeyBack;
    }

    public void setCancelByKeyBack(boolean cancelByKeyBack) {
        this.cancelByKeyBack = cancelByKeyBack;
    }

    public boolean isEnterAndExitWithAnimation() {
        return isEnterAndExitWithAnimation;
    }

    public void setEnterAndExitWithAnimation(boolean enterAndExitWithAnimation) {
        isEnterAndExitWithAnimation = enterAndExitWithAnimation;
    }

    public int getAnimationStyle() {
        return animationStyle;
    }

    public void setAnimationStyle(@StyleRes int animationStyle) {
        this.animationStyle = animationStyle;
    }

    public Interpolator getEnterInterpolator() {
        return enterInterpolator;
    }

    public void setEnterInterpolator(Interpolator enterInterpolator) {
        this.enterInterpolator = enterInterpolator;
    }

    public Interpolator getExitInterpolator() {
        return exitInterpolator;
    }

    public void setExitInterpolator(Interpolator exitInterpolator) {
        this.exitInterpolator = exitInterpolator;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public boolean isOutsideTouchable() {
        return outsideTouchable;
    }

    public void setOutsideTouchable(boolean outsideTouchable) {
        this.outsideTouchable = outsideTouchable;
    }
}
