/*
 * A PercentRelativeLayout that lets an OnFocusSearchListener override focus navigation.
 * focusSearch first computes and logs the default target, then asks the listener if one is set. A
 * non-null answer from the listener replaces the default. requestFocus only delegates to the
 * parent class.
 */
package com.lordalia.stvgamesdk.plugin.widgets;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import com.lordalia.stvgamesdk.plugin.utils.LOG;
import com.lordalia.stvgamesdk.plugin.widgets.base.OnFocusSearchListener;

public class CustomRelativeLayout extends PercentRelativeLayout {
    private static final String TAG = "CustomRelativeLayout";
    private OnFocusSearchListener onFocusSearchListener;

    public CustomRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public View focusSearch(View focused, int direction) {
        View view = super.focusSearch(focused, direction);
        LOG.i(TAG, "view:" + view);

        if (onFocusSearchListener != null) {
            View newView = onFocusSearchListener.focusSearch(focused, direction);
            // A null answer from the listener keeps the default target, so the listener only has
            // to handle the directions it wants to redirect.
            if (newView != null) {
                view = newView;
            }
        }
        return view;
    }

    @Override
    public boolean requestFocus(int direction, Rect previouslyFocusedRect) {
        return super.requestFocus(direction, previouslyFocusedRect);
    }

    public void setOnFocusSearchListener(OnFocusSearchListener onFocusSearchListener) {
        this.onFocusSearchListener = onFocusSearchListener;
    }
}
