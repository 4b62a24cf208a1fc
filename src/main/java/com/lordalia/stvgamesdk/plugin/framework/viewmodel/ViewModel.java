package com.lordalia.stvgamesdk.plugin.framework.viewmodel;

/**
 * Holds a screen's data in a {@link ViewModelStore}, so it outlives the views that show it. The
 * store calls {@link #onCleared()} when the model is no longer used.
 */
public abstract class ViewModel {

    /**
     * Called once when the owning store clears or replaces this model. Subclasses release what
     * they hold here.
     */
    protected void onCleared() {
    }

    final void clear() {
        onCleared();
    }
}
