package com.lordalia.stvgamesdk.plugin.widgets;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.shapes.Shape;

/**
 * A rectangle whose two short sides are half circles (a pill), for ShapeDrawable backgrounds such
 * as CircleRectButton's: the arc radius is half the shorter side of the shape's size.
 */
public class CircleArcRectangleShape extends Shape {

    private final RectF mRect = new RectF();

    @Override
    protected void onResize(float width, float height) {
        mRect.set(0, 0, width, height);
    }

    @Override
    public void draw(Canvas canvas, Paint paint) {
        float radius = Math.min(mRect.width(), mRect.height()) / 2f;
        canvas.drawRoundRect(mRect, radius, radius, paint);
    }
}
