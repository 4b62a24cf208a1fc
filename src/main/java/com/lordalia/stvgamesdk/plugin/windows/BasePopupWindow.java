package com.lordalia.stvgamesdk.plugin.windows;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

/**
 * Base of the SDK's popups, built like BaseDialog: the constructor inflates getLayout(), sets it
 * as the content and calls initView(View). getLayout() may first call setNeedSetParams and
 * setClickPenetart, which the constructor applies.
 */
public abstract class BasePopupWindow extends PopupWindow {

    protected Context mContext;

    private boolean needSetParams;
    private boolean clickPenetrate;

    public BasePopupWindow(Context context) {
        super(context);
        mContext = context;
        View root = LayoutInflater.from(context).inflate(getLayout(), null);
        setContentView(root);
        // With params the popup spans the screen width (a bar); without, it takes its layout's
        // size.
        setWidth(needSetParams ? ViewGroup.LayoutParams.MATCH_PARENT : ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // A popup that lets clicks through takes no touches, so they reach the screen beneath.
        setTouchable(!clickPenetrate);
        setBackgroundDrawable(new ColorDrawable(getBackGroundColor()));
        initView(root);
    }

    public abstract int getLayout();

    public abstract void initView(View root);

    public int getBackGroundColor() {
        return Color.TRANSPARENT;
    }

    public void setNeedSetParams(boolean needSetParams) {
        this.needSetParams = needSetParams;
    }

    public void setClickPenetart(boolean clickPenetrate) {
        this.clickPenetrate = clickPenetrate;
    }

    /**
     * Whether a touch outside the popup closes it.
     */
    public void setOutsideTouchCanDismiss(boolean canDismiss) {
        setOutsideTouchable(canDismiss);
    }
}
