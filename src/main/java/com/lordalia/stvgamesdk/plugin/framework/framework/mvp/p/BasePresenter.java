/*
 * A presenter base that runs run() on a pool thread and hands the result back to the main thread.
 * start calls onPrepare on the caller's thread and submits the work. The worker then sends the
 * result in a Message to a handler bound to the main looper, with this presenter as its receiver.
 * onHandleMessage stores the result as the data and passes it to onRefreshUi, and stop cancels
 * pending work through the saved Future. Because the view is held by a soft reference, onRefreshUi
 * may receive a null view.
 */
package com.lordalia.stvgamesdk.plugin.framework.framework.mvp.p;

import android.os.Looper;
import android.os.Message;
import android.support.annotation.MainThread;

import com.lordalia.stvgamesdk.plugin.framework.framework.mvp.v.IMvpView;
import com.lordalia.stvgamesdk.plugin.framework.handler.soft_handler.SoftHandler;
import com.lordalia.stvgamesdk.plugin.framework.handler.soft_handler.SoftHandlerReceiver;
import com.lordalia.stvgamesdk.plugin.framework.manager.thread.ThreadManager;

import java.lang.ref.SoftReference;
import java.util.concurrent.Future;

public abstract class BasePresenter<V extends IMvpView, M> implements IMvpPresenter, SoftHandlerReceiver {
    private SoftReference<V> mView;
    protected SoftHandler<BasePresenter> mMainHandler=new SoftHandler<>(Looper.getMainLooper());
    private M mData;
    private Future<?> mFuture;

    public BasePresenter(V view) {
        mView = new SoftReference<>(view);
        mMainHandler.setReceiver(this);
    }

    public V getView() {
        return mView.get();

    }

    public M getData() {
        return mData;
    }

    @MainThread
    public void start() {

        onPrepare();
        Runnable task = new Runnable() {
            @Override
            public void run() {
                M data = BasePresenter.this.run();

                Message message = Message.obtain();
                message.obj = data;
                mMainHandler.sendMessage(message);
            }
        };
        mFuture = ThreadManager.getInstance().getOtherThreadPool().submit(task);

    }

    /**
     * 准备
     */
    public abstract void onPrepare();

    /**
     * 在子线程（非主线程）执行，结果返回到主线程
     */
    public abstract M run();


    public abstract void onProgressChange(int all, int now);

    public void stop() {
        if (mFuture == null) {
            return;
        }
        // Cancellation is skipped only when the future is both cancelled and done. Otherwise
        // cancel(true) is called, which interrupts a running worker and has no effect on work that
        // has already finished.
        if (mFuture.isCancelled() && mFuture.isDone()) {
            return;
        } else {
            mFuture.cancel(true);
        }
    }


    @Override
    public final void onHandleMessage(Message msg) {
        // Clearing the future makes any later stop call return at once.
        mFuture = null;
        mData = (M) msg.obj;

        onRefreshUi(getView(), mData);


    }

    public abstract void onRefreshUi(V view, M data);


    @Override
    public void onCreate() {

    }


    @Override
    public void onStart() {

    }

    @Override
    public void onResume() {

    }

    @Override
    public void onStop() {

    }

    @Override
    public void onPause() {

    }

    @Override
    public void onDestroy() {

    }

    @Override
    public void onRestart() {

    }
}
