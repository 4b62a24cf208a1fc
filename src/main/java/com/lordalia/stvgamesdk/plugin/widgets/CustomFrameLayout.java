/*
 * A PercentFrameLayout whose focusSearch runs the default search, logs the view it found and
 * returns that view unchanged, so focus moves exactly as in the parent class.
 */
package com.lordalia.stvgamesdk.plugin.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.lordalia.stvgamesdk.plugin.utils.LOG;

public class CustomFrameLayout extends PercentFrameLayout {
    private static final String TAG = "CustomFrameLayout";

    public CustomFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public View focusSearch(View focused, int direction) {
        View view = super.focusSearch(focused, direction);
        LOG.i(TAG, "view:" + view);
        return view;
    }
}
