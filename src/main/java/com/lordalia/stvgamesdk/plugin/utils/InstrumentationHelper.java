/*
 * Injects synthetic touch events into the app through an Instrumentation object, either from a
 * JSON command or from direct coordinate calls. Down, up, move and click requests are wrapped in
 * Runnables and queued on one single-thread executor. This makes them reach the screen in the
 * order they were submitted, and they never run on the caller's thread. The down step records the
 * shared downTime field, and later move and up events reuse it as their gesture start, so a drag
 * needs down first, then moves, then up. sendTouchClickSync and sendTouchClickEvent skip the queue
 * and run on the calling thread instead.
 */
package com.lordalia.stvgamesdk.plugin.utils;

import android.app.Instrumentation;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;
import android.view.MotionEvent;

import com.lordalia.stvgamesdk.plugin.framework.utils.Logger;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 模拟点击辅助类，模拟点击工作由内部线程池管理，无需进行线程操作
 */
public class InstrumentationHelper {

    private static final String TAG = "InstrumentationHelper";
    private Instrumentation instrumentation;
    private ExecutorService executorService;
    /**
     * Written by OnTouchDown on the executor thread and read by OnTouchUp and OnTouchMove; it
     * stays 0 until the first down.
     */
    public long downTime;//触屏落下时间
    /**
     * Created eagerly when the class loads, so every getInstance call returns this one object and
     * shares its executor.
     */
    private static InstrumentationHelper instrumentationHelper = new InstrumentationHelper();

    public static InstrumentationHelper getInstance() {
        return instrumentationHelper;
    }

    private InstrumentationHelper() {
        instrumentation = new Instrumentation();
        // One worker thread keeps queued events strictly in order, so a down posted before an up
        // is injected before it.
        executorService = Executors.newSingleThreadExecutor();
    }


    /**
     * 通过json消息对手机屏幕触屏幕进行对应的操作
     */
    public void sendTouchByMessage(String json) {
        LOG.i(TAG, json);
        if (TextUtils.isEmpty(json)) {
            return;
        }
        // A cheap pre-check that drops text lacking either brace before it reaches the JSON
        // parser.
        if (!json.contains("{") || !json.contains("}")) {
            return;
        }
        TouchEvent touchEvent = GsonUtil.parseJsonToBean(json, TouchEvent.class);
        if (touchEvent == null) {
            return;
        }
        if (TextUtils.isEmpty(touchEvent.getJsonType())) {
            return;
        }
        // Only messages tagged exactly "touchEvent" are acted on, and the comparison is
        // case-sensitive.
        if (!touchEvent.getJsonType().equals("touchEvent")) {
            return;
        }
        // The action codes are MotionEvent constants: for example
        // {"jsonType":"touchEvent","action":0,"x":100,"y":200} dispatches sendTouchDown(100, 200).
        // Any action other than down, up or move is ignored.
        switch (touchEvent.getAction()) {
            case MotionEvent.ACTION_DOWN:
                sendTouchDown(touchEvent.getX(), touchEvent.getY());
                break;
            case MotionEvent.ACTION_UP:
                sendTouchUp(touchEvent.getX(), touchEvent.getY());
                break;
            case MotionEvent.ACTION_MOVE:
                sendTouchMove(touchEvent.getX(), touchEvent.getY());
                break;
        }

    }

    public void sendTouchDown(float x, float y) {
        execute(new OnTouchDown(x, y));
    }

    public void sendTouchUp(float x, float y) {
        execute(new OnTouchUp(x, y));
    }

    public void sendTouchMove(float x, float y) {
        execute(new OnTouchMove(x, y));
    }


    public void sendTouchClick(final float x, final float y) {
        execute(new OnTouchClick(x, y));
    }

    public void sendTouchClickSync(float x, float y) {
        // Sends the down-up pair on the caller's thread and returns after both are sent. Because
        // it bypasses the queue, it can interleave with events still waiting on the executor.
        new OnTouchClick(x, y).run();//run在外面执行
    }

    /**
     * 非常规版本：这个方法被调用后，将以当前调用事件的线程触发点击事件。
     * 杜绝在主线程调用
     */
    public void sendTouchClickEvent(float x, float y) {
        // Blocks the caller for about 400 ms of sleeps plus injection time.
        // Instrumentation.sendPointerSync throws when called from the main application thread, and
        // the catch inside would only log it, which is why the main thread is ruled out.
        new OnTouchClick2(x, y).run();//run在外面执行
    }

    private void execute(Runnable runnable) {
        if (runnable == null) {
            return;
        }
        executorService.execute(runnable);
    }


    private class OnTouchDown implements Runnable {

        private float touchX;
        private float touchY;

        public OnTouchDown(float touchX, float touchY) {
            this.touchX = touchX;
            this.touchY = touchY;
        }

        @Override
        public void run() {
            try {
                // A fresh downTime starts a new gesture, and every later move and up uses it until
                // the next down replaces it.
                downTime = SystemClock.uptimeMillis();
                Log.i(TAG, "run: downTime:" + downTime);
                // sendPointerSync waits until the event has been dispatched, so the single worker
                // does not start the next queued event early.
                instrumentation.sendPointerSync(MotionEvent.obtain(downTime, SystemClock.uptimeMillis(), MotionEvent.ACTION_DOWN, touchX, touchY, 0));
            } catch (Throwable e) {
                Log.i(TAG, "OnTouchDown throw:" + e.getMessage());
            }
        }
    }

    private class OnTouchUp implements Runnable {
        private float touchX;
        private float touchY;

        public OnTouchUp(float touchX, float touchY) {
            this.touchX = touchX;
            this.touchY = touchY;
        }

        @Override
        public void run() {
            try {
                // Uses the stored downTime, so an up sent without a preceding down carries
                // whatever value was last recorded, or 0.
                instrumentation.sendPointerSync(MotionEvent.obtain(downTime, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, touchX, touchY, 0));
            } catch (Exception e) {
                Log.i(TAG, "OnTouchUp throw:" + e.getMessage());
            }

        }
    }


    private class OnTouchMove implements Runnable {
        private float touchX;
        private float touchY;

        public OnTouchMove(float touchX, float touchY) {
            this.touchX = touchX;
            this.touchY = touchY;
        }

        @Override
        public void run() {
            try {
                instrumentation.sendPointerSync(MotionEvent.obtain(downTime, SystemClock.uptimeMillis(), MotionEvent.ACTION_MOVE, touchX, touchY, 0));
            } catch (Throwable e) {
                Log.i(TAG, "OnTouchMove throw:" + e.getMessage());
            }
        }
    }

    private class OnTouchClick implements Runnable {
        private float touchX;
        private float touchY;

        public OnTouchClick(float touchX, float touchY) {
            this.touchX = touchX;
            this.touchY = touchY;
        }

        @Override
        public void run() {
            try {

                Logger.i("开始点击，x坐标（" + touchX + "）-y坐标（" + touchY + "）");
                // Each event takes fresh clock readings for both its down time and event time, so
                // this click leaves the shared downTime untouched. The down and up are sent back
                // to back with no delay between them.
                instrumentation.sendPointerSync(MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock
                        .uptimeMillis(), MotionEvent.ACTION_DOWN, touchX, touchY, 0));
                instrumentation.sendPointerSync(MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock
                        .uptimeMillis(), MotionEvent.ACTION_UP, touchX, touchY, 0));
                Logger.i("结束点击，x坐标（" + touchX + "）-y坐标（" + touchY + "）");

            } catch (Throwable e) {
                Log.i(TAG, "OnTouchClick throw:" + e.getMessage());
            }
        }
    }

    private class OnTouchClick2 implements Runnable {
        private float touchX;
        private float touchY;
        private ClickCallback callback;

        public OnTouchClick2(float touchX, float touchY) {
            this.touchX = touchX;
            this.touchY = touchY;
        }

        public void setCallback(ClickCallback callback) {
            this.callback = callback;
        }

        @Override
        public void run() {
            try {
                // The pauses space the sequence: 100 ms before the down, 200 ms held down, and 100
                // ms after the up.
                Thread.sleep(100);
                Logger.i("开始点击，x坐标（" + touchX + "）-y坐标（" + touchY + "）");
                instrumentation.sendPointerSync(MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock
                        .uptimeMillis(), MotionEvent.ACTION_DOWN, touchX, touchY, 0));
                Thread.sleep(200);
                instrumentation.sendPointerSync(MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock
                        .uptimeMillis(), MotionEvent.ACTION_UP, touchX, touchY, 0));
                Thread.sleep(100);
                Logger.i("结束点击，x坐标（" + touchX + "）-y坐标（" + touchY + "）");

            } catch (Throwable e) {
                Log.i(TAG, "OnTouchClick throw:" + e.getMessage());
            }
            Logger.i("========开始睡眠=======");
            Logger.i("========结束失眠=======");
            // Reached after the catch as well, so a set callback runs even when injection failed.
            if (callback != null) {
                callback.onComplete();
            }

        }
    }

    /**
     * Shape of the JSON command read by sendTouchByMessage; its field names must match the keys in
     * the message.
     */
    private class TouchEvent {
        private int action;
        private float x;
        private float y;
        private String jsonType;

        public int getAction() {
            return action;
        }

        public void setAction(int action) {
            this.action = action;
        }

        public float getX() {
            return x;
        }

        public void setX(float x) {
            this.x = x;
        }

        public float getY() {
            return y;
        }

        public void setY(float y) {
            this.y = y;
        }

        public String getJsonType() {
            return jsonType;
        }

        public void setJsonType(String jsonType) {
            this.jsonType = jsonType;
        }
    }


    public interface ClickCallback {
        void onComplete();
    }

    public interface CallBack {
        void success();
    }
}
