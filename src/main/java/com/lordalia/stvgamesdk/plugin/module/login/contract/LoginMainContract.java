/*
 * Declares the main login chooser's roles: the Presenter reacts to a selected login type, styles a
 * button from a LoginBtnItem, and offers one entry point per login method. Both View and Model are
 * empty. The three setLoginBtn overloads differ only in the button widget type they accept.
 */
package com.lordalia.stvgamesdk.plugin.module.login.contract;

import com.lordalia.stvgamesdk.plugin.bean.LoginBtnItem;
import com.lordalia.stvgamesdk.plugin.widgets.loginmoudle.LoginItem;
import com.lordalia.stvgamesdk.plugin.widgets.loginmoudle.LoginItemNewView;
import com.lordalia.stvgamesdk.plugin.widgets.loginmoudle.LoginItemView;
import com.lordalia.stvgamesdk.plugin.windows.LoginTvDialog;

public interface LoginMainContract {

    interface View {

    }

    interface Presenter {

        void mEvent(LoginTvDialog.LoginType loginType);

        void setLoginBtn(LoginItem bt, LoginBtnItem info);

        void setLoginBtn(LoginItemView bt, LoginBtnItem info);

        void setLoginBtn(LoginItemNewView bt, LoginBtnItem info);

        void loginBySync();

        void loginByAccount();

        void loginByPhone();

        void loginByQQ();

        void loginByVisitor();

        void loginByWeChat();

        void loginByChannel();

    }

    interface Model {

    }

}
