/*
 * Draws a white, anti-aliased 2 px outline circle centred in the view, with its radius set from
 * the width handed in by the last measure pass.
 */
package com.lordalia.stvgamesdk.plugin.widgets;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

public class CircleBorder extends View {

    private Paint paint;

    private int widthSize;
    private int heightSize;


    public CircleBorder(Context context, AttributeSet attrs) {
        super(context, attrs);

        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setColor(Color.WHITE);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(2);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        widthSize = MeasureSpec.getSize(widthMeasureSpec);
        heightSize = MeasureSpec.getSize(heightMeasureSpec);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // The radius is half the width less the stroke, so the ring stays inside the bounds: a 100
        // by 60 spec draws centre (50, 30) with radius 48.
        canvas.drawCircle(widthSize / 2, heightSize / 2, widthSize / 2 - 2, paint);
    }
}
