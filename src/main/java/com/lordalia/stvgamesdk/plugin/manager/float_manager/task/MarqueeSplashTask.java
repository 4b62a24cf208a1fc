/*
 * Singleton display task for the marquee after the splash screen. When run, it passes the last
 * data given to setData to the registered listener and logs that data. The manager fills the data
 * and a high priority before enqueuing it.
 */
package com.lordalia.stvgamesdk.plugin.manager.float_manager.task;

import com.lordalia.stvgamesdk.plugin.bean.MarqueeBean;
import com.lordalia.stvgamesdk.plugin.utils.LOG;

public class MarqueeSplashTask extends BaseTask {
    private OnShowSplashTipsListener showTimeListener;

    private static MarqueeSplashTask task;
    private MarqueeBean.MarqueeBeanData marqueeData;

    public static MarqueeSplashTask getInstance() {
        if (task == null) {
            task = new MarqueeSplashTask();
        }
        return task;
    }

    private MarqueeSplashTask() {
        super();
    }

    @Override
    public void doTask() {
        super.doTask();
        LOG.CC("MarqueeTag 执行“闪屏后跑马灯”任务");
        // With no listener nothing happens. With one, marqueeData must be non-null, because
        // toString is called on it first.
        if (showTimeListener != null) {
            LOG.i("MarqueeTag", "doTask: "+marqueeData.toString());
            showTimeListener.onShowSplashTips(marqueeData);
        }
    }

    public void setData(MarqueeBean.MarqueeBeanData data) {
        this.marqueeData = data;
    }
    @Override
    public void finishTask() {
        super.finishTask();
        LOG.CC("MarqueeTag 结束“闪屏后跑马灯”任务");
    }

    @Override
    public void unLockBlock() {
        super.unLockBlock();
    }

    /**
     * A single listener is kept; setting a new one replaces the old.
     */
    public void setOnShowSplashTips(OnShowSplashTipsListener l) {
        showTimeListener = l;
    }

    public interface OnShowSplashTipsListener{
        void onShowSplashTips(MarqueeBean.MarqueeBeanData data);
    }

}
