/*
 * Draws a spinner of ten rounded bars spaced 36 degrees apart around the centre, fading from
 * transparent to alpha 180. Each frame rotates the whole set one step further, and while run is
 * true onDraw posts the next frame 100 ms later, so start begins the loop and stop ends it after
 * the frame already queued.
 */
package com.lordalia.stvgamesdk.plugin.widgets;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;

import com.lordalia.stvgamesdk.plugin.R;
import com.lordalia.stvgamesdk.plugin.utils.DisplayHelper;

public class CircleLoadingView extends View {

    private Paint paint;
    private int color;
    private int radius = 90;

    private int count = 0;
    private boolean run = false;
    private int lineWidth = 4;
    private int innerRadius = 16;
    private int rectCount = 10;
    private RectF rectF;
    private int normalColor = Color.parseColor("#FFE600");

    public CircleLoadingView(Context context) {
        super(context);
        color = normalColor;
        init();
    }

    public CircleLoadingView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.CircleLoadingView);
        color = typedArray.getColor(R.styleable.CircleLoadingView_circle_color, normalColor);
        typedArray.recycle();
        // Sizes come from DisplayHelper here; the context-only constructor keeps the 90, 16 and 4
        // defaults.
        radius = DisplayHelper.getInstance(context).getSizeByMinWidth(29);
        innerRadius = DisplayHelper.getInstance(context).getSizeByMinWidth(13);
        lineWidth = DisplayHelper.getInstance(context).getSizeByMinWidth(4);
        init();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // The view is always a square of twice the radius, whatever the parent asks for.
        setMeasuredDimension(radius * 2, radius * 2);
    }

    private void init() {
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setColor(color);
        // One vertical bar below the centre, from innerRadius past the centre to the bottom edge;
        // with the defaults it spans (88, 106) to (92, 180).
        rectF = new RectF(radius - lineWidth / 2, innerRadius + radius, lineWidth / 2 + radius, radius * 2);
    }

    public void setColor(int color) {
        // Only the RGB part lasts, since onDraw sets each bar's alpha itself.
        paint.setColor(color);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // count runs 0 to 9, so the start angle steps 0, 36 up to 324 degrees and ten frames make
        // a full turn.
        canvas.rotate(count * 36, radius, radius);
        for (int i = 0; i < rectCount; i++) {
            paint.setAlpha(i * 20);
            canvas.drawRoundRect(rectF, lineWidth / 2, lineWidth / 2, paint);
            canvas.rotate(36, radius, radius);
        }
        count++;
        if (count > rectCount - 1) {
            count = 0;
        }
        if (run) {
            postInvalidateDelayed(100);
        }
    }

    public void start() {
        if (!run) {
            postInvalidateDelayed(100);
            run = true;
        }
    }

    public void stop() {
        run = false;
    }

    public boolean isRun() {
        return run;
    }
}
