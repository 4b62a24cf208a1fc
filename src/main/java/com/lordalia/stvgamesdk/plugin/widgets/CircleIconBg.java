/*
 * Shows a circular icon background that swaps between normal, focused and pressed drawables. Touch
 * events set the image directly, while focus changes recompute it from the view's focused and
 * pressed flags; callers can also force a state with status(focus, selector). A lift reports to
 * the registered callback and then performs the click.
 */
package com.lordalia.stvgamesdk.plugin.widgets;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.lordalia.stvgamesdk.plugin.R;
import com.lordalia.stvgamesdk.plugin.utils.LOG;

//用户头像背景控件
public class CircleIconBg extends CircleImageView {
    private static final String TAG = "CircleIconBg";
    private CircleIconBgCallback circleIconBgCallback;

    public CircleIconBg(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFocusChanged(boolean gainFocus, int direction, Rect previouslyFocusedRect) {
        super.onFocusChanged(gainFocus, direction, previouslyFocusedRect);
        // Recomputes the drawable whenever focus is gained or lost.
        status();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // A press shows the press image. Lift or cancel returns to normal, and only a lift fires
        // the callback and the click.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            setImageResource(R.drawable.uc_icon_bg_press);
        } else if (event.getAction() == MotionEvent.ACTION_UP) {
            // The callback runs before the click listener, and the normal image is restored after
            // both.
            actionUp();
            performClick();
            setImageResource(R.drawable.uc_icon_bg_normal);
        } else if (event.getAction() == MotionEvent.ACTION_CANCEL) {
            setImageResource(R.drawable.uc_icon_bg_normal);
        }
        // Every event is consumed and super is never called, so the lift performs the click.
        return true;
    }

    private void actionUp() {
        if (circleIconBgCallback != null) {
            // The argument is always true from this path.
            circleIconBgCallback.onPressed(true);
        }
    }

    private void status() {
        LOG.i(TAG, "isFocused:" + isFocused() + " isSelected:" + isPressed());
        // Pressed wins over focus: pressed shows the press image whatever the focus, focus alone
        // shows the focus image, and neither shows normal.
        if (isFocused() && isPressed()) {
            setImageResource(R.drawable.uc_icon_bg_press);
        } else if (!isFocused() && isPressed()) {
            setImageResource(R.drawable.uc_icon_bg_press);
        } else {
            if (isFocused() && !isPressed()) {
                setImageResource(R.drawable.uc_icon_bg_focuse);
            } else {
                setImageResource(R.drawable.uc_icon_bg_normal);
            }
        }
    }

    public void status(boolean focus, boolean selector) {
        // Unlike status(), the press image needs both flags; selector without focus falls through
        // to normal.
        if (focus && selector) {
            setImageResource(R.drawable.uc_icon_bg_press);
        } else if (focus && !selector) {
            setImageResource(R.drawable.uc_icon_bg_focuse);
        } else {
            setImageResource(R.drawable.uc_icon_bg_normal);
        }
    }

    public void setCircleIconBgCallback(CircleIconBgCallback circleIconBgCallback) {
        this.circleIconBgCallback = circleIconBgCallback;
    }

    public interface CircleIconBgCallback {
        void onPressed(boolean isPlayAudio);
    }
}
