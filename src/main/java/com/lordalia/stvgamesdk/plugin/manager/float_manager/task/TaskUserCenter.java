/*
 * Singleton task that, when run, notifies a registered user-center listener; the listener is set
 * separately and may be absent.
 */
package com.lordalia.stvgamesdk.plugin.manager.float_manager.task;

import com.lordalia.stvgamesdk.plugin.utils.LOG;

/**
 * 打开用户中心 执行栈
 */
public class TaskUserCenter extends BaseTask {

    private static TaskUserCenter task;
    /**
     * Null until setOnUserCenterListener is called; doTask skips the notification while it is
     * null.
     */
    private OnUserCenterListener onUserCenterListener;

    private TaskUserCenter() {
    }

    /**
     * Lazily creates the single shared instance on first call.
     */
    public static TaskUserCenter getInstance() {
        if (task == null) task = new TaskUserCenter();
        return task;
    }

    @Override
    public void doTask() {
        super.doTask();
        LOG.CC("HQH 执行“TaskUserCenter”任务");

        if (null != onUserCenterListener) {
            // Both the token and mobile arguments are passed as empty strings here.
            onUserCenterListener.onUserCenter("", "");
        }


    }

    @Override
    public void finishTask() {
        super.finishTask();
        LOG.CC("HQH 结束“TaskUserCenter”任务");
    }

    @Override
    public void unLockBlock() {
        super.unLockBlock();
    }

    public void setOnUserCenterListener(OnUserCenterListener onUserCenterListener) {
        this.onUserCenterListener = onUserCenterListener;
    }

    public interface OnUserCenterListener {
        void onUserCenter(String token, String mobile);
    }
}
