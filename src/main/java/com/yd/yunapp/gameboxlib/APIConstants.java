/*
 * Video quality levels accepted by the public API.
 */
package com.yd.yunapp.gameboxlib;

import android.support.annotation.IntDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Constants of the public API.
 */
public class APIConstants {
    /**
     * 画质等级，1 最高，4 最低
     */
    public static final int VIDEO_QUALITY_UHD = 1;
    public static final int VIDEO_QUALITY_FHD = 2;
    public static final int VIDEO_QUALITY_HD = 3;
    public static final int VIDEO_QUALITY_SD = 4;

    /**
     * Source retention means only lint checks callers; any int still passes at runtime.
     */
    @IntDef({VIDEO_QUALITY_UHD, VIDEO_QUALITY_FHD, VIDEO_QUALITY_HD, VIDEO_QUALITY_SD})
    @Retention(RetentionPolicy.SOURCE)
    public @interface VideoQuality {
    }
}
