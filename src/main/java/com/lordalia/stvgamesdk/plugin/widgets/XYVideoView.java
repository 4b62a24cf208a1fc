/*
 * Fills the space its parent offers and drives a bound XYControllerView. Every touch is also
 * forwarded to the controller, and a D-pad key while the controller is hidden is consumed and only
 * shows it.
 */
package com.lordalia.stvgamesdk.plugin.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.widget.VideoView;

public class XYVideoView extends VideoView {
    private XYControllerView controllerView;
    private boolean useController;

    public XYVideoView(Context context) {
        super(context);
        init();
    }

    public XYVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public XYVideoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        setUseController(true);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Takes the measure-spec size in both directions instead of VideoView's own measuring; an
        // unspecified spec gives 0.
        setMeasuredDimension(getDefaultSize(0, widthMeasureSpec),
                getDefaultSize(0, heightMeasureSpec));
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (null != controllerView) {
            // The controller's return value is ignored, and the touch still goes through this
            // view's own dispatch.
            controllerView.dispatchTouchEvent(ev);
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        if (controllerView == null || !controllerView.isVisible()) {
            // && binds tighter than ||, so a D-pad key is handled without calling super when a
            // controller is bound and hidden and the controller is in use. Any other key goes to
            // super. If super handles it and a controller is bound, the controller is shown too.
            boolean handled = isDpadKey(event.getKeyCode()) && useController && controllerView != null && !controllerView.isVisible() || super.dispatchKeyEvent(event);
            if (handled && controllerView != null) {
                controllerView.show();
            }
            return handled;
        }
        // With the controller visible, keys go through normal dispatch and do not restart its
        // timer.
        return super.dispatchKeyEvent(event);
    }
    private boolean isDpadKey(int keyCode) {
        return keyCode == KeyEvent.KEYCODE_DPAD_UP
                || keyCode == KeyEvent.KEYCODE_DPAD_UP_RIGHT || keyCode == KeyEvent.KEYCODE_DPAD_RIGHT ||
                keyCode == KeyEvent.KEYCODE_DPAD_DOWN_RIGHT || keyCode == KeyEvent.KEYCODE_DPAD_DOWN || keyCode == KeyEvent.KEYCODE_DPAD_DOWN_LEFT
                || keyCode == KeyEvent.KEYCODE_DPAD_LEFT || keyCode == KeyEvent.KEYCODE_DPAD_UP_LEFT
                || keyCode == KeyEvent.KEYCODE_DPAD_CENTER;
    }

    public void bindController(XYControllerView controller) {
        controllerView = controller;
    }

    public void setUseController(boolean value) {
        // Changes only on a real switch; init turns it on because the field starts false.
        if (useController == value) {
            return;
        }
        useController = value;
    }


}
