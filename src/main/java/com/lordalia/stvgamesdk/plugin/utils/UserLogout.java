/*
 * Single-method callback type for handling a user logout.
 */
package com.lordalia.stvgamesdk.plugin.utils;

public interface UserLogout {
    void userLogout();
}
