/*
 * Draws a price string as a row of digit bitmaps (0 to 9 plus a decimal point), taken from one of
 * two drawable sets chosen by CoinType. The glyphs are scaled against a reference screen width.
 * setCoinPrice stores the text and type, then triggers layout and redraw. onMeasure sums the
 * scaled glyph widths, and onDraw paints each glyph and shifts the canvas right by that glyph's
 * width. Decoded glyphs are cached per index through weak references, so the system can reclaim
 * them and they are decoded again on demand.
 */
package com.lordalia.stvgamesdk.plugin.widgets;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;

import com.lordalia.stvgamesdk.plugin.R;
import com.lordalia.stvgamesdk.plugin.utils.DeviceState;
import com.lordalia.stvgamesdk.plugin.utils.DisplayHelper;

import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

public class CoinView extends View {
    private static final String TAG = "CoinView";
    private Paint mPaint;
    private Context mContext;
    private Matrix matrix;
    /**
     * Defaults to "0", so a view that setCoinPrice has not touched still measures and draws one
     * glyph.
     */
    private String price = "0";
    /**
     * Ratio of the real screen width to 1920 in landscape or 1080 in portrait; for example, a
     * 1280-wide landscape screen gives about 0.667, and every glyph is drawn at that factor.
     */
    private float scale;
    private CoinType coinType = CoinType.Y_COIN;

    public enum CoinType {
        Y_COIN, R_COIN
    }

    /**
     * Keys are glyph indexes 0 to 10 and do not include the coin type, which is why setCoinPrice
     * must clear the map when the type changes; measure and draw share this cache.
     */
    private Map<Integer, WeakReference<Bitmap>> createdBitmap;
    private int[] realScreenSize;
    /**
     * Position in the array is the glyph index: entries 0 to 9 are the digits with that value and
     * entry 10 is the point, so the order must match Character.getNumericValue.
     */
    private int[] drawablesY = new int[]{
            R.drawable.num_y0,
            R.drawable.num_y1,
            R.drawable.num_y2,
            R.drawable.num_y3,
            R.drawable.num_y4,
            R.drawable.num_y5,
            R.drawable.num_y6,
            R.drawable.num_y7,
            R.drawable.num_y8,
            R.drawable.num_y9,
            R.drawable.num_y_point,
    };
    private int[] drawablesR = new int[]{
            R.drawable.num_r0,
            R.drawable.num_r1,
            R.drawable.num_r2,
            R.drawable.num_r3,
            R.drawable.num_r4,
            R.drawable.num_r5,
            R.drawable.num_r6,
            R.drawable.num_r7,
            R.drawable.num_r8,
            R.drawable.num_r9,
            R.drawable.num_r_point
    };

    public CoinView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        realScreenSize = DisplayHelper.getRealScreenSize(mContext);
        // For example, a 3840-pixel-wide landscape screen gives 3840 / 1920 = 2.0, doubling each
        // glyph.
        scale = realScreenSize[0] / 1920f;
        if (DeviceState.getOrientation(mContext) == Configuration.ORIENTATION_PORTRAIT) {
            scale = realScreenSize[0] / 1080f;
        }
        mPaint = new Paint();
        mPaint.setAntiAlias(true);
        mPaint.setDither(true);
        mPaint.setFilterBitmap(true);
        matrix = new Matrix();
        initBitmap();
    }

    private void initBitmap() {
        createdBitmap = new HashMap<>();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);
        int width = 0;
        int height = 0;
        for (int i = 0; i < price.length(); i++) {
            char c = price.charAt(i);
            // A '.' maps to index 10; any other character maps to its numeric value, and
            // getNumberBitmap returns null for results outside 0 to 10.
            int index = c == '.' ? 10 : Character.getNumericValue(c);
            Bitmap bitmap = getNumberBitmap(index);
            // The compound assignment truncates each scaled width to int before adding. Three
            // 40-pixel glyphs at scale 0.5 give 60. The height is the last glyph's scaled height.
            width += bitmap.getWidth() * scale;
            height = (int) (bitmap.getHeight() * scale);
        }
        // Only wrap_content dimensions are replaced with the glyph size. If neither dimension is
        // wrap_content, the measurement from super.onMeasure stays in effect.
        if (getLayoutParams().width == ViewGroup.LayoutParams.WRAP_CONTENT && getLayoutParams().height == ViewGroup.LayoutParams.WRAP_CONTENT) {
            setMeasuredDimension(width, height);
        } else if (getLayoutParams().width == ViewGroup.LayoutParams.WRAP_CONTENT) {
            setMeasuredDimension(width, heightSize);
        } else if (getLayoutParams().height == ViewGroup.LayoutParams.WRAP_CONTENT) {
            setMeasuredDimension(widthSize, height);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The matrix is reused across draws, so it is reset before the scale is applied; otherwise
        // scales would compound on each frame.
        matrix.reset();
        matrix.postScale(scale, scale);
        if (TextUtils.isEmpty(price)) return;
        for (int i = 0; i < price.length(); i++) {
            char c = price.charAt(i);
            int index = c == '.' ? 10 : Character.getNumericValue(c);
            Bitmap bitmap = getNumberBitmap(index);
            if (bitmap != null) {
                canvas.drawBitmap(bitmap, matrix, mPaint);
                // The translations accumulate on the canvas, so each glyph lands to the right of
                // the previous one while the matrix keeps only the scale.
                canvas.translate(bitmap.getWidth() * scale, 0);
            }
        }
    }

    /**
     * A change in text can change the glyph count and therefore the width, so requestLayout is
     * needed as well as invalidate.
     */
    public void setCoinPrice(String price, CoinType coinType) {
        // cached digit bitmaps belong to the previous coin type
        if (this.coinType != coinType) {
            createdBitmap.clear();
        }
        this.coinType = coinType;
        this.price = price;
        requestLayout();
        invalidate();
    }

    // 从资源加载图片
    private Bitmap decodeResource(Resources resources, int resId) {
        TypedValue value = new TypedValue();
        // The stream is opened only so that the TypedValue receives the resource's density, and it
        // is closed right away.
        InputStream is = resources.openRawResource(resId, value);
        try {
            is.close();
        } catch (IOException ignored) {
        }
        BitmapFactory.Options opts = new BitmapFactory.Options();
        // Setting the target density equal to the resource's own density stops BitmapFactory from
        // rescaling to the screen density. The bitmap keeps its native pixel size, and only scale
        // controls its drawn size.
        opts.inTargetDensity = value.density;
        return BitmapFactory.decodeResource(resources, resId, opts);
    }

    // 解码出数字图片
    private Bitmap getNumberBitmap(int code) {
        // A cached bitmap is reused only if the weak reference has not been cleared. Otherwise,
        // codes 0 to 10 are decoded from the set for the current coinType and cached again, and
        // any other code yields null.
        WeakReference<Bitmap> weakReference = createdBitmap.get(code);
        if (weakReference != null && weakReference.get() != null) {
            return weakReference.get();
        } else {
            if (code >= 0 && code <= 10) {
                int res;
                if (coinType == CoinType.Y_COIN) {
                    res = drawablesY[code];
                } else {
                    res = drawablesR[code];
                }
                Bitmap bitmap = decodeResource(getResources(), res);
                weakReference = new WeakReference<>(bitmap);
                createdBitmap.put(code, weakReference);
                return bitmap;
            }
        }
        return null;
    }


}
