/*
 * Keeps the owner's current state and, for each observer, a state of its own in an
 * insertion-ordered map, and brings every observer level with the owner after each event or newly
 * added observer. sync first lowers observers that are ahead, newest first, then raises those
 * behind, oldest first, sending one event per step. Each observer's state then becomes
 * getStateAfter of the event it just heard. Each step rechecks that the observer is still in the
 * map, so one removed inside its own callback hears nothing more.
 */
package com.lordalia.stvgamesdk.plugin.framework.lifecycle;

import android.support.annotation.NonNull;

import com.lordalia.stvgamesdk.plugin.framework.arch.FastSafeIterableMap;

import java.lang.ref.WeakReference;
import java.util.Iterator;
import java.util.Map;

/**
 * A {@link Lifecycle} driven by {@link #handleLifecycleEvent(Event)}. Each observer keeps its own
 * state and is moved one step at a time to the owner's state, so it hears every event in between
 * (ON_START before ON_RESUME going up, ON_PAUSE before ON_STOP going down).
 */
public class LifecycleRegistry extends Lifecycle {

    private final FastSafeIterableMap<EventObserver, ObserverWithState> mObserverMap = new FastSafeIterableMap<>();

    private State mState;

    /**
     * Held weakly so the registry does not keep its owner alive.
     */
    private final WeakReference<LifecycleOwner> mLifecycleOwner;

    public LifecycleRegistry(@NonNull LifecycleOwner provider) {
        mLifecycleOwner = new WeakReference<>(provider);
        // INITIALIZED is the state before ON_CREATE.
        mState = State.INITIALIZED;
    }

    /**
     * Moves to the state that follows the event and notifies the observers.
     */
    public void handleLifecycleEvent(@NonNull Event event) {
        mState = getStateAfter(event);
        sync();
    }

    @Override
    public void addObserver(@NonNull EventObserver observer) {
        // Example: the owner is RESUMED, so a new observer starts at INITIALIZED and sync sends it
        // ON_CREATE, ON_START and ON_RESUME in turn. Once the owner is DESTROYED, a new observer
        // starts at DESTROYED and hears nothing.
        State initialState = mState == State.DESTROYED ? State.DESTROYED : State.INITIALIZED;
        ObserverWithState statefulObserver = new ObserverWithState(observer, initialState);
        // putIfAbsent returns the wrapper already stored for this observer; adding the same
        // observer twice keeps its state and sends no repeated events.
        if (mObserverMap.putIfAbsent(observer, statefulObserver) != null) {
            return;
        }
        sync();
    }

    @Override
    public void removeObserver(@NonNull EventObserver observer) {
        mObserverMap.remove(observer);
    }

    @NonNull
    @Override
    public State getCurrentState() {
        return mState;
    }

    private void sync() {
        LifecycleOwner owner = mLifecycleOwner.get();
        // With the owner collected, there is no source to pass to onStateChanged, so no events are
        // sent.
        if (owner == null) {
            return;
        }
        // Going down, the newest observer hears first; going up, the oldest does.
        Iterator<Map.Entry<EventObserver, ObserverWithState>> down = mObserverMap.descendingIterator();
        while (down.hasNext()) {
            Map.Entry<EventObserver, ObserverWithState> entry = down.next();
            ObserverWithState observer = entry.getValue();
            // Example: the observer is RESUMED and the owner is CREATED; downEvent gives ON_PAUSE
            // (to STARTED), then ON_STOP (to CREATED), and the loop ends.
            while (observer.mState.compareTo(mState) > 0 && mObserverMap.contains(entry.getKey())) {
                observer.dispatchEvent(owner, downEvent(observer.mState));
            }
        }
        for (Map.Entry<EventObserver, ObserverWithState> entry : mObserverMap) {
            ObserverWithState observer = entry.getValue();
            while (observer.mState.compareTo(mState) < 0 && mObserverMap.contains(entry.getKey())) {
                observer.dispatchEvent(owner, upEvent(observer.mState));
            }
        }
    }

    /**
     * Two events lead to each middle state: ON_CREATE and ON_STOP both give CREATED, ON_START and
     * ON_PAUSE both give STARTED.
     */
    static State getStateAfter(Event event) {
        switch (event) {
            case ON_CREATE:
            case ON_STOP:
                return State.CREATED;
            case ON_START:
            case ON_PAUSE:
                return State.STARTED;
            case ON_RESUME:
                return State.RESUMED;
            case ON_DESTROY:
                return State.DESTROYED;
        }
        throw new IllegalArgumentException("Unexpected event value " + event);
    }

    private static Event downEvent(State state) {
        switch (state) {
            case INITIALIZED:
            case CREATED:
                // INITIALIZED ranks above DESTROYED, so an observer that was never created still
                // hears ON_DESTROY when the owner is destroyed.
                return Event.ON_DESTROY;
            case STARTED:
                return Event.ON_STOP;
            case RESUMED:
                return Event.ON_PAUSE;
        }
        throw new IllegalArgumentException("Unexpected state value " + state);
    }

    private static Event upEvent(State state) {
        switch (state) {
            case INITIALIZED:
            case DESTROYED:
                return Event.ON_CREATE;
            case CREATED:
                return Event.ON_START;
            case STARTED:
                return Event.ON_RESUME;
        }
        throw new IllegalArgumentException("Unexpected state value " + state);
    }

    private static class ObserverWithState {
        State mState;
        final EventObserver mObserver;

        ObserverWithState(EventObserver observer, State initialState) {
            mObserver = observer;
            mState = initialState;
        }

        void dispatchEvent(LifecycleOwner owner, Event event) {
            // The state is set before the callback, so a sync started from inside the callback
            // already sees this observer at its new state.
            mState = getStateAfter(event);
            mObserver.onStateChanged(owner, event);
        }
    }
}
