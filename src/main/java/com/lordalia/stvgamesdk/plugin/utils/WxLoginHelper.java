package com.lordalia.stvgamesdk.plugin.utils;

import android.content.Context;
import android.content.Intent;

import com.lordalia.stvgamesdk.plugin.bean.LoginResult;

/**
 * WeChat: the login that arrived while no login screen was there to take it, and sharing.
 */
public class WxLoginHelper {
    private static WxLoginHelper instance;

    private LoginResult loginInfo;

    public static synchronized WxLoginHelper getInstance() {
        if (instance == null) {
            instance = new WxLoginHelper();
        }
        return instance;
    }

    /** The pending WeChat login, null when there is none. */
    public LoginResult getLoginInfo() {
        return loginInfo;
    }

    public void setLoginInfo(LoginResult loginInfo) {
        this.loginInfo = loginInfo;
    }

    /**
     * Shares the web page through the system's share sheet (WeChat among the targets when it is
     * installed).
     */
    public void shareWebUrl(Context context, String url, String title, String description) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_SUBJECT, title);
        intent.putExtra(Intent.EXTRA_TEXT, title + "\n" + description + "\n" + url);
        Intent chooser = Intent.createChooser(intent, title);
        chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(chooser);
        } catch (Exception e) {
            LOG.e("WxLoginHelper", "shareWebUrl: " + e);
        }
    }
}
