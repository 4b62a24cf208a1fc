/*
 * Draws a progress gauge made of layers. A background arc in the default color spans 225 degrees,
 * and a gradient arc over it sweeps in proportion to progress. A dot bitmap sits at the end of the
 * gradient arc, a value text is centered, and the labels 1 and max+1 sit in the bottom corners.
 * Widths, colors, sizes, the dot image and the progress range come from attributes read once in
 * the constructor. Each onDraw renders every layer into an off-screen bitmap sized to the view and
 * then copies that bitmap onto the canvas. setCircleProgress and setRankText only update state and
 * invalidate.
 */
package com.lordalia.stvgamesdk.plugin.widgets;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathMeasure;
import android.graphics.RectF;
import android.graphics.SweepGradient;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import com.lordalia.stvgamesdk.plugin.R;
import com.lordalia.stvgamesdk.plugin.utils.DisplayHelper;
import com.lordalia.stvgamesdk.plugin.utils.LOG;

/**半圆-进度指示效果*/
public class HalfCircleProgress extends View {

    private Paint paint;
    private Canvas mCanvas;

    private Paint shaderPaint;
    private Paint textPaint;

    /**
     * Progress as a fraction of the full gauge, (progress+1)/(max+1). Example: progress 9 with max
     * 19 gives 10/20 = 0.5.
     */
    private double mAngel;
    private RectF outerArea;//外环路径

    private float arcWidth;//环的宽度

    private int width;

    private float outerArcRadius;//外环半径
    private Bitmap mBitmap;
    private int radius;//圆半径
    private double floatAngel = 22.5;
    private int height;
    private String valueContent = "0";
    private float scrollCircleRadius;//小锥形的圆的半径
    private Bitmap mBitmapBackDeepRed;//深红色背景图片
    private Paint bitmapPaint;
    private float[] pos;
    private float[] tan;
    private Matrix mMatrix;
    private int defaultColor;
    private int startColor;
    private int endColor;
    private int textColor;
    private int percentTextSize;
    private int bottomMargin = 0;
    private int dotIcon;
    private int circleProgress;
    private int circleProgressMax;

    public HalfCircleProgress(Context context) {
        this(context, null);
    }

    public HalfCircleProgress(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HalfCircleProgress(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.HalfCircleProgress);
        arcWidth = typedArray.getInt(R.styleable.HalfCircleProgress_arcWidth,DisplayHelper.getInstance(getContext()).getSizeByMinWidth(34));
        scrollCircleRadius = typedArray.getColor(R.styleable.HalfCircleProgress_scrollCircleRadius, DisplayHelper.getInstance(getContext()).getSizeByMinWidth(45));
        defaultColor = typedArray.getColor(R.styleable.HalfCircleProgress_defaultColor, Color.parseColor("#606165"));
        startColor = typedArray.getColor(R.styleable.HalfCircleProgress_circleStartColor, Color.parseColor("#FF9163"));
        endColor = typedArray.getColor(R.styleable.HalfCircleProgress_circleEndColor, Color.parseColor("#FF6474"));
        textColor = typedArray.getColor(R.styleable.HalfCircleProgress_circleTextColor, Color.parseColor("#FFFFFF"));
        percentTextSize = typedArray.getInt(R.styleable.HalfCircleProgress_percentTextSize,DisplayHelper.getInstance(getContext()).getSizeByMinWidth(96));
        dotIcon = typedArray.getResourceId(R.styleable.HalfCircleProgress_dotIcon,R.drawable.icon_half_cicle_blur_red);
        circleProgress = typedArray.getInt(R.styleable.HalfCircleProgress_circleProgress,0);
        circleProgressMax = typedArray.getInt(R.styleable.HalfCircleProgress_circleProgressMax,19);
        // Only an explicitly given progress sets the fraction; otherwise mAngel stays 0 and the
        // arc starts empty. The max defaults to 19, so the corner labels read 1 and 20.
        if (typedArray.hasValue(R.styleable.HalfCircleProgress_circleProgress)) {
            mAngel = ((double)(circleProgress+1)/(double)(circleProgressMax+1));
        }

        typedArray.recycle();
        initView(context);
    }

    private void initView(Context context) {

        shaderPaint = new Paint();
        textPaint = new Paint();
        paint = new Paint();
        paint.setStyle(Paint.Style.STROKE);
        paint.setAntiAlias(true);
        paint.setColor(Color.RED);


        bitmapPaint = new Paint();
        bitmapPaint.setStyle(Paint.Style.FILL);
        bitmapPaint.setAntiAlias(true);

        pos = new float[2];
        tan = new float[2];
        mBitmapBackDeepRed = BitmapFactory.decodeResource(context.getResources(), dotIcon);

        mMatrix = new Matrix();
        bottomMargin = DisplayHelper.getInstance(getContext()).getSizeByMinWidth(71);
    }

    /**
     * Recomputes the fraction from the current max and redraws. Values are not clamped: progress
     * 30 with max 19 gives 31/20 = 1.55, which is a sweep of about 349 degrees.
     */
    public void setCircleProgress(int circleProgress) {
        this.circleProgress = circleProgress;
        mAngel = ((double)(circleProgress+1)/(double)(circleProgressMax+1));
        invalidate();
    }

    public int getCircleProgress() {
        return circleProgress;
    }
    public int getCircleProgressMax() {
        return circleProgressMax;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        LOG.CC("PercentVIew: 开始绘制" + count);
        long start = System.currentTimeMillis();
        count++;
        width = getWidth();
        height = getHeight();
        // width and height are cached in fields here for the paint helpers. Bitmap.createBitmap
        // throws if either size is 0, so drawing needs a laid-out view with a non-zero size.
        mBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        mCanvas = new Canvas(mBitmap);
        // Chosen so that radius plus the drop below the centre, radius*sin(22.5°), equals the
        // height. That gives radius = height/1.383; for example, height 400 gives radius 289.
        radius = (int) (height / (1 + Math.sin(Math.toRadians(floatAngel))));
        //绘制外环背景
        paintPercentBack(mCanvas);
        //绘制百分比
        paintPercent(mAngel,mCanvas);
        //绘制中间文字
        paintText(mCanvas);

        // Layers are drawn in a fixed order. paintPercentBack must come first, because it sets
        // outerArcRadius and outerArea, which the gradient centre and the progress arc use.
        paintProgressDefault(mCanvas);
        //渲染绘制
        canvas.drawBitmap(mBitmap, 0, 0, null);

        LOG.CC("PercentVIew: 绘制结束" + (System.currentTimeMillis() - start));

    }

    private void paintPercentBack(Canvas canvas) {
        paint.setColor(defaultColor);
        paint.setStrokeWidth(arcWidth);
        paint.setStyle(Paint.Style.STROKE);//设置空心
        paint.setStrokeCap(Paint.Cap.ROUND);//圆角
        paint.setAntiAlias(true);
        // With radius 289 and arcWidth 34, outerArcRadius is 255. The box is inset by
        // scrollCircleRadius on three sides, and bottomMargin moves its bottom up further.
        outerArcRadius = radius - arcWidth;
        outerArea = new RectF(scrollCircleRadius,scrollCircleRadius,width-scrollCircleRadius, radius + outerArcRadius - scrollCircleRadius - bottomMargin);
        // Starts at 180-22.5 = 157.5 degrees, just below horizontal on the left, and sweeps
        // clockwise 225 degrees to 22.5 degrees, below horizontal on the right.
        canvas.drawArc(outerArea, (float) (180 - floatAngel), (float) ((floatAngel * 2) + 180), false, paint);
    }

    private void paintPercent(double angel,Canvas canvas) {
        // The sweep is 225 degrees times the fraction, measured from the same start as the
        // background; for example, 0.5 gives 112.5 degrees.
        double degree = 225 * angel;
        shaderPaint.setColor(startColor);
        shaderPaint.setStrokeCap(Paint.Cap.ROUND);
        shaderPaint.setAntiAlias(true);
        int[] colors = new int[]{startColor, endColor};
        // SweepGradient positions are fractions of a full turn that starts at 3 o'clock around
        // (width/2, radius + outerArcRadius). The end color is therefore reached at the fraction
        // angel of that turn.
        float[] positions = new float[]{0, (float) angel};
        SweepGradient sweepGradient = new SweepGradient(width / 2, radius + outerArcRadius, colors, positions);
        shaderPaint.setShader(sweepGradient);
        // mAngel is 0 only before progress is first set, or for progress -1.
        if(angel == 0){
            pos[0] = scrollCircleRadius + arcWidth / 2;
            pos[1] = radius + scrollCircleRadius;
        }
        drawOuterAcr((float) (180 - floatAngel), (float) degree,canvas,mBitmapBackDeepRed,startColor);
    }


    /**
     * 绘制外环
     */
    private void drawOuterAcr(float startAngel, float sweepAngle,Canvas canvas,Bitmap bgDotIcon,int tintColor) {
        // The sweep is also built as a Path so PathMeasure can find where it ends. getPosTan at
        // the full length writes that point into pos, and the dot bitmap is translated so its
        // centre sits there.
        shaderPaint.setStrokeWidth(arcWidth);
        shaderPaint.setStyle(Paint.Style.STROKE);//设置空心
        canvas.drawArc(outerArea, startAngel, sweepAngle, false, shaderPaint);
        Path path = new Path();
        path.addArc(outerArea, startAngel, sweepAngle);
        PathMeasure pathMeasure = new PathMeasure(path, false);
        pathMeasure.getPosTan(pathMeasure.getLength() * 1, pos, tan);
        mMatrix.reset();
        mMatrix.postTranslate(pos[0] - bgDotIcon.getWidth() / 2, pos[1] - bgDotIcon.getHeight() / 2);
        canvas.drawPath(path, shaderPaint);
        canvas.drawBitmap(bgDotIcon, mMatrix, bitmapPaint);

    }

    /**
     * 绘制文字
     */
    private void paintText(Canvas canvas) {
        // Skipped when valueContent is null or empty. It starts as "0" and changes only through
        // setRankText.
        if (TextUtils.isEmpty(valueContent)) return;
        textPaint.setColor(textColor);
        textPaint.setTextSize(percentTextSize);

        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setStrokeWidth(2);
        textPaint.setAntiAlias(true);
        // The baseline is at radius - textSize/2, and Align.CENTER centers the text horizontally.
        // For example, radius 289 with size 96 puts the baseline at y 241.
        canvas.drawText(valueContent, width/2, radius - percentTextSize / 2, textPaint);

    }
    private void paintProgressDefault(Canvas canvas) {

        textPaint.setColor(Color.parseColor("#B3EEEEEE"));
        textPaint.setTextSize(DisplayHelper.getInstance(getContext()).getSizeByMinWidth(44));

        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setStrokeWidth(2);
        textPaint.setAntiAlias(true);
        // Both labels use height as their baseline. Their x values lie on the centre line of the
        // stroke at each end, scrollCircleRadius + arcWidth/2 in from the edge.
        canvas.drawText("1", scrollCircleRadius + arcWidth/2, height, textPaint);
        canvas.drawText(""+(circleProgressMax+1), width - scrollCircleRadius - arcWidth/2, height, textPaint);

    }
    int count = 0;

    /**
     * Replaces the centre text and redraws; null or empty text hides it.
     */
    public void setRankText(String msg) {
        valueContent = msg;
        invalidate();
    }
}
