/*
 * Runs a seconds countdown on an RxJava interval delivered to the Android main thread. Each
 * emission reports the remaining time to the tick callback until the elapsed count reaches
 * totalTime; then it calls the finish callback and stops. Both callbacks are set through chainable
 * setters, and the hint is only stored and returned.
 */
package com.lordalia.stvgamesdk.plugin.widgets;

import com.lordalia.stvgamesdk.plugin.utils.LOG;

import java.text.MessageFormat;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;

public class CountDownWidget {
    private static final String TAG = CountDownWidget.class.getCanonicalName();
    private String hint;
    OnFinishCallback mOnFinishCallback;
    OnTickCallback mOnTickCallback;
    private Subscription mTimePolling;

    public interface OnFinishCallback {
        void onFinish();
    }

    public interface OnTickCallback {
        void onTick(String time);
    }

    public void setHint(String hint) {
        this.hint = hint;
    }

    public String getHint() {
        return hint;
    }

    public void start(final int totalTime) {
        // A new start replaces any running countdown, so two intervals never drive the same
        // callbacks.
        if (mTimePolling != null) {
            mTimePolling.unsubscribe();
        }
        // The interval emits 0 immediately and then increments each second. With totalTime 3, the
        // ticks are "3秒", "2秒" and "1秒" at 0, 1 and 2 seconds, and finish fires at 3 seconds.
        mTimePolling = Observable.interval(0, 1, TimeUnit.SECONDS).observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<Long>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
            }

            @Override
            public void onNext(Long aLong) {
                LOG.CC("mTimePolling -- " + aLong);
                // A totalTime of 0 or less finishes on the first emission without any tick.
                if (totalTime <= aLong) {
                    if (mOnFinishCallback != null) {
                        mOnFinishCallback.onFinish();
                    }
                    // Unsubscribing stops further emissions, so finish fires only once per start.
                    unsubscribe();//移除此订阅
                } else if (totalTime > aLong) {
                    if (mOnTickCallback!=null){
                        mOnTickCallback.onTick(MessageFormat.format("{0}秒", totalTime-aLong));
                    }
                }
            }
        });
    }

    public CountDownWidget setOnFinish(OnFinishCallback onFinish) {
        this.mOnFinishCallback = onFinish;
        return this;
    }

    public CountDownWidget setOnTickCallback(OnTickCallback onTickCallback) {
        this.mOnTickCallback = onTickCallback;
        return this;
    }
}
