package com.lordalia.stvgamesdk.plugin.framework.lifecycle;

import android.os.Bundle;

/**
 * Turns the activity-style callbacks of a {@link LifecycleCallbackOwner} into lifecycle events
 * of its {@link LifecycleRegistry}.
 */
public class ReportFragment {

    private ReportFragment() {
    }

    /**
     * Registers the callbacks only on an owner that is also a LifecycleOwner, since only such an
     * owner has a registry to report to.
     */
    public static void injectIfNeededIn(LifecycleCallbackOwner owner) {
        if (owner instanceof LifecycleOwner) {
            owner.setLifecycleCallbacks(new LifecycleCallbacks());
        }
    }

    static void dispatch(Object owner, Lifecycle.Event event) {
        if (owner instanceof LifecycleOwner) {
            Lifecycle lifecycle = ((LifecycleOwner) owner).getLifecycle();
            if (lifecycle instanceof LifecycleRegistry) {
                ((LifecycleRegistry) lifecycle).handleLifecycleEvent(event);
            }
        }
    }

    public static class LifecycleCallbacks {

        public void onActivityCreated(LifecycleCallbackOwner owner, Bundle savedInstanceState) {
            dispatch(owner, Lifecycle.Event.ON_CREATE);
        }

        public void onActivityStarted(LifecycleCallbackOwner owner) {
            dispatch(owner, Lifecycle.Event.ON_START);
        }

        public void onActivityResumed(LifecycleCallbackOwner owner) {
            dispatch(owner, Lifecycle.Event.ON_RESUME);
        }

        public void onActivityPaused(LifecycleCallbackOwner owner) {
            dispatch(owner, Lifecycle.Event.ON_PAUSE);
        }

        public void onActivityStopped(LifecycleCallbackOwner owner) {
            dispatch(owner, Lifecycle.Event.ON_STOP);
        }

        public void onActivityDestroyed(LifecycleCallbackOwner owner) {
            dispatch(owner, Lifecycle.Event.ON_DESTROY);
        }
    }
}
