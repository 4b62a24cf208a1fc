/*
 * Mutable settings holder read by ABaseDialog: the cancel flags once at construction, and the
 * full-screen flag, size percentages, base side and gravity on each show().
 */
package com.lordalia.stvgamesdk.plugin.framework.ui.dialog;

import android.support.annotation.FloatRange;
import android.view.Gravity;

public class DialogConfig {
    private boolean isCancelable = true;//点击 back 是否可消失.默认可以
    private boolean isCancelableOutside = true;//点击外部是否可以消失，默认可以
    private boolean isFullScreen = false;//是否是全屏，默认不是
    /**
     * The FloatRange bounds are lint hints only; the setters accept any float, and show()
     * multiplies it into the pixel size without checking it.
     */
    @FloatRange(from = .1, to = 1.)
    private float widthPercentRelativeScreen = .7f;//显示宽度的比例（相对屏幕宽度），默认是屏幕宽度的70%
    @FloatRange(from = .1, to = 1.)
    private float heightPercentRelativeScreen = .4f;//显示高度的比例（相对屏幕高度），默认是屏幕高度的40%
    /**
     * Applied through both Window.setGravity and the window's layout params in show(); ignored
     * when isFullScreen is true, because sizing is skipped then.
     */
    private int gravity = Gravity.CENTER;//显示位置，默认居中
    /**
     * When true, the dialog width is taken as a percentage of screen height instead of width;
     * height is always a percentage of screen height.
     */
    private boolean isBaseHeight = false;//按长宽尺寸的哪一边进行适配

    public boolean isCancelable() {
        return isCancelable;
    }

    public void setCancelable(boolean cancelable) {
        isCancelable = cancelable;
    }

    public boolean isCancelableOutside() {
        return isCancelableOutside;
    }

    public void setCancelableOutside(boolean cancelableOutside) {
        isCancelableOutside = cancelableOutside;
    }

    public boolean isFullScreen() {
        return isFullScreen;
    }

    public void setFullScreen(boolean fullScreen) {
        isFullScreen = fullScreen;
    }

    public float getWidthPercentRelativeScreen() {
        return widthPercentRelativeScreen;
    }

    public void setWidthPercentRelativeScreen(float widthPercentRelativeScreen) {
        this.widthPercentRelativeScreen = widthPercentRelativeScreen;
    }

    public float getHeightPercentRelativeScreen() {
        return heightPercentRelativeScreen;
    }

    public void setHeightPercentRelativeScreen(float heightPercentRelativeScreen) {
        this.heightPercentRelativeScreen = heightPercentRelativeScreen;
    }

    public int getGravity() {
        return gravity;
    }

    public void setGravity(int gravity) {
        this.gravity = gravity;
    }

    public boolean isBaseHeight() {
        return isBaseHeight;
    }

    public void setBaseHeight(boolean baseHeight) {
        isBaseHeight = baseHeight;
    }
}
