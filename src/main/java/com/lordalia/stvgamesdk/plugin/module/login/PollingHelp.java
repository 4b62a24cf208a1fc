/*
 * Polls the server once a second with a fixed code for text entered on another device and forwards
 * each result to one listener. startPolling starts an RxJava interval observed on the main thread;
 * every tick calls Api.getInputInfo, and each response becomes onSuccess with the content or
 * onError with a message. Polling ends after 600 ticks or on stopPolling, and both reset the
 * shared static tick counter. The listener should be set before polling, since results are dropped
 * while it is null.
 */
package com.lordalia.stvgamesdk.plugin.module.login;

import com.lordalia.stvgamesdk.plugin.bean.InputInfoBean;
import com.lordalia.stvgamesdk.plugin.bean.InputInfoData;
import com.lordalia.stvgamesdk.plugin.net.Api;
import com.lordalia.stvgamesdk.plugin.net.okhttp.callback.StringCallback;
import com.lordalia.stvgamesdk.plugin.utils.GsonUtil;
import com.lordalia.stvgamesdk.plugin.utils.LOG;

import java.util.concurrent.TimeUnit;

import okhttp3.Call;

import rx.Observable;
import rx.Observer;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;

public class PollingHelp {
    /**
     * Lazily created single instance, built with double-checked locking in getInstance.
     */
    private static PollingHelp instance;
    private Subscription mSubscriptionPollingLong;
    /**
     * Static and public, so the count is shared by every caller; it rises by one per tick.
     */
    public static int INIT_TIME = 0; //已轮询的秒数
    private OnInputInfoListener inputInfoListener;

    private PollingHelp() {
    }

    public static PollingHelp getInstance() {
        if (instance == null) {
            synchronized (PollingHelp.class) {
                if (instance == null) {
                    instance = new PollingHelp();
                }
            }
        }
        return instance;
    }

    public void startPolling(final String code) {
        // The first tick comes after one second, then one every second; observeOn hands each tick
        // to the main thread, so INIT_TIME changes there.
        mSubscriptionPollingLong = Observable.interval(1, 1, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Long>() {
                    @Override
                    public void onCompleted() {
                        LOG.CC("跨端输入 -- ObservablePolling, onCompleted");
                    }


                    @Override
                    public void onError(Throwable e) {
                        LOG.CC("跨端输入 -- ObservablePolling, onError");
                    }

                    @Override
                    public void onNext(Long aLong) {
                        INIT_TIME++;
                        // On tick 600, about ten minutes in, the counter resets and the
                        // subscription ends, but this tick still sends its request, so one full
                        // run makes 600 requests.
                        if (INIT_TIME == 600) {
                            INIT_TIME = 0;
                            mSubscriptionPollingLong.unsubscribe();
                        }
                        getInputContent(code);
                        LOG.CC("跨端输入 -- startPolling---轮询---" + INIT_TIME);
                    }
                });
    }

    private void getInputContent(String code) {
        // A network failure reports the exception text, a server code other than 200 reports the
        // server message, and code 200 passes data.getContent().
        Api.getInputInfo(code, new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                if (inputInfoListener != null) {
                    inputInfoListener.onError(e.toString());
                }
            }

            @Override
            public void onResponse(String response, int id) {
                InputInfoBean inputInfoBean = GsonUtil.parseJsonToBean(response, InputInfoBean.class);
                LOG.CC("跨端输入 --  inputInfoBean : " + inputInfoBean.toString());
                if (inputInfoBean.getCode() == 200){
                    InputInfoData data = inputInfoBean.getData();
                    if (inputInfoListener != null){
                        inputInfoListener.onSuccess(data.getContent());
                    }
                } else {
                    if (inputInfoListener != null){
                        inputInfoListener.onError(inputInfoBean.getMessage());
                    }
                }

            }
        });
    }

    public void stopPolling() {
        // Acts only on a live subscription, so calling it while not polling leaves INIT_TIME
        // unchanged.
        if ((mSubscriptionPollingLong != null) && (!mSubscriptionPollingLong.isUnsubscribed())) {
            mSubscriptionPollingLong.unsubscribe();
            INIT_TIME = 0;
        }
    }

    public void setOnInputInfoListener(OnInputInfoListener inputInfoListener) {
        this.inputInfoListener = inputInfoListener;
    }

    /**
     * Receives, for each poll, either the content text or an error message.
     */
    public interface OnInputInfoListener {

        void onError(String msg);

        void onSuccess(String content);
    }
}
