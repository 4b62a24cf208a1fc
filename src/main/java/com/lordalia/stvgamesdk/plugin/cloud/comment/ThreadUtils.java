/*
 * Wraps one shared ScheduledThreadPoolExecutor of daemon threads for one-off tasks, delayed tasks
 * and fixed-rate timers, and tells whether the caller is on the Android main thread. Timers are
 * tracked in scheduledFutureMap keyed by the Runnable itself, so the same Runnable object must be
 * passed to start a timer and to stop it. startTimer and stopTimer instead share the single
 * runnable field, so stopTimer stops only the timer last started through startTimer.
 */
package com.lordalia.stvgamesdk.plugin.cloud.comment;

import android.os.Looper;

import com.lordalia.stvgamesdk.plugin.utils.LOG;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.RunnableScheduledFuture;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * @Description:线程调配
 */
public class ThreadUtils {
    /**
     * 单例
     */
    private static volatile ThreadUtils mInstance = null;

    /**
     * cpu数量
     */
    private static final int CPU_COUNT = Runtime.getRuntime().availableProcessors();

    /**
     * 核心池的大小
     */
    private static final int CORE_POOL_SIZE = Math.max(2, Math.min(CPU_COUNT - 1, 4));

    /**
     * 线程池
     */
    private final ScheduledThreadPoolExecutor executor;

    /**
     * 构造方法
     */
    private ThreadUtils() {
        BasicThreadFactory factory = new BasicThreadFactory.Builder().namingPattern("TimerUtils").daemon(true).build();
        // The pool size is CORE_POOL_SIZE, which is the CPU count minus one clamped to the range
        // 2..4: 8 CPUs give 4, and 2 CPUs give 2.
        executor = new ScheduledThreadPoolExecutor(CORE_POOL_SIZE, factory);

    }

    /**
     * 单例模式
     */
    public static ThreadUtils getInstance() {
        // Double-checked locking; because mInstance is volatile, the instance is fully built
        // before other threads can see it.
        if (mInstance == null) {
            synchronized (ThreadUtils.class) {
                if (mInstance == null) {
                    mInstance = new ThreadUtils();
                }
            }
        }
        return mInstance;
    }

    Map<Runnable, RunnableScheduledFuture<?>> scheduledFutureMap = new HashMap<>();

    private Runnable runnable;

    /**
     * 开启定时器
     *
     * @param runnable
     * @param delay
     * @param period
     */
    public void startTimerByMap(Runnable runnable, long delay, long period) {
        LOG.i("sjy", "start Timer --------------");
        // A Runnable whose future is still active (queued or running) is not scheduled twice.
        RunnableScheduledFuture<?> existing = scheduledFutureMap.get(runnable);
        // A cancelled or finished future reports isDone, so a Runnable stopped with stopTimerByMap
        // can be started again.
        if (existing != null && !existing.isDone()) {
            return;
        }
        // delay and period are in milliseconds; the cast holds because this executor returns
        // RunnableScheduledFuture.
        RunnableScheduledFuture<?> runnableScheduledFuture = (RunnableScheduledFuture<?>) executor.scheduleAtFixedRate(runnable, delay, period, TimeUnit.MILLISECONDS);
        scheduledFutureMap.put(runnable, runnableScheduledFuture);
    }

    /**
     * 开启定时器
     *
     * @param runnable
     * @param delay
     * @param period
     */
    @Deprecated
    public void startTimer(Runnable runnable, long delay, long period) {
        LOG.i("sjy", "start Timer --------------");
        if (this.runnable != null && timerStarted(runnable)) {
            return;
        }
        RunnableScheduledFuture<?> runnableScheduledFuture = (RunnableScheduledFuture<?>) executor.scheduleAtFixedRate(runnable, delay, period, TimeUnit.MILLISECONDS);
        this.runnable = runnable;
        scheduledFutureMap.put(this.runnable, runnableScheduledFuture);
        LOG.i("sjy", "start Timer add scheduled--------------");
    }

    public boolean timerStarted(Runnable runnable) {
        boolean isContains = false;
        if (scheduledFutureMap.containsKey(runnable)) {
            // Reads true only while the future waits in the queue; the executor takes the task off
            // the queue while it runs, so a running timer reads false.
            isContains = executor.getQueue().contains(scheduledFutureMap.get(runnable));
        }
        return isContains;
    }

    /**
     * 退出线程池
     */
    public void cancel() {
        // After shutdown the singleton keeps this executor, so later execute or schedule calls are
        // rejected.
        executor.shutdown();
    }

    /**
     * 提交任务
     *
     * @param runnable
     */
    public void execute(Runnable runnable) {
        executor.execute(runnable);
    }

    /**
     * 定时器停止
     */
    @Deprecated
    public void stopTimer() {
        LOG.i("sjy", "stopTimer");
        if (scheduledFutureMap.containsKey(runnable)) {
            RunnableScheduledFuture<?> scheduledFuture = scheduledFutureMap.get(runnable);
            // Interrupts the task if it is running, unlike stopTimerByMap.
            scheduledFuture.cancel(true);
            executor.remove(scheduledFuture);
            scheduledFutureMap.remove(runnable);
        }
    }

    /**
     * 定时器停止
     */
    public void stopTimerByMap(Runnable runnable) {
        LOG.i("sjy", "stopTimer");
        if (scheduledFutureMap.containsKey(runnable)) {
            BlockingQueue<Runnable> queue = executor.getQueue();
            // cancel(false) lets a run already in progress finish, and removing the future from
            // the queue stops later runs.
            scheduledFutureMap.get(runnable).cancel(false);
            queue.remove(scheduledFutureMap.get(runnable));
            scheduledFutureMap.remove(runnable);
        }
    }

    /**
     * 延时执行
     *
     * @param runnable
     * @param delay
     */
    public void schedule(Runnable runnable, long delay) {
        executor.schedule(runnable, delay, TimeUnit.MILLISECONDS);
    }

    /**
     * 线程池退出
     */
    public void shutdown() {
        executor.shutdown();
    }

    // 当前是否在主线程，是主线程返回true，否则返回false
    public boolean isMainThread() {
        // 获得主线程
        Looper mainLooper = Looper.getMainLooper();

        // 获得当前线程
        Thread currentThread = Thread.currentThread();

        // 判断前线程是否是主线程
        return mainLooper.getThread() == currentThread;
    }

}
