/*
 * A TextView that draws its text itself with a LinearGradient between startColor and endColor.
 * When gradients are turned off, it uses a flat shader of its normal text color instead. Colors
 * and orientation come from XML attributes with built-in defaults. onDraw builds the gradient from
 * the measured size and draws the whole text as one run centered in the view.
 */
package com.lordalia.stvgamesdk.plugin.widgets.colortextview;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.widget.TextView;

import com.lordalia.stvgamesdk.plugin.R;

public class GradientColorTextView extends TextView {

    private Paint mPaint;
    private int mViewHeight = 0;
    private int mViewWidth = 0;
    private Rect mTextBound = new Rect();
    private boolean mShowGradie = true;
    private LinearGradient mLinearGradient;
    private LinearGradient mLinearNormalGradient;
    private boolean centerShow = false;
    private int startColor = 0XFFF2DCAC;
    private int endColor = 0XFFDCA87B;
    private int orientation = 0;

    public GradientColorTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.GradientColorTextView);
        startColor = typedArray.getColor(R.styleable.GradientColorTextView_startColor, startColor);
        endColor = typedArray.getColor(R.styleable.GradientColorTextView_endColor, endColor);
        orientation =typedArray.getInt(R.styleable.GradientColorTextView_orientation, orientation);
        centerShow =typedArray.getBoolean(R.styleable.GradientColorTextView_orientation, centerShow);
    }

    /**
     * postInvalidate may be called from any thread; the next onDraw picks the shader from the new
     * flag.
     */
    public void showGradide(boolean showGradie) {
        this.mShowGradie = showGradie;
        postInvalidate();
    }

    /**
     * super.onDraw is not called, so this is the only text drawing; the shader stays set on the
     * TextView's own paint.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        if (mPaint == null) {
            //获取当前画笔
            mPaint = getPaint();
        }

        mViewHeight = getMeasuredHeight();
        mViewWidth = getMeasuredWidth();

        String mTipsValue = this.getText().toString();
        //获取绘制区域边界
        mPaint.getTextBounds(mTipsValue, 0, mTipsValue.length(), mTextBound);
        // Zeroing one axis makes the gradient one-directional. Orientation 0 runs it top to bottom
        // over the measured height; any other value runs it left to right over the measured width.
        if (orientation == 0){
            mViewWidth = 0;
        }else {
            mViewHeight = 0;
        }
        mLinearGradient = new LinearGradient(0, 0, mViewWidth, mViewHeight,
                new int[]{startColor, endColor}, null,
                Shader.TileMode.REPEAT);

        //显示正常的颜色
        if (!mShowGradie) {
            ColorStateList colorStateList = this.getTextColors();
            // Both stops use the enabled text color, so this shader is a solid color. It is built
            // once, using the height seen at that first draw.
            if (mLinearNormalGradient == null) {
                mLinearNormalGradient = new LinearGradient(0, 0, 0, mViewHeight,
                        new int[]{colorStateList.getColorForState(ENABLED_STATE_SET, Color.WHITE),
                                colorStateList.getColorForState(ENABLED_STATE_SET, Color.WHITE)}, null,
                        Shader.TileMode.REPEAT);
            }
            mPaint.setShader(mLinearNormalGradient);
        } else {
            mPaint.setShader(mLinearGradient);
        }

        // Centers the text bounds: width 200 and bound width 80 give x = 60; height 50 and bound
        // height 20 give baseline y = 35.
        canvas.drawText(mTipsValue,
                this.getMeasuredWidth() / 2 - mTextBound.width() / 2,
                this.getMeasuredHeight() / 2 + mTextBound.height() / 2,
                mPaint);
    }
}
