/*
 * A FocusGridView whose onMeasure replaces the incoming height constraint, so its measured height
 * follows its content.
 */
package com.lordalia.paylib.view;

import android.content.Context;
import android.util.AttributeSet;

import com.lordalia.stvgamesdk.plugin.widgets.FocusGridView;

public class PayTypeGridView extends FocusGridView {
    public PayTypeGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Width passes through unchanged. Height becomes AT_MOST with a very large limit, and >>2
        // keeps that limit inside MeasureSpec's 30-bit size field.
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2,MeasureSpec.AT_MOST));
    }
}
