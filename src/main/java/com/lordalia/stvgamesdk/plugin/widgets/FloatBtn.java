/*
 * A plain Button whose only addition is logging each change of its pressed state, after the normal
 * dispatch to its children.
 */
package com.lordalia.stvgamesdk.plugin.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

import com.lordalia.stvgamesdk.plugin.utils.LOG;

public class FloatBtn extends Button {
    private static final String TAG = "FloatBtn";

    public FloatBtn(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void dispatchSetPressed(boolean pressed) {
        super.dispatchSetPressed(pressed);
        LOG.i(TAG, pressed + "");
    }
}
