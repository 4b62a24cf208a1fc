/*
 * Sets a view's selected state: selection is applied after a 2000 ms delay, and deselection at
 * once.
 */
package com.lordalia.stvgamesdk.plugin.utils;

import android.view.View;

public class UISelectedUtil {
    public static void setSelected( final View view, boolean selected){
        if (selected){
            // A later deselect does not cancel this pending select.
            view.postDelayed(new Runnable() {
                @Override
                public void run() {
                    view.setSelected(true);
                }
            }, 2000);

        }else {
            view.setSelected(false);
        }

    }
}
