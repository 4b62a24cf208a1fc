/*
 * RadioButton whose compound drawables are resized to a fixed square icon, with its text size and
 * icon-to-text gap scaled through DisplayHelper. The constructor computes these sizes once.
 * onMeasure then runs normal measurement and sets each present drawable's bounds to the icon size
 * before re-applying it.
 */
package com.lordalia.stvgamesdk.plugin.widgets;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.RadioButton;

import com.lordalia.stvgamesdk.plugin.utils.DisplayHelper;

/**
 * 可以设置Button左右上下图标大小的RadioButton
 */

public class NewRadioButton extends RadioButton {
    
    /**
     * Side of the square icon in pixels, scaled from 36 by DisplayHelper. iconHeight is always set
     * equal to it.
     */
    private int    iconWidth;
    private int    iconHeight;
    private int    leftPadding;
    
    
    public NewRadioButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        
        iconWidth = DisplayHelper.getInstance(context).getSizeByMinWidth(36);
        // Uses the same scaled value as the icon, so the text height matches the icon side. It is
        // applied with COMPLEX_UNIT_PX so it is not scaled again as sp.
        int textSize = DisplayHelper.getInstance(context).getSizeByMinWidth(36);
        leftPadding = DisplayHelper.getInstance(context).getSizeByMinWidth(16);
        iconHeight = iconWidth;
        
        setCompoundDrawablePadding(leftPadding);//设置图片和text之间的间距
        setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);//设置文字的大小
    }
    
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // super.onMeasure sets the measured dimensions; without it, the framework throws
        // IllegalStateException.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);//必须写的
        
        // getCompoundDrawables returns its entries in the order left, top, right, bottom.
        Drawable drawableLeft = getCompoundDrawables()[0];
        Drawable drawableTop = getCompoundDrawables()[1];
        Drawable drawableRight = getCompoundDrawables()[2];
        Drawable drawableBottom = getCompoundDrawables()[3];
        if (drawableLeft != null) {
            drawableLeft.setBounds(0, 0, iconWidth, iconHeight);
            // setCompoundDrawables uses the bounds as already set, so setBounds has to come first.
            // Each call passes null for the other three sides.
            setCompoundDrawables(drawableLeft, null, null, null);
        }
        if (drawableRight != null) {
            drawableRight.setBounds(0, 0, iconWidth, iconHeight);
            setCompoundDrawables(null, null, drawableRight, null);
        }
        if (drawableTop != null) {
            drawableTop.setBounds(0, 0, iconWidth, iconHeight);
            setCompoundDrawables(null, drawableTop, null, null);
        }
        if (drawableBottom != null) {
            drawableBottom.setBounds(0, 0, iconWidth, iconHeight);
            setCompoundDrawables(null, null, null, drawableBottom);
        }
        
    }
    
    
}
