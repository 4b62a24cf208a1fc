/*
 * Draws one of two white shapes on top of a TextView's own content and swaps between them each
 * time a touch is released. The int field flag holds which shape is current: onTouchEvent flips it
 * on ACTION_UP and calls invalidate, and onDraw reads it to pick either two vertical stroked lines
 * or a filled triangle. Only the two-argument constructor runs initView, which makes the view
 * clickable and focusable and sets the first shape.
 */
package com.lordalia.stvgamesdk.plugin.widgets;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

public class PlayButton extends TextView{
    private final int playState = 0x01;

    private final int pauseState = 0x02;


    public PlayButton(Context context) {
        super(context);
    }

    public PlayButton(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public PlayButton(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }


    private int flag = -1;


    /**
     * 初始化
     */
    private void initView(){

        setClickable( true );
        setFocusableInTouchMode(true);
        setFocusable(true);

        flag = playState;
    }



    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        if(flag == playState ) drawPlayState(canvas);
        if(flag == pauseState) drawPauseState(canvas);

    }

    @Override
    public void setOnClickListener(@Nullable View.OnClickListener l) {
        super.setOnClickListener(l);


    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        return super.dispatchTouchEvent( event );
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()){

            case MotionEvent.ACTION_UP:

                // Toggles the shape: playState becomes pauseState, and any other value, including
                // the initial -1, becomes playState.
                flag = flag == playState ? pauseState : playState;

                invalidate();

                break;

        }
        // The event still goes to TextView, so click listeners and pressed-state handling keep
        // working after the toggle.
        return super.onTouchEvent( event );
    }

    private  float lineSpace = 10;
    private  float paintWidth = 8;

    /**
     * 绘制播放状态
     * @param canvas
     */
    private void drawPlayState( Canvas canvas){
        flag = playState;

        // A new Paint and Path are built on every draw. Nothing is cached between frames.
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.WHITE);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStrokeWidth(paintWidth);

        Path path = new Path();
        // Draws two full-height vertical strokes, at x = paintWidth (8) and at x = 50. With an 8
        // px stroke, the first line covers x 4 to 12, so its left edge stays inside the view.
        path.moveTo(paintWidth,0);
        path.lineTo(paintWidth , getMeasuredHeight());
        path.moveTo(50, getMeasuredHeight());
        path.lineTo(50 , 0);
        canvas.drawPath(path , paint);
    }

    /**
     * 绘制暂停状态
     * @param canvas
     */
    private void drawPauseState( Canvas canvas){
        flag = pauseState;

        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.WHITE);
        paint.setStyle(Paint.Style.FILL);

        // A new Path starts at (0,0), so the filled shape is the triangle (0,0), (width,
        // height/2), (0, height). For a 40x40 view, that is a right-pointing triangle with its tip
        // at (40,20).
        Path path = new Path();
        path.lineTo( getMeasuredWidth(), getMeasuredHeight()/2);
        path.lineTo( 0 , getMeasuredHeight());
        path.close();

        canvas.drawPath(path,paint);
    }




}
