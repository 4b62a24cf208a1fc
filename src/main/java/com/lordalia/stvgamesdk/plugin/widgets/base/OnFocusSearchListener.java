/*
 * Callback that picks the view to take focus from a given view and direction.
 */
package com.lordalia.stvgamesdk.plugin.widgets.base;

import android.view.View;

public interface OnFocusSearchListener {
    /**
     * @param focused   当前以那个view为中心焦点搜索
     */
    public View focusSearch(View focused, int direction);
}
