/*
 * Abstract base for debug actions; each subclass implements doAction to run one.
 */
package com.lordalia.stvgamesdk.plugin.debug;

import android.content.Context;

/**
 * Debug的基类
 */
public abstract class BaseDebug {
    private String desc;

    public BaseDebug(Context context) {
    }

    public abstract void doAction();
}
