package com.lordalia.stvgamesdk.plugin.framework.lifecycle;

import android.support.annotation.NonNull;

/**
 * The stages a {@link LifecycleOwner} goes through. Observers hear every event that moves the
 * owner between states; an observer added late first hears the events up to the current state.
 */
public abstract class Lifecycle {

    public abstract void addObserver(@NonNull EventObserver observer);

    public abstract void removeObserver(@NonNull EventObserver observer);

    @NonNull
    public abstract State getCurrentState();

    public enum Event {
        ON_CREATE,
        ON_START,
        ON_RESUME,
        ON_PAUSE,
        ON_STOP,
        ON_DESTROY
    }

    /**
     * Declared in rising order, so isAtLeast compares ordinals.
     */
    public enum State {
        DESTROYED,
        INITIALIZED,
        CREATED,
        STARTED,
        RESUMED;

        public boolean isAtLeast(@NonNull State state) {
            return compareTo(state) >= 0;
        }
    }

    /**
     * Receives each event as the owner's state changes.
     */
    public interface EventObserver {
        void onStateChanged(@NonNull LifecycleOwner source, @NonNull Event event);
    }
}
