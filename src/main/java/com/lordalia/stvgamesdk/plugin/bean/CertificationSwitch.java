/*
 * Groups two SyncSwitch values, the real-name window switch and the force switch, into one
 * Serializable object; either may be null until its setter runs.
 */
package com.lordalia.stvgamesdk.plugin.bean;

import java.io.Serializable;

public class CertificationSwitch implements Serializable {
    //实名认证开关
    private SyncSwitch winSwitch;
    //强制开关
    private SyncSwitch forceSwitch;

    public SyncSwitch getWinSwitch() {
        return winSwitch;
    }

    public void setWinSwitch(SyncSwitch winSwitch) {
        this.winSwitch = winSwitch;
    }

    public SyncSwitch getForceSwitch() {
        return forceSwitch;
    }

    public void setForceSwitch(SyncSwitch forceSwitch) {
        this.forceSwitch = forceSwitch;
    }
}
