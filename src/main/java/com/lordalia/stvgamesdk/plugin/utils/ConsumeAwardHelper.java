/*
 * Asks the server for gifts tied to an order and shows them in a window on the main thread.
 * isRunning lets only one request run at a time. It clears on a network error, on a null or empty
 * gift list, or once the window is shown. While the screen is not landscape, the show step reposts
 * itself and the flag stays set.
 */
package com.lordalia.stvgamesdk.plugin.utils;

import android.content.res.Configuration;
import android.os.Handler;
import android.os.Looper;

import com.lordalia.stvgamesdk.plugin.Launcher;
import com.lordalia.stvgamesdk.plugin.bean.PayGift;
import com.lordalia.stvgamesdk.plugin.net.Api;
import com.lordalia.stvgamesdk.plugin.net.JsonCallback;
import com.lordalia.stvgamesdk.plugin.windows.ConsumeAwardWindow;

import java.util.List;

public class ConsumeAwardHelper {

    /**
     * Built when the class loads, so the handler is tied to the main looper from the start.
     */
    private static ConsumeAwardHelper instance = new ConsumeAwardHelper();
    private Handler handler;
    private static final String TAG = "ConsumeAwardHelper";
    private ConsumeAwardWindow consumeAwardWindow;
    private ShowAwardRunable showAwardRunable;
    private boolean isRunning;

    public static ConsumeAwardHelper getInstance() {
        return instance;
    }

    private ConsumeAwardHelper() {
        handler = new Handler(Looper.getMainLooper());
        isRunning = false;
    }

    /**
     * A call made while another is pending is dropped, with only its order id logged; it is not
     * queued.
     */
    public void getConsumeAward(String orderId) {
        LOG.i(TAG, "getConsumeAward");
        if(isRunning){
            LOG.i(TAG,"正在查询中。。。"+orderId);
            return;
        }
        isRunning = true;
        Api.payGift(orderId, new JsonCallback<List<PayGift>>() {
            @Override
            public void onError(Exception e) {
                LOG.i("JsonCallback", "payGift error:" + e.getMessage());
                reset();
            }

            @Override
            public void onResponse(List<PayGift> response) {
                showAward(response);
            }
        });

    }
    private void reset() {
        isRunning=false;
    }

    private void showAward(List<PayGift> payGifts) {
        LOG.i(TAG, "showAward: " + payGifts);
        // Each response gets its own runnable, so a retrying runnable keeps the gift list it was
        // given.
        showAwardRunable = new ShowAwardRunable(payGifts);
        handler.post(showAwardRunable);
    }

    private class ShowAwardRunable implements Runnable {
        List<PayGift> payGifts;

        public ShowAwardRunable(List<PayGift> payGifts) {
            this.payGifts = payGifts;
        }

        @Override
        public void run() {
            if (payGifts == null || payGifts.size() == 0) {
                LOG.i(TAG, "没有赠送的代金券");
                reset();
                return;
            }
            // Orientation is read again on each try through Launcher.activity, so the activity
            // must be set by the time this runs.
            int orientation = Launcher.activity.getApplication().getResources().getConfiguration().orientation;
            LOG.i(TAG, "orientation:" + orientation);
            // The same runnable is reposted, so isRunning stays true and new requests are dropped
            // until landscape is reached.
            if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                consumeAwardWindow = new ConsumeAwardWindow(Launcher.activity);
                consumeAwardWindow.addData(payGifts);
                consumeAwardWindow.show();
                reset();
            } else {
                // 非横屏时每秒重试一次
                handler.postDelayed(this,1000);
            }
        }
    }


}
