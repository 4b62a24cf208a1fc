/*
 * Names the kind of network the device is on. getNetworkState maps the active network's type to a
 * NetworkState, and getNetworkDetailState pairs that state's header value with a detail string.
 * Both read the network through activeInfo, which gives null when there is no Context or no
 * connectivity service. A network that is missing or not connected is NONE with the detail "".
 */
package com.lordalia.stvgamesdk.plugin.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * The kind of network the device is on, as the request headers report it.
 */
public class NetworkUtils {

    /** Network kinds; the value is what the headers carry. */
    public enum NetworkState {
        NONE("none"), WIFI("wifi"), MOBILE("mobile"), ETHERNET("ethernet"), OTHER("other");

        private final String value;

        NetworkState(String value) {
            this.value = value;
        }

        public String getValue() {
            return value;
        }
    }

    public static NetworkState getNetworkState(Context context) {
        NetworkInfo info = activeInfo(context);
        // Only a connected network is classified; one that is still connecting counts as NONE.
        if (info == null || !info.isConnected()) {
            return NetworkState.NONE;
        }
        switch (info.getType()) {
            case ConnectivityManager.TYPE_WIFI:
                return NetworkState.WIFI;
            case ConnectivityManager.TYPE_MOBILE:
                return NetworkState.MOBILE;
            case ConnectivityManager.TYPE_ETHERNET:
                return NetworkState.ETHERNET;
            // Any other connectivity type, such as Bluetooth or VPN, is reported as OTHER.
            default:
                return NetworkState.OTHER;
        }
    }

    /** {kind, detail}: the kind's value and the subtype (e.g. "LTE") or extra info, "" if none. */
    public static String[] getNetworkDetailState(Context context) {
        NetworkInfo info = activeInfo(context);
        String detail = "";
        if (info != null && info.isConnected()) {
            detail = info.getSubtypeName();
            // An empty or null subtype name falls back to the extra info, and "" is used when that
            // is null too.
            if (detail == null || detail.isEmpty()) {
                detail = info.getExtraInfo() == null ? "" : info.getExtraInfo();
            }
        }
        // For example, a connected LTE mobile network gives {"mobile", "LTE"}, and no network
        // gives {"none", ""}.
        return new String[]{getNetworkState(context).getValue(), detail};
    }

    private static NetworkInfo activeInfo(Context context) {
        if (context == null) {
            return null;
        }
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        return manager == null ? null : manager.getActiveNetworkInfo();
    }
}
