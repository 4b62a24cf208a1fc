package com.lordalia.stvgamesdk.plugin.widgets;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.Button;

import java.text.MessageFormat;

/**
 * "Get code" button for SMS codes: startTimer, called once the code has been sent, disables the
 * button and counts down 60 seconds on it ("60秒", "59秒", ... "1秒"); then, or on clearTimer,
 * the button shows its own text again and can be pressed for a new code.
 */
public class TimeButton extends Button {

    private static final int TOTAL_SECONDS = 60;

    /**
     * The button's text before the countdown, put back when it ends.
     */
    private CharSequence mHint;
    private int mSecondsLeft;
    private boolean mRunning;
    /**
     * Ticks go through the main looper, not the view's queue, so the count goes on while the
     * dialog holding the button is not showing.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());

    private final Runnable mTick = new Runnable() {
        @Override
        public void run() {
            mSecondsLeft--;
            if (mSecondsLeft <= 0) {
                clearTimer();
            } else {
                showSecondsLeft();
                mHandler.postDelayed(this, 1000);
            }
        }
    };

    public TimeButton(Context context) {
        super(context);
    }

    public TimeButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TimeButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Starts the countdown from 60 seconds; a countdown already running starts over.
     */
    public void startTimer() {
        if (!mRunning) {
            mHint = getText();
        }
        mHandler.removeCallbacks(mTick);
        mRunning = true;
        mSecondsLeft = TOTAL_SECONDS;
        setEnabled(false);
        showSecondsLeft();
        mHandler.postDelayed(mTick, 1000);
    }

    /**
     * Ends the countdown, if any, and makes the button usable again.
     */
    public void clearTimer() {
        mHandler.removeCallbacks(mTick);
        if (mRunning) {
            setText(mHint);
            mRunning = false;
        }
        setEnabled(true);
    }

    private void showSecondsLeft() {
        setText(MessageFormat.format("{0}秒", mSecondsLeft));
    }
}
