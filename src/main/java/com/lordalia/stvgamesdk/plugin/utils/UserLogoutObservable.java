package com.lordalia.stvgamesdk.plugin.utils;

import android.database.DataSetObservable;

/**
 * Tells its observers that the user was logged out and the stored login cleared.
 */
public class UserLogoutObservable extends DataSetObservable {
    private static UserLogoutObservable instance;

    public static synchronized UserLogoutObservable getInstance() {
        if (instance == null) {
            instance = new UserLogoutObservable();
        }
        return instance;
    }
}
