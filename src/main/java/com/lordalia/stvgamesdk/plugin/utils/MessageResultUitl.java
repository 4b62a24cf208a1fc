/*
 * Checks a verification-code send result. Only a non-null message with type 1 counts as valid, and
 * any other outcome shows a toast on Launcher.activity and returns false.
 */
package com.lordalia.stvgamesdk.plugin.utils;

import com.lordalia.stvgamesdk.plugin.Launcher;
import com.lordalia.stvgamesdk.plugin.bean.SendMessage;

/**
 * 统一判断短信有效
 */
public class MessageResultUitl {
    public static boolean isEfficacy(SendMessage sendMessage) {
        boolean isEffacy = true;
        if (sendMessage == null) {
            ToastUtil.show(Launcher.activity, "验证码获取失败");
            isEffacy = false;
        } else {
            int type = sendMessage.getType();
            if (type != 1) {
                ToastUtil.show(Launcher.activity, sendMessage.getMessage());
                isEffacy = false;
            }
        }
        return isEffacy;
    }

}
