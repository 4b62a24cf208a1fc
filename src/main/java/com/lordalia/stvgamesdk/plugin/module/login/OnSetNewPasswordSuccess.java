/*
 * Single-method callback interface whose onSuccess takes no arguments.
 */
package com.lordalia.stvgamesdk.plugin.module.login;

public interface OnSetNewPasswordSuccess {

    void onSuccess();
}
