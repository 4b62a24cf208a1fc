/*
 * Shows and hides one user-name popup anchored to the launcher activity's decor view, through a
 * lazily created singleton. Each show builds a new window unless the current one is already
 * visible, picks the name from the login's init info and hands it to the window. Hide dismisses
 * the window only while it is showing.
 */
package com.lordalia.stvgamesdk.plugin.utils;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.lordalia.stvgamesdk.plugin.Launcher;
import com.lordalia.stvgamesdk.plugin.bean.InitInfo;
import com.lordalia.stvgamesdk.plugin.business.UserLogin;
import com.lordalia.stvgamesdk.plugin.windows.UserNameWindow;

public class UserNameManager {

    private static UserNameManager manager;
    private Context context;
    private UserNameWindow userNameWindow;
    /**
     * Kept between calls: when no login or init info is available, show reuses the previous name,
     * which starts empty.
     */
    private String userName = "";

    private UserNameManager(Context context) {
        this.context = context;
    }

    public static UserNameManager getInstance(Context context) {
        if (manager == null) {
            manager = new UserNameManager(context);
        }
        return manager;
    }

    public void show() {
        if (userNameWindow != null) {
            if (userNameWindow.isShowing())
                return;
        }
        // Every show that gets past the visibility check replaces the earlier, no longer visible
        // window with a fresh one.
        userNameWindow = new UserNameWindow(context);
        userNameWindow.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        userNameWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        userNameWindow.setOutsideTouchable(false);
        UserLogin userLogin = Launcher.getInstance().getUserLogin();
        if (null != userLogin) {
            InitInfo initInfo = userLogin.getInitInfo();
            if (null != initInfo) {
                // User type 0 with bind flag 1 shows the nickname, type 0 otherwise shows a fixed
                // guest label, and any other type shows the nickname.
                if (initInfo.getUserType() == 0) {
                    if (initInfo.getBindFlag() == 1) {
                        userName =initInfo.getUserNickName();
                    }else{
                        userName = "游客";
                    }
                } else {
                    userName= initInfo.getUserNickName();
                }
            }
        }
        userNameWindow.setUserName(userName);
        if (!userNameWindow.isShowing()) {
            // Launcher.activity must be set before show is called, since its decor view is the
            // anchor.
            View rootView = Launcher.activity.getWindow().getDecorView();
            userNameWindow.show(rootView);
        }
    }


    public void hide() {
        if (userNameWindow != null)
            if (userNameWindow.isShowing())
                userNameWindow.dismiss();
    }


}
