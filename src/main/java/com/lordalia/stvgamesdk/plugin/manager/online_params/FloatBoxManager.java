/*
 * Decides whether the floating box is shown for the current channel, using a FloatBox parsed from
 * the "floatBox" online config value. The singleton parses it once when built and tries again on
 * each query while it is still null.
 */
package com.lordalia.stvgamesdk.plugin.manager.online_params;

import android.util.Log;

import com.lordalia.stvgamesdk.plugin.Launcher;
import com.lordalia.stvgamesdk.plugin.bean.FloatBox;
import com.lordalia.stvgamesdk.plugin.utils.GsonUtil;
import com.lordalia.stvgamesdk.plugin.utils.OnlineConfigHelper;

import java.util.List;

public class FloatBoxManager {
    private static FloatBoxManager mIns;

    public static FloatBoxManager getIns() {
        if (mIns == null){
            synchronized (FloatBoxManager.class){
                if (mIns == null){
                    mIns = new FloatBoxManager();
                }
            }
        }
        return mIns;
    }

    private FloatBox mFloatBox;

    private FloatBoxManager(){
        mFloatBox = initInternal();
    }

    public boolean isFloatBoxOpen(){
        if (mFloatBox == null)
            mFloatBox = initInternal();

        // If no config could be parsed, the box defaults to shown.
        if (mFloatBox == null)
            return true;

        String channel = Launcher.mChannel;

        String status = mFloatBox.getStatus();
        List<String> channels = mFloatBox.getChannels();
        List<String> ignoreChannels = mFloatBox.getIgnoreChannels();

        // A "close" status or a listed ignore channel wins over the allow list, so channels
        // ["all"] with the current channel in ignoreChannels still gives false.
        boolean isIgnorePreventClose = status.equalsIgnoreCase("close")
                || ignoreChannels != null && ignoreChannels.contains(channel);
        if (isIgnorePreventClose){
            return false;
        }else {
            // Otherwise the box is shown only when channels holds "all" or the exact channel; a
            // null list hides it.
            boolean isOpen = channels != null && (channels.contains("all") || channels.contains(channel));
            return isOpen;
        }
    }

    private FloatBox initInternal() {
        String floatBox = OnlineConfigHelper.getInstance().getOnlineConfigParams("floatBox");
        Log.i("Evan", "floatBox: " + floatBox);
        return GsonUtil.parseJsonToBean(floatBox, FloatBox.class);
    }
}
