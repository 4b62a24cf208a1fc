package com.lordalia.stvgamesdk.plugin.framework.lifecycle;

/**
 * An object whose stages are reported through {@link ReportFragment.LifecycleCallbacks}, which
 * {@link ReportFragment#injectIfNeededIn(LifecycleCallbackOwner)} registers.
 */
public interface LifecycleCallbackOwner {
    void setLifecycleCallbacks(ReportFragment.LifecycleCallbacks lifecycleCallbacks);
}
