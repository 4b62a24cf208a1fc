package com.lordalia.stvgamesdk.plugin.utils;

import android.text.TextUtils;

import com.lordalia.stvgamesdk.plugin.Launcher;

/**
 * Checks of the channel the game was launched with (Launcher.mChannel), case ignored.
 */
public class ChannelUtils {
    public static final String CHANNEL_KUKAI = "kukai";
    public static final String CHANNEL_MIGU = "migu";
    public static final String CHANNEL_MIGU_XIAOY = "migu_xiaoy";
    public static final String CHANNEL_XIAOMI = "xiaomi";
    public static final String CHANNEL_XIAOMI_THIRD = "xiaomi_third";
    /** Online parameter: channels (comma separated) that do not take the privacy consent over. */
    private static final String NOT_PRIVACY_SYNC_CHANNEL = "not_privacy_sync_channel";

    private static boolean isChannel(String channel) {
        return channel.equalsIgnoreCase(Launcher.mChannel);
    }

    public static boolean isKukai() {
        return isChannel(CHANNEL_KUKAI);
    }

    /** Migu logs in through its own sign-in: the channel login button. */
    public static boolean isMiguLogin() {
        return isChannel(CHANNEL_MIGU);
    }

    public static boolean isMiGuXiaoYChannel() {
        return isChannel(CHANNEL_MIGU_XIAOY);
    }

    public static boolean isXiaoMiChannel() {
        return isChannel(CHANNEL_XIAOMI);
    }

    /** Xiaomi's own sign-in as the channel login. */
    public static boolean isXiaomiThird() {
        return isChannel(CHANNEL_XIAOMI_THIRD);
    }

    /** True when the online parameter lists the current channel. */
    public static boolean isNotPrivacySyncChannel() {
        String channels = OnlineConfigHelper.getInstance().getOnlineConfigParams(NOT_PRIVACY_SYNC_CHANNEL);
        if (TextUtils.isEmpty(channels)) {
            return false;
        }
        for (String channel : channels.split(",")) {
            if (isChannel(channel.trim())) {
                return true;
            }
        }
        return false;
    }
}
