/*
 * Loads resources by resource id and caches them in two maps of weak references, one holding
 * BitmapDrawables and one holding PNG-encoded bytes. A cached value is returned as long as the
 * garbage collector has not cleared it. Once it is cleared, the next request rebuilds the value
 * and replaces the map entry. displayImage(View, int) goes through the drawable cache, while the
 * four-argument displayImage builds a fresh drawable every time.
 */
package com.lordalia.stvgamesdk.plugin.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.util.Log;
import android.view.View;

import com.lordalia.stvgamesdk.plugin.framework.utils.BitmapUtil;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.util.HashMap;

public class ResImageLoad {
    private static ResImageLoad instance = new ResImageLoad();
    /**
     * Keys stay in the map after their referent is cleared; a lookup then finds a non-null
     * reference whose get() is null and rebuilds the value.
     */
    private HashMap<Integer, WeakReference<BitmapDrawable>> bitmaps = new HashMap<>();
    private HashMap<Integer, WeakReference<byte[]>> bytePixs = new HashMap<>();

    private ResImageLoad() {

    }

    public static ResImageLoad getInstance() {
        return instance;
    }

    public BitmapDrawable getBitmapDrawable(Context context, int resId) {
        WeakReference<BitmapDrawable> weakBitmap = bitmaps.get(resId);
        if (weakBitmap != null && weakBitmap.get() != null) {
            Log.e("PageIndicator", "weakBitmap.get(): " + bitmaps.size());
            return weakBitmap.get();
        }
        Log.e("PageIndicator", "bitmap create : " + bitmaps.size());
        // On a miss, BitmapUtil builds the drawable. A null result is still stored, so the next
        // call misses again.
        BitmapDrawable bitmapDrawable = BitmapUtil.createBitmapFromResourceOpt(context, resId);
        WeakReference<BitmapDrawable> newWeakBitmap = new WeakReference<>(bitmapDrawable);
        bitmaps.put(resId, newWeakBitmap);
        // The local bitmapDrawable is returned directly, so this returns what
        // createBitmapFromResourceOpt produced.
        return bitmapDrawable;
    }

    /**
     * Decodes the raw resource into a Bitmap and re-encodes it as PNG, so the returned bytes are
     * PNG whatever format the resource had. The quality value 100 has no effect because PNG is
     * lossless.
     */
    public byte[] getBitmapByteArray(Context context, int resId) throws Exception {
        {
            WeakReference<byte[]> weakByte = bytePixs.get(resId);
            if (weakByte != null && weakByte.get() != null) {
                Log.e("PageIndicator", "weakByte.get(): " + bytePixs.size());
                return weakByte.get();
            }
            Log.e("PageIndicator", "byte create : " + bytePixs.size());
            ByteArrayOutputStream output = new ByteArrayOutputStream();
            InputStream insr = context.getResources().openRawResource(resId);

            Bitmap bitmap = BitmapFactory.decodeStream(insr);
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, output);
            byte[] datas = output.toByteArray();
            WeakReference<byte[]> newWeakByte = new WeakReference<>(datas);
            bytePixs.put(resId, newWeakByte);
            // The Bitmap can be recycled once compress has run, because the byte array already
            // holds the image. Errors from recycling or closing the stream are only printed.
            try {
                bitmap.recycle();
                insr.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
            return datas;
        }
    }

    public void displayImage(View v, int resId) {
        BitmapDrawable bitmapDrawable = getBitmapDrawable(v.getContext(), resId);
        // A null drawable leaves the view's current background unchanged.
        if (bitmapDrawable != null) {
            v.setBackgroundDrawable(bitmapDrawable);
        }
    }


    public BitmapDrawable displayImage(Context context, int resId, Bitmap.Config config, int size) {
        Log.e("PageIndicator", "guide::: displayImage");
        // Unlike getBitmapDrawable, nothing is cached here; config and size go straight to
        // BitmapUtil.
        BitmapDrawable bitmapDrawable = (BitmapDrawable) BitmapUtil.createBitmapFromResourceOpt(context, resId, config, size);
        return bitmapDrawable;
    }
}
