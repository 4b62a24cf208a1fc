/*
 * Keeps one on-screen pointer image as an overlay window that JSON commands show, move and hide.
 * pointerAnalysis parses a ShowPointer message: a show value of 1 calls show and then moveTo, and
 * any other value calls hide. show reads the screen and size values again through init, which
 * builds fresh LayoutParams and adds a new ImageView to the WindowManager. hide removes that view
 * again, so each visible period has one added view. updatePosition clamps the requested point,
 * writes it into the shared params and applies them to the window.
 */
package com.lordalia.stvgamesdk.plugin.windows;

import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;

import com.lordalia.stvgamesdk.plugin.Launcher;
import com.lordalia.stvgamesdk.plugin.R;
import com.lordalia.stvgamesdk.plugin.bean.PluginMessage;
import com.lordalia.stvgamesdk.plugin.bean.ShowPointer;
import com.lordalia.stvgamesdk.plugin.cloud.comment.BasicThreadFactory;
import com.lordalia.stvgamesdk.plugin.framework.utils.Logger;
import com.lordalia.stvgamesdk.plugin.utils.DisplayHelper;
import com.lordalia.stvgamesdk.plugin.utils.GsonUtil;
import com.lordalia.stvgamesdk.plugin.utils.LOG;
import com.lordalia.stvgamesdk.plugin.utils.WindowManagerHelper;

import java.util.concurrent.RunnableScheduledFuture;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.ThreadFactory;

public class Pointer {

    private Context context;
    private static final String TAG = "Pointer";

    /**
     * True only from a show whose init succeeded until the next hide; show checks it so a second
     * show does not add another view.
     */
    boolean showing;

    /**
     * Fallback for the bounds in updatePosition until init reads the real screen size.
     */
    private int screenWidth = 1920;
    private int screenHeight = 1080;
    /**
     * Pointer size from DisplayHelper in init; it sets the window size and also widens the
     * clamping bounds.
     */
    public int width = 0;
    public int height = 0;

    int step = 0;
    /**
     * Subtracted from the far bounds in updatePosition, so the pointer can pass the screen edge by
     * its own size less this value.
     */
    private int margin = 0;

    private WindowManager.LayoutParams params;
    private WindowManager windowManager;
    private ImageView pointerView;

    private static final int HIDE = 1;

    /**
     * Created without a Looper argument, so it runs on the thread that first calls getInstance; a
     * HIDE message hides the pointer on that thread.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == HIDE) {
                hide();
            }
        }
    };

    private ScheduledThreadPoolExecutor scheduledThreadPoolExecutor;

    private static final int CPU_COUNT = Runtime.getRuntime().availableProcessors();
    /**
     * Between 2 and 4 threads: 8 CPUs give min(7, 4) = 4, and 2 CPUs give min(1, 4) = 1, which is
     * raised to 2.
     */
    private static final int CORE_POOL_SIZE = Math.max(2, Math.min(CPU_COUNT - 1, 4));

    private RunnableScheduledFuture<?> runnableScheduledFuture;

    /**
     * The JVM creates the single Pointer once, when getInstance first touches this holder class.
     */
    private static class SingletonHolder {
        private static final Pointer pointer = new Pointer();
    }

    private Pointer() {
        // Daemon threads, so this pool does not keep the JVM alive.
        ThreadFactory threadFactory = new BasicThreadFactory.Builder()
                .namingPattern("ResUpgrade")
                .daemon(true).build();

        scheduledThreadPoolExecutor = new ScheduledThreadPoolExecutor(CORE_POOL_SIZE, threadFactory);
    }

    public static Pointer getInstance() {
        return SingletonHolder.pointer;
    }

    /**
     * Runs on every show, re-reading screen size and scaled sizes from the launcher's context. Any
     * Throwable is logged and clears pointerView; other fields keep their earlier values, starting
     * at 1920x1080 and 0.
     */
    private void init() {
        try {
            context = Launcher.getInstance().getContext();

            // Index 0 is the width and index 1 the height.
            int[] sizes = DisplayHelper.getRealScreenSize(context);

            screenWidth = sizes[0];
            screenHeight = sizes[1];

            margin = DisplayHelper.getInstance(context).getSizeByMinWidth(10);

            step = DisplayHelper.getInstance(context).getSizeByMinWidth(10);
            width = DisplayHelper.getInstance(context).getSizeByMinWidth(42);
            height = DisplayHelper.getInstance(context).getSizeByMinWidth(56);

            windowManager = WindowManagerHelper.getWindowManager(context);

            // Must come last, because initPointer reads context, width, height and windowManager
            // set above.
            initPointer();
        } catch (Throwable e) {
            LOG.i(TAG, "init pointer error" + e.getMessage());
            e.printStackTrace();
            pointerView = null;
        }

    }

    private void initPointer() {

        // New params on every show; updatePosition later writes x and y into this same object.
        params = new WindowManager.LayoutParams();

        // Top-left gravity makes params.x and params.y offsets from the top-left corner, which the
        // clamp in updatePosition assumes.
        params.gravity = Gravity.START | Gravity.TOP;
        params.type = WindowManager.LayoutParams.TYPE_APPLICATION;
        // The pointer never takes focus or touches, so input still goes to the app beneath, and
        // FLAG_LAYOUT_NO_LIMITS lets it sit past the screen edges.
        params.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE |
                WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE |
                WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL |
                WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS |
                WindowManager.LayoutParams.FLAG_FULLSCREEN;//窗口不允许获取焦点

        params.format = PixelFormat.RGBA_8888;

        params.width = width;
        params.height = height;

        pointerView = new ImageView(context);
        // Starts hidden; show makes it visible only after init has succeeded.
        pointerView.setVisibility(View.GONE);

        // This local shadows the params field; addView below passes this.params, the window
        // params.
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(width, height);
        pointerView.setLayoutParams(params);

        pointerView.setImageResource(R.drawable.icon_pointer);

        windowManager.addView(pointerView, this.params);
    }

    /**
     * Detaches the view that initPointer added; it is skipped only when init never got a
     * WindowManager.
     */
    private void removePointer() {
        if (windowManager != null) {
            windowManager.removeView(pointerView);
        }
    }

    public void pointerAnalysis(String msg) {
        try {
            // A parse failure goes to the catch below, and a null bean does nothing.
            ShowPointer p = GsonUtil.parseJsonToBean(msg, ShowPointer.class);
            if (p != null) {
                if (p.getShowPointer() == 1) {
                    // show runs first so init has built params before moveTo writes x and y; if
                    // the pointer is already showing, only the move happens.
                    show();
                    moveTo(p.getX(), p.getY());
                } else {
                    hide();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void show() {
        if (!showing) {
            // If init fails, pointerView is null and showing stays false, so the next show tries
            // init again.
            init();
            if (pointerView != null) {
                pointerView.setVisibility(View.VISIBLE);
                showing = true;
            }
        }
    }

    public void hide() {
        pointerView.setVisibility(View.GONE);
        removePointer();
        showing = false;
    }

    public void keyAction(KeyEvent msg) {
        // Acts only while showing: it turns the key code and action into KeyMessage JSON, and any
        // failure is only logged.
        if (isShowing() && msg != null) {
            try {

                LOG.i(TAG, "keyAction");
                GsonUtil.bean2Json(new PluginMessage.KeyMessage(msg.getKeyCode(), msg.getAction()));

            } catch (Throwable e) {
                LOG.i(TAG, "error call messageFromNative" + e.getMessage());
                e.printStackTrace();
            }

        }
    }

    private void moveTo(float endX, float endY) {
        updatePosition(endX, endY);
    }



    public void updatePosition(float endX, float endY) {
        Logger.i(TAG, "screenInfo(w,h):" + screenWidth + "_" + screenHeight + "__UpDatePointer:(" + endX + "," + endY + ")");

        // Far bounds let the pointer overhang by width minus margin. With screen 1920, width 42
        // and margin 10, rightBound is 1952, so x = 2000 becomes 1952, x = -5 becomes 0 and x =
        // 500 stays as it is.
        final int rightBound = screenWidth + width - margin;
        final int bottomBound = screenHeight + height - margin;

        float finalX = endX;
        float finalY = endY;

        Logger.i(TAG, "finalX:" + finalX + " finalY:" + finalY);

        try {
            if (finalX <= 0) {
                finalX = 0;
                params.x = (int) finalX;
                Logger.i(TAG, "WARNING!!! Beyond the leftBound!!");
            } else if (finalX >= rightBound) {
                finalX = rightBound;
                params.x = (int) finalX;
                Logger.i(TAG, "WARNING!!! Beyond the rightBound!!");
            } else {
                params.x = (int) finalX;
            }

            // Y checks the bottom bound before the top; values are cast to int when stored, so
            // 10.9 becomes 10.
            if (finalY >= bottomBound) {
                finalY = bottomBound;
                params.y = (int) finalY;
                Logger.i(TAG, "WARNING!!! Beyond the bottomBound!!");
            } else if (finalY <= 0) {
                finalY = 0;
                params.y = (int) finalY;
                Logger.i(TAG, "WARNING!!! Beyond the topBound!!");
            } else {
                params.y = (int) finalY;
            }

            Logger.i(TAG, "end: p.x : " + params.x + " p.y: " + params.y);

            // params is the object added in initPointer, so this moves the existing window instead
            // of adding one.
            updateViewLayout(params);

        }catch (Throwable e){
            e.printStackTrace();
        }

    }


    /**
     * Catches failures such as updating a view that is no longer attached, which WindowManager
     * reports by throwing.
     */
    private void updateViewLayout(final WindowManager.LayoutParams params){

        try {
            windowManager.updateViewLayout(pointerView, params);
        }catch (Throwable e){
            e.printStackTrace();
        }
    }


    public boolean isShowing() {
        return showing;
    }

    /**
     * True for the gamepad A button, the D-pad center and the Enter key.
     */
    private boolean isOkCode(int keyCode) {

        return keyCode == KeyEvent.KEYCODE_BUTTON_A ||
                keyCode == KeyEvent.KEYCODE_DPAD_CENTER ||
                keyCode == KeyEvent.KEYCODE_ENTER;

    }

}
