/*
 * Looks up the device's MAC address. getMac asks macOf for wlan0 and tries eth0 only when that
 * gives an empty string, so "" is both the not-found answer and the signal to fall back. macOf
 * walks the network interfaces by name and formats the first one that matches.
 */
package com.lordalia.stvgamesdk.plugin.utils;

import android.content.Context;

import java.net.NetworkInterface;
import java.util.Collections;

/**
 * The device's MAC address, sent with the device figures.
 */
public class MacUtil {

    /** The MAC of wlan0 (else eth0) as "aa:bb:cc:dd:ee:ff", upper case; "" when unknown. */
    public static String getMac(Context context) {
        String mac = macOf("wlan0");
        if (mac.isEmpty()) {
            mac = macOf("eth0");
        }
        return mac;
    }

    /**
     * A matching interface with no hardware address ends the search with "" at once. Any
     * exception, such as one from listing the interfaces, is logged and also gives "".
     */
    private static String macOf(String name) {
        try {
            for (NetworkInterface networkInterface : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                if (!name.equalsIgnoreCase(networkInterface.getName())) {
                    continue;
                }
                byte[] address = networkInterface.getHardwareAddress();
                if (address == null) {
                    return "";
                }
                StringBuilder builder = new StringBuilder();
                for (byte b : address) {
                    if (builder.length() > 0) {
                        builder.append(':');
                    }
                    // The value b & 0xff turns the signed byte into 0..255, so a byte of -1 prints
                    // as FF and not as a negative number.
                    builder.append(String.format("%02X", b & 0xff));
                }
                return builder.toString();
            }
        } catch (Exception e) {
            LOG.i("MacUtil", "getMac: " + e);
        }
        return "";
    }
}
