/*
 * Keeps a view's layout width pinned to the shared static screenWidth by re-checking it on every
 * global layout pass of that view, and separately reports whether the device shows an on-screen
 * navigation bar. assistActivity creates an instance whose constructor registers the layout
 * listener and caches the view's layout params. The listener then calls
 * possiblyResizeChildOfContent, which writes the cached params only when screenWidth holds a new
 * positive value. screenWidth must be set elsewhere before any resize happens.
 */
package com.lordalia.stvgamesdk.plugin.utils;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

import java.lang.reflect.Method;

public class AndroidWorkaround {
    /**
     * Shared by every instance; 0 means no width is known yet and turns resizing off.
     */
    public static int screenWidth = 0;

    /**
     * The new instance is not stored here; after construction it is reached only through the
     * listener it registers.
     */
    public static void assistActivity(View content) {
        new AndroidWorkaround(content);
    }

    private View mChildOfContent;
    /**
     * Last width written to the params; the check against it keeps requestLayout, which triggers
     * another layout pass, from running on every pass.
     */
    private int currentSize;
    private ViewGroup.LayoutParams frameLayoutParams;

    private AndroidWorkaround(View content) {
        this.mChildOfContent = content;
        this.mChildOfContent.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            public void onGlobalLayout() {
                possiblyResizeChildOfContent();
            }
        });
        frameLayoutParams = mChildOfContent.getLayoutParams();
    }

    private void possiblyResizeChildOfContent() {
        LOG.i("possiblyResizeChildOfContent", "screenWidth:" + screenWidth);

        // Example: screenWidth 1920 and currentSize 0 sets width 1920 and requests layout; the
        // next pass sees 1920 == 1920 and does nothing.
        if (screenWidth > 0 && screenWidth != currentSize) {
            currentSize = screenWidth;
            frameLayoutParams.width = screenWidth;
            mChildOfContent.requestLayout();
        }
    }

    private int computeUsableHeight() {
        Rect r = new Rect();
        mChildOfContent.getWindowVisibleDisplayFrame(r);
        // Right edge of the window's visible frame, which is a horizontal coordinate rather than a
        // height.
        return (r.right);
    }

    /**
     * Reads the framework resource first, then lets the system property override it: "1" forces
     * false, "0" forces true, any other value keeps the resource result; an exception keeps
     * whatever was reached before it.
     */
    public static boolean checkDeviceHasNavigationBar(Context context) {

        boolean hasNavigationBar = false;
        try {
            Resources rs = context.getResources();
            int id = rs.getIdentifier("config_showNavigationBar", "bool",
                    "android");
            if (id > 0) {
                hasNavigationBar = rs.getBoolean(id);
            }

            // SystemProperties is not public API, so it is reached by reflection; the Class passed
            // as receiver is ignored because get is static.
            Class systemPropertiesClass = Class
                    .forName("android.os.SystemProperties");
            Method m = systemPropertiesClass.getMethod("get", String.class);
            String navBarOverride = (String) m.invoke(systemPropertiesClass,
                    "qemu.hw.mainkeys");

            if ("1".equals(navBarOverride)) {
                hasNavigationBar = false;
            } else if ("0".equals(navBarOverride)) {
                hasNavigationBar = true;
            }
        } catch (Exception e) {
            e.printStackTrace();

        }

        return hasNavigationBar;

    }
}
