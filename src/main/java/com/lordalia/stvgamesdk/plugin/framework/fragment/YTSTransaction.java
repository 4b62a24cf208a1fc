/*
 * Holds one queued fragment step; a type of -1 matches no commit case.
 */
package com.lordalia.stvgamesdk.plugin.framework.fragment;

/**
 * 事务
 */

public class YTSTransaction {
    public boolean requestFocus;
    public YTSFragment fragment;
    public int type = -1;
}
