/*
 * A GridView that logs the focus lookups and focus requests passing through it. When it regains
 * focus, it restores the item that was selected before, instead of keeping whatever selection the
 * default focus handling picks.
 */
package com.lordalia.stvgamesdk.plugin.widgets;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;
import android.widget.GridView;

import com.lordalia.stvgamesdk.plugin.utils.LOG;

public class FocusGridView extends GridView {
    private static final String TAG = "FocusGridView";

    public FocusGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }


    @Override
    public View findFocus() {
        View view = super.findFocus();
        LOG.i(TAG, "findFocus:" + view);
        return view;

    }

    @Override
    public View focusSearch(View focused, int direction) {
        LOG.i(TAG, "focusSearch:" + focused);
        return super.focusSearch(focused, direction);
    }

    @Override
    public void requestChildFocus(View child, View focused) {
        LOG.i(TAG, "requestChildFocus:" + child);
        super.requestChildFocus(child, focused);
    }

    @Override
    public boolean requestFocus(int direction, Rect previouslyFocusedRect) {
        LOG.i(TAG, "requestFocus");
        return super.requestFocus(direction, previouslyFocusedRect);
    }

    @Override
    protected void onFocusChanged(boolean gainFocus, int direction, Rect previouslyFocusedRect) {
        // The position is read before super runs because GridView's own focus handling may move
        // the selection; setSelection then puts it back. On focus loss nothing is restored.
        // Example: if item 5 is selected and focus returns from the left, item 5 stays selected.
        int selectedItemPosition = getSelectedItemPosition();
        super.onFocusChanged(gainFocus, direction, previouslyFocusedRect);
        if (gainFocus) {
            setSelection(selectedItemPosition);
        }
    }
}
