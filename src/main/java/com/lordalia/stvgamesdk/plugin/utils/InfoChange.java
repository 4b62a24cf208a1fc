/*
 * Callback that receives a changed UCUserInfo through onChanged.
 */
package com.lordalia.stvgamesdk.plugin.utils;

import com.lordalia.stvgamesdk.plugin.bean.UCUserInfo;

public interface InfoChange {
    public void onChanged(UCUserInfo eventHall);

}
