/*
 * Reads the online config parameter keyed "needAndroidTouch" through the OnlineConfigHelper
 * singleton, logs it at info level and returns it unchanged.
 */
package com.lordalia.stvgamesdk.plugin.bean;

import android.util.Log;

import com.lordalia.stvgamesdk.plugin.utils.OnlineConfigHelper;

public class NeedAndroidTouchUtil {

    private static final String TAG="NeedAndroidTouchUtil";
    private static String MESSAGE="needAndroidTouch";

    public static String getNeedAndroidTouchMessage(){
        // Concatenating into the log line turns a null value into the text "value: null" without
        // throwing.
        String  value = OnlineConfigHelper.getInstance().getOnlineConfigParams(MESSAGE);
        Log.i(TAG,"value: "+value);
        return value;
    }
}
