package com.lordalia.stvgamesdk.plugin.manager.float_manager.task;

import android.os.Handler;
import android.os.Looper;

import com.lordalia.stvgamesdk.plugin.utils.LOG;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.PriorityBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * A prompt that waits its turn. enqueue() puts the task in one queue shared by all tasks; a
 * worker thread takes them one at a time, highest priority first and, within a priority, in the
 * order they were queued. Each task's doTask runs on the main thread, then the worker blocks until
 * the task calls unLockBlock (or its duration, when set, runs out), and finishTask runs before
 * the next task starts.
 */
public abstract class BaseTask implements ITask {
    private static final String TAG = "BaseTask";

    private static final PriorityBlockingQueue<BaseTask> sTaskQueue = new PriorityBlockingQueue<>();
    private static final AtomicInteger sSequence = new AtomicInteger();
    private static final Handler sMainHandler = new Handler(Looper.getMainLooper());
    private static Thread sWorker;

    private TaskPriority mPriority = TaskPriority.DEFAULT;
    /**
     * Milliseconds the task may hold the queue; 0 waits for unLockBlock without a limit.
     */
    private int mDuration;
    private int mSequence;
    private volatile boolean mRunning;
    private final LinkedBlockingQueue<Integer> mBlock = new LinkedBlockingQueue<>();

    @Override
    public ITask setDuration(int duration) {
        mDuration = duration;
        return this;
    }

    @Override
    public ITask setPriority(TaskPriority priority) {
        mPriority = priority;
        return this;
    }

    @Override
    public int getDuration() {
        return mDuration;
    }

    @Override
    public TaskPriority getPriority() {
        return mPriority;
    }

    /**
     * Subclasses call super first and then show their prompt.
     */
    @Override
    public void doTask() {
        LOG.i(TAG, "doTask " + getClass().getSimpleName());
    }

    @Override
    public void blockTask() throws Exception {
        if (mDuration > 0) {
            mBlock.poll(mDuration, TimeUnit.MILLISECONDS);
        } else {
            mBlock.take();
        }
    }

    /**
     * Lets the queue go on. Only the running task is released; a call on a task that is not
     * running has no effect.
     */
    @Override
    public void unLockBlock() {
        if (mRunning) {
            mBlock.offer(1);
        }
    }

    /**
     * Whether the task is running now.
     */
    @Override
    public boolean getStatus() {
        return mRunning;
    }

    @Override
    public void finishTask() {
        LOG.i(TAG, "finishTask " + getClass().getSimpleName());
    }

    @Override
    public int getSequence() {
        return mSequence;
    }

    @Override
    public void setSequence(int sequence) {
        mSequence = sequence;
    }

    /**
     * A task that is already waiting or running is not queued a second time.
     */
    @Override
    public void enqueue() {
        synchronized (BaseTask.class) {
            if (mRunning || sTaskQueue.contains(this)) {
                return;
            }
            setSequence(sSequence.incrementAndGet());
            sTaskQueue.add(this);
            if (sWorker == null) {
                sWorker = new Thread(new Runnable() {
                    @Override
                    public void run() {
                        runQueue();
                    }
                }, "float-menu-task");
                sWorker.setDaemon(true);
                sWorker.start();
            }
        }
    }

    /**
     * Higher priority first; equal priorities by queue order.
     */
    @Override
    public int compareTo(ITask other) {
        int byPriority = other.getPriority().ordinal() - getPriority().ordinal();
        if (byPriority != 0) {
            return byPriority;
        }
        return getSequence() - other.getSequence();
    }

    private static void runQueue() {
        while (true) {
            final BaseTask task;
            try {
                task = sTaskQueue.take();
            } catch (InterruptedException e) {
                return;
            }
            task.mBlock.clear();
            task.mRunning = true;
            sMainHandler.post(new Runnable() {
                @Override
                public void run() {
                    task.doTask();
                }
            });
            try {
                task.blockTask();
            } catch (Exception e) {
                LOG.e(TAG, "blockTask " + e);
            }
            task.mRunning = false;
            sMainHandler.post(new Runnable() {
                @Override
                public void run() {
                    task.finishTask();
                }
            });
        }
    }
}
