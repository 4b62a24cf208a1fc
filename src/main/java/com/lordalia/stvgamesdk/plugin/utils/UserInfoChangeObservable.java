package com.lordalia.stvgamesdk.plugin.utils;

import android.database.Observable;

/**
 * The screens showing the user's info (InfoChange) register here to hear of its changes.
 */
public class UserInfoChangeObservable extends Observable<InfoChange> {
    private static UserInfoChangeObservable instance;

    public static synchronized UserInfoChangeObservable getInstance() {
        if (instance == null) {
            instance = new UserInfoChangeObservable();
        }
        return instance;
    }

    /** Whether the observer is registered (registering it twice is an error). */
    public boolean hasContains(InfoChange observer) {
        synchronized (mObservers) {
            return mObservers.contains(observer);
        }
    }
}
