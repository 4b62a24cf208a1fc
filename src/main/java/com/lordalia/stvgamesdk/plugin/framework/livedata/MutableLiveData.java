package com.lordalia.stvgamesdk.plugin.framework.livedata;

import android.support.annotation.MainThread;
import android.support.annotation.NonNull;

import com.lordalia.stvgamesdk.plugin.framework.arch.ArchTaskExecutor;
import com.lordalia.stvgamesdk.plugin.framework.arch.SafeIterableMap;
import com.lordalia.stvgamesdk.plugin.framework.lifecycle.Lifecycle;
import com.lordalia.stvgamesdk.plugin.framework.lifecycle.LifecycleOwner;

import java.util.Iterator;
import java.util.Map;

/**
 * A value holder whose observers are bound to a {@link LifecycleOwner}. An observer is active
 * while its owner is at least STARTED: it gets each new value then, and on becoming active again
 * it gets the latest value it has not seen. When the owner is destroyed the observer is removed.
 */
public class MutableLiveData<T> {
    private static final int START_VERSION = -1;
    private static final Object NOT_SET = new Object();

    private final Object mDataLock = new Object();
    private final SafeIterableMap<Observer<? super T>, LifecycleBoundObserver> mObservers = new SafeIterableMap<>();

    private volatile Object mData = NOT_SET;
    /**
     * postValue stores here and hands over to the main thread; several posts before the hand-over
     * runs deliver only the last value.
     */
    private volatile Object mPendingData = NOT_SET;
    private int mVersion = START_VERSION;

    private final Runnable mPostValueRunnable = new Runnable() {
        @Override
        public void run() {
            Object newValue;
            synchronized (mDataLock) {
                newValue = mPendingData;
                mPendingData = NOT_SET;
            }
            //noinspection unchecked
            setValue((T) newValue);
        }
    };

    /**
     * Ignored when the owner is already destroyed. The same observer may not be bound to two
     * owners.
     */
    @MainThread
    public void observe(@NonNull LifecycleOwner owner, @NonNull Observer<? super T> observer) {
        if (owner.getLifecycle().getCurrentState() == Lifecycle.State.DESTROYED) {
            return;
        }
        LifecycleBoundObserver wrapper = new LifecycleBoundObserver(owner, observer);
        LifecycleBoundObserver existing = mObservers.putIfAbsent(observer, wrapper);
        if (existing != null && existing.mOwner != owner) {
            throw new IllegalArgumentException("Cannot add the same observer with different lifecycles");
        }
        if (existing != null) {
            return;
        }
        owner.getLifecycle().addObserver(wrapper);
    }

    @MainThread
    public void removeObserver(@NonNull Observer<? super T> observer) {
        LifecycleBoundObserver removed = mObservers.remove(observer);
        if (removed == null) {
            return;
        }
        removed.mOwner.getLifecycle().removeObserver(removed);
    }

    /**
     * May be called from any thread; the value is set on the main thread.
     */
    public void postValue(T value) {
        boolean postTask;
        synchronized (mDataLock) {
            postTask = mPendingData == NOT_SET;
            mPendingData = value;
        }
        if (!postTask) {
            return;
        }
        ArchTaskExecutor.getInstance().postToMainThread(mPostValueRunnable);
    }

    @MainThread
    public void setValue(T value) {
        mVersion++;
        mData = value;
        Iterator<Map.Entry<Observer<? super T>, LifecycleBoundObserver>> iterator = mObservers.iterator();
        while (iterator.hasNext()) {
            considerNotify(iterator.next().getValue());
        }
    }

    private void considerNotify(LifecycleBoundObserver observer) {
        if (!observer.mActive || !observer.shouldBeActive()) {
            return;
        }
        if (observer.mLastVersion >= mVersion) {
            return;
        }
        observer.mLastVersion = mVersion;
        //noinspection unchecked
        observer.mObserver.onChanged((T) mData);
    }

    private class LifecycleBoundObserver implements Lifecycle.EventObserver {
        final LifecycleOwner mOwner;
        final Observer<? super T> mObserver;
        boolean mActive;
        int mLastVersion = START_VERSION;

        LifecycleBoundObserver(LifecycleOwner owner, Observer<? super T> observer) {
            mOwner = owner;
            mObserver = observer;
        }

        boolean shouldBeActive() {
            return mOwner.getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.STARTED);
        }

        @Override
        public void onStateChanged(@NonNull LifecycleOwner source, @NonNull Lifecycle.Event event) {
            if (mOwner.getLifecycle().getCurrentState() == Lifecycle.State.DESTROYED) {
                removeObserver(mObserver);
                return;
            }
            boolean newActive = shouldBeActive();
            if (newActive == mActive) {
                return;
            }
            mActive = newActive;
            if (mActive) {
                considerNotify(this);
            }
        }
    }
}
