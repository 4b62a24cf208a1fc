package com.lordalia.stvgamesdk.plugin.framework.lifecycle;

import android.support.annotation.NonNull;

/**
 * Something with a {@link Lifecycle}, such as a YTSFragment or a BaseDialog. LiveData observers
 * bound to an owner follow its state.
 */
public interface LifecycleOwner {
    @NonNull
    Lifecycle getLifecycle();
}
