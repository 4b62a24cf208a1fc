package com.lordalia.stvgamesdk.plugin.framework.viewmodel;

import android.annotation.SuppressLint;
import android.app.Application;
import android.support.annotation.NonNull;

/**
 * Application context aware {@link ViewModel}.
 *
 * @see ViewModel
 */
public class AndroidViewModel  extends ViewModel {
    /**
     * Holds the Application, which lives as long as the process, so keeping it in a
     * static-reachable model does not pin an activity.
     */
    @SuppressLint("StaticFieldLeak")
    private Application mApplication;

    /**
     * Create a new instance of the {@code AndroidViewModel} class.
     *
     * @param application an application to pass in
     */
    public AndroidViewModel(@NonNull Application application) {
        mApplication = application;
    }

    /**
     * Return the application.
     */
    @NonNull
    @SuppressWarnings("TypeParameterUnusedInFormals")
    public <T extends Application> T getApplication() {
        // Unchecked cast: the caller chooses T, and a T that does not match the stored
        // application's class fails with ClassCastException at the call site.
        return (T) mApplication;
    }
}
