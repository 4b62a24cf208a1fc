package com.lordalia.stvgamesdk.plugin.framework.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import java.io.IOException;
import java.io.InputStream;

/**
 * Decodes bitmaps from resources.
 */
public class BitmapUtil {

    public static Bitmap createBitmapFromResource(Context context, int resId) {
        return BitmapFactory.decodeResource(context.getResources(), resId);
    }

    /**
     * Decodes the raw resource stream in RGB_565 at full size, which needs half the memory of
     * ARGB_8888 and skips density scaling.
     */
    public static BitmapDrawable createBitmapFromResourceOpt(Context context, int resId) {
        return (BitmapDrawable) createBitmapFromResourceOpt(context, resId, Bitmap.Config.RGB_565, 1);
    }

    /**
     * @param config pixel format to decode into
     * @param size   sample size: 2 decodes at half width and half height
     */
    public static Drawable createBitmapFromResourceOpt(Context context, int resId, Bitmap.Config config, int size) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inPreferredConfig = config;
        options.inSampleSize = size;
        InputStream is = context.getResources().openRawResource(resId);
        try {
            Bitmap bitmap = BitmapFactory.decodeStream(is, null, options);
            return new BitmapDrawable(context.getResources(), bitmap);
        } finally {
            try {
                is.close();
            } catch (IOException ignored) {
            }
        }
    }
}
