package com.lordalia.stvgamesdk.plugin.utils;

import android.database.Observable;

import com.lordalia.stvgamesdk.plugin.bean.UCUserInfo;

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

    /** Tells every registered screen of the user's new info (UserCenterDialog.getServerInfo). */
    public void notifyChanged(UCUserInfo info) {
        synchronized (mObservers) {
            for (int i = mObservers.size() - 1; i >= 0; i--) {
                mObservers.get(i).onChanged(info);
            }
        }
    }

    /** Whether the observer is registered (registering it twice is an error). */
    public boolean hasContains(InfoChange observer) {
        synchronized (mObservers) {
            return mObservers.contains(observer);
        }
    }
}
