/*
 * Single-method callback that reports a finished operation as a boolean status.
 */
package com.lordalia.stvgamesdk.plugin.bean;

public interface LoginStatus {

    void onComplete(boolean status);

}
