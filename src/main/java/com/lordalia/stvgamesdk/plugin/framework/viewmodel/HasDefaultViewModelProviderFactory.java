package com.lordalia.stvgamesdk.plugin.framework.viewmodel;

import android.support.annotation.NonNull;

/**
 * An interface indicating that a component already provides a default
 * {@link ViewModelProvider.Factory} for ViewModels.
 */
public interface HasDefaultViewModelProviderFactory {

    /**
     * Implementations must return a factory and never null.
     */
    @NonNull
    ViewModelProvider.Factory getDefaultViewModelProviderFactory();
}
