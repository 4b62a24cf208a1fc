/*
 * Callback receiving the current Wi-Fi connection info together with a signal level.
 */
package com.lordalia.stvgamesdk.plugin.manager.net_manager;

import android.net.wifi.WifiInfo;

/**
 * wifi信号强度观察者
 */
public interface WifiSignalObserver {
    void onObserveWifiSignalStrength(WifiInfo info, int level);
}
