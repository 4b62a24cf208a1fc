package com.lordalia.stvgamesdk.plugin.framework.viewmodel;

import android.support.annotation.NonNull;

/**
 * A scope that owns {@link ViewModelStore}.
 *
 * @see ViewModel
 * @see ViewModelStore
 */
public interface ViewModelStoreOwner {

    /**
     * Returns owned {@link ViewModelStore}
     *
     * @return a {@code ViewModelStore}
     */
    @NonNull
    ViewModelStore getViewModelStore();
}
