/*
 * A percent-based item root that reports each pressed or selected change to one optional
 * GVItemActionCallback, with both current flags. The report happens as the state is dispatched to
 * its children.
 */
package com.lordalia.stvgamesdk.plugin.widgets;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;

import com.lordalia.stvgamesdk.plugin.utils.LOG;

public class GVItemRootLayout extends PercentRelativeLayout {
    private static final String TAG = "GVItemRootLayout";

    /**
     * Receives the combined state on each change. isSelected and isPressed reflect the view
     * itself, which setSelected and setPressed have already updated before the dispatch runs.
     */
    public interface GVItemActionCallback {
        void action(boolean isSelected, boolean isPressed);
    }

    private GVItemActionCallback actionCallback;

    public GVItemRootLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void dispatchSetPressed(boolean pressed) {
        super.dispatchSetPressed(pressed);
        updateAction();
    }

    @Override
    public void dispatchSetSelected(boolean selected) {
        super.dispatchSetSelected(selected);
        updateAction();
    }

    /**
     * Does nothing until setActionCallback has supplied a callback. Only one callback is held, and
     * a later call replaces it.
     */
    private void updateAction() {
        if (actionCallback != null) {
            actionCallback.action(isSelected(), isPressed());
        }
    }

    @Override
    public void setOnClickListener(@Nullable OnClickListener l) {
        super.setOnClickListener(l);
        LOG.i(TAG, "setOnClickListener");
    }

    public void setActionCallback(GVItemActionCallback actionCallback) {
        this.actionCallback = actionCallback;
    }

    @Override
    public View focusSearch(int direction) {
        return super.focusSearch(direction);
    }

}
