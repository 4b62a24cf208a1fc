/*
 * A ReplacementSpan that draws its text run with a gradient shader instead of the paint's color.
 * getSize measures the run and keeps the width in mSize. It also copies the paint's font metrics
 * so the line keeps its normal height. draw then builds a vertical gradient for mode 0, or a
 * horizontal one spanning mSize for any other mode.
 */
package com.lordalia.stvgamesdk.plugin.widgets.colortextview;

import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.style.ReplacementSpan;

public class CustomGradientTextView extends ReplacementSpan {
    private int startColor;
    private int endColor;
    private int mode;
    private int mSize;

    public CustomGradientTextView(int mode, int startColor, int endColor) {
        this.mode = mode;
        this.startColor = startColor;
        this.endColor = endColor;
    }

    @Override
    public int getSize(@NonNull Paint paint, CharSequence text, int start, int end, @Nullable Paint.FontMetricsInt fm) {
        mSize = Math.round(paint.measureText(text, start, end));
        Paint.FontMetricsInt fmi = paint.getFontMetricsInt();
        if (fm != null) {
            fm.top = fmi.top;
            fm.ascent = fmi.ascent;
            fm.descent = fmi.descent;
            fm.bottom = fmi.bottom;
        }
        return mSize;
    }

    @Override
    public void draw(@NonNull Canvas canvas, CharSequence text, int start, int end,
                     float x, int top, int y, int bottom, @NonNull Paint paint) {
        float fm = paint.descent() - paint.ascent();
        Shader shader;
        // Mode 0 runs the gradient from y 0 to the text height: ascent -30 and descent 8 give 38
        // pixels, repeating beyond that.
        if (mode == 0) {
            shader = new LinearGradient(
                    0,
                    0,
                    0,
                    paint.descent() - paint.ascent(),
                    startColor,
                    endColor,
                    Shader.TileMode.REPEAT);

        } else {
            // In other modes, startColor sits at x = mSize and endColor at x = 0, clamped outside
            // that range. This relies on getSize having already set mSize for this run.
            shader = new LinearGradient(
                    mSize,
                    0,
                    0,
                    0,
                    new int[]{startColor,endColor},
                    new float[]{0,1},
                    Shader.TileMode.CLAMP);

        }
        paint.setShader(shader);
        canvas.drawText(text,start,end,x,y,paint);
    }
}
