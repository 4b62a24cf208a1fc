/*
 * Runs as a periodic task that, while the stream is playing, counts its own runs and posts
 * listener callbacks to the main thread. It posts a notify on every 60th run, and a no-operation
 * hint or end once the count reaches the threshold for the user type. resetTimeCount resets
 * timeCount but postTime is never reset, so the hint and exit follow the count since the last
 * reset while the 60-run notify follows the total.
 */
package com.lordalia.stvgamesdk.plugin.cloud.comment;

import android.os.Handler;
import android.os.Looper;

import com.lordalia.stvgamesdk.plugin.cloud.listener.OnHmVideoInfoListener;
import com.lordalia.stvgamesdk.plugin.cloud.presenter.MainPresenter;
import com.lordalia.stvgamesdk.plugin.utils.DatConfigManager;
import com.lordalia.stvgamesdk.plugin.utils.LOG;

public class TimeoutTask implements Runnable {
    private final int timeoutHint;
    private final int timeoutExit;
    /**
     * These thresholds are used instead of the constructor values whenever userType is not 0.
     */
    private final int timeoutHintVip = 1700;
    private final int timeoutExitVip = 1800;

    private final Handler handler;
    private long postTime = 1;

    private OnHmVideoInfoListener listener;
    private final int TIME_COUNT = 1;
    /**
     * 是否是会员
     * 0常规用户
     * 1，vip
     */
    private int userType = 0;
    private int timeCount = TIME_COUNT;

    public TimeoutTask(int timeoutHint, int timeoutExit) {
        this.timeoutHint = timeoutHint;
        this.timeoutExit = timeoutExit;
        handler = new Handler(Looper.getMainLooper());
    }

    public void setOnBandwidthListener(OnHmVideoInfoListener bandListener) {
        this.listener = bandListener;
    }

    @Override
    public void run() {
        try {
            // While the stream is not playing, no callback is posted and neither counter advances.
            if (!MainPresenter.getInstance().isStreamPlaying()) {
                return;
            }
            // postTime is captured when this is posted, not when the main thread runs it
            final long time = postTime;
            handler.post(new Runnable() {
                @Override
                public void run() {
                    // postTime starts at 1, so the first notify comes on the 60th counted run and
                    // then every 60 runs after that.
                    if (time % 60 == 0 && listener != null) {
                        listener.onTimerUploadNotify();
                    }
                }
            });


            // Hint and exit match only on exact equality, so each fires once per count. With hint
            // 5 and exit 10, the hint posts on run 5 and the end on run 10 unless resetTimeCount
            // runs in between; if both thresholds are equal, only the hint fires.
            if (timeOutHint(timeCount)) {
                //无操作超时提示
                LOG.i("sjy", "无操作超时提示");
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (listener != null) {
                            listener.noOperationHint(userType);
                        }
                    }
                });
            } else if (timeOutExit(timeCount)) {
                //无操作超时退出
                LOG.i("sjy", "无操作超时退出");
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (listener != null) {
                            listener.noOperationEnd(userType);
                        }
                    }
                });
            }


            if (postTime == 1800) {
                if (DatConfigManager.getInstance().isYtsFunctionOpen()) {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                        }
                    });
                }
            }


            timeCount++;
            postTime++;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void resetTimeCount() {
        timeCount = TIME_COUNT;
    }

    public boolean timeOutHint(int time) {
        if (userType == 0) {
            return timeoutHint == time;
        }
        return timeoutHintVip == time;
    }

    public boolean timeOutExit(int time) {
        if (userType == 0) {
            return timeoutExit == time;
        }
        return timeoutExitVip == time;
    }

    public void setUserType(int userType) {
        this.userType = userType;
    }
}
