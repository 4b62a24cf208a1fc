/*
 * Singleton task that, when run, forwards the stored time data's message and assist message to a
 * registered tips listener.
 */
package com.lordalia.stvgamesdk.plugin.manager.float_manager.task;

import com.lordalia.stvgamesdk.plugin.bean.AvailableTime;
import com.lordalia.stvgamesdk.plugin.utils.LOG;

/**
 * 定时器 执行栈
 */
public class TimerTask extends BaseTask {

    private static TimerTask task;
    /**
     * Set through setData before doTask runs with a listener registered, since doTask reads it
     * without a null check.
     */
    private AvailableTime timeData;
    private OnShowTimeTipsListener showTimeListener;

    private TimerTask() {
    }

    /**
     * Returns the same lazily created instance on every call, so data and listener persist between
     * runs.
     */
    public static TimerTask getInstance() {
        if (task == null) task = new TimerTask();
        return task;
    }

    @Override
    public void doTask() {
        super.doTask();
        LOG.CC("HQH 执行“时间时长机制”任务");
        // Only the listener is checked for null; the level argument is always 0.
        if (null != showTimeListener)
            showTimeListener.onShowTimeTips(timeData.getMsg(), timeData.getAssistMsg(), 0);
    }

    /**
     * 数据
     */
    public void setData(AvailableTime _data) {
        timeData = _data;
    }

    @Override
    public void finishTask() {
        super.finishTask();
        LOG.CC("HQH 结束“时间时长机制”任务");
    }

    @Override
    public void unLockBlock() {
        super.unLockBlock();
    }

    public void setOnShowTimeTips(OnShowTimeTipsListener showTimeListener) {
        this.showTimeListener = showTimeListener;
    }

    public interface OnShowTimeTipsListener {
        void onShowTimeTips(String msg, String assistMsg, int level);
    }
}
