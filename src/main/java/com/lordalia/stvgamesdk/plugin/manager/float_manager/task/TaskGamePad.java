/*
 * Singleton display task queued when a game pad connects. When run, it notifies the registered
 * listener; the task carries no data of its own.
 */
package com.lordalia.stvgamesdk.plugin.manager.float_manager.task;

import com.lordalia.stvgamesdk.plugin.utils.LOG;

public class TaskGamePad extends BaseTask {

    private OnGamePadConnectedListener onGamePadConnectedListener;

    private static TaskGamePad task;

    public static TaskGamePad getInstance() {
        if (task == null) {
            task = new TaskGamePad();
        }
        return task;
    }

    private TaskGamePad() {
        super();
    }


    @Override
    public void doTask() {
        super.doTask();
        LOG.CC("TaskTag 执行“手柄插入”任务");
        if (onGamePadConnectedListener != null) {
            // The title and tips are passed as empty strings, so the listener must supply any text
            // it shows.
            onGamePadConnectedListener.gamePadConnected("", "");
        }
    }

    @Override
    public void finishTask() {
        super.finishTask();
        LOG.CC("TaskTag 结束“手柄插入”任务");
    }

    @Override
    public void unLockBlock() {
        super.unLockBlock();
    }

    /**
     * Holds one listener; a later call replaces it, and null turns the notification off.
     */
    public void setOnGamePadConnectedListener(OnGamePadConnectedListener l) {
        onGamePadConnectedListener = l;
    }

    public interface OnGamePadConnectedListener {
        void gamePadConnected(String title, String tips);
    }

}
