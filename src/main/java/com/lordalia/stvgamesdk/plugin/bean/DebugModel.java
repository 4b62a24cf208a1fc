/*
 * Describes one debug entry by title, drawable resource id and a DebugType, whose int codes 0 to 3
 * map back to constants through valueOf(int).
 */
package com.lordalia.stvgamesdk.plugin.bean;

import android.support.annotation.DrawableRes;

public class DebugModel {
    private String title;
    @DrawableRes
    private int drawable;
    private DebugType debugType;

    public enum DebugType {
        USER_INFORMATION(0), PLUGIN_INFORMATION(1), DEVICE_INFORMATION(2), WEBSOCKET_INFORMATION(3);

        private int value;

        DebugType(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }

        /**
         * Searches the constants one by one for a matching code. valueOf(2) gives
         * DEVICE_INFORMATION, while an unknown code such as 9 gives null, so callers must
         * null-check.
         */
        public static DebugType valueOf(int value) {
            DebugType[] values = values();
            if (values != null && values.length > 0) {
                for (DebugType val : values) {
                    if (val.getValue() == value) {
                        return val;
                    }
                }
            }
            return null;
        }
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getDrawable() {
        return drawable;
    }

    public void setDrawable(int drawable) {
        this.drawable = drawable;
    }

    public DebugType getDebugType() {
        return debugType;
    }

    public void setDebugType(DebugType debugType) {
        this.debugType = debugType;
    }
}
