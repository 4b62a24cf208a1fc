/*
 * Callback that supplies the view which should receive focus next.
 */
package com.lordalia.stvgamesdk.plugin.framework.fragment;

import android.view.View;

public interface OnNextFocusViewListener {
    View nextFocusView();
}
