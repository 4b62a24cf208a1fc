/*
 * Singleton display task for the marquee after login. When run, it hands the last MarqueeBeanData
 * given to setData to the registered listener and logs its text. The manager sets the data and a
 * high priority on this instance before enqueuing it.
 */
package com.lordalia.stvgamesdk.plugin.manager.float_manager.task;

import android.util.Log;

import com.lordalia.stvgamesdk.plugin.bean.MarqueeBean;
import com.lordalia.stvgamesdk.plugin.utils.LOG;

public class MarqueeLoginTask extends BaseTask {
    private OnShowLoginTipsListener showTimeListener;

    private static MarqueeLoginTask task;
    private MarqueeBean.MarqueeBeanData marQueeData;

    public static MarqueeLoginTask getInstance() {
        if (task == null) {
            task = new MarqueeLoginTask();
        }
        return task;
    }

    private MarqueeLoginTask() {
        super();
    }

    @Override
    public void doTask() {
        super.doTask();
        LOG.CC("MarqueeTag 执行“登陆后跑马灯”任务");
        // With no listener the data is ignored. With one, marQueeData must be non-null, since
        // toString is called on it before delivery.
        if (showTimeListener != null) {
            Log.d("MarqueeTag", "doTask: "+marQueeData.toString());
            showTimeListener.onShowLoginTips(marQueeData);
        }
    }

    public void setData(MarqueeBean.MarqueeBeanData data) {
        this.marQueeData = data;
    }
    @Override
    public void finishTask() {
        super.finishTask();
        LOG.CC("MarqueeTag 结束“登陆后跑马灯”任务");
    }

    @Override
    public void unLockBlock() {
        super.unLockBlock();
    }

    /**
     * Only one listener is held; a later call replaces the previous one.
     */
    public void setOnShowloginTips(OnShowLoginTipsListener l) {
        showTimeListener = l;
    }

    public interface OnShowLoginTipsListener{
        void onShowLoginTips(MarqueeBean.MarqueeBeanData data);
    }

}
