/*
 * Declares the account-and-password login screen's roles: the View fills or reads the fields,
 * shows or hides the change-account control, and reports the login result, while the Presenter
 * loads saved data, drives a popup and a login dialog, and runs login.
 */
package com.lordalia.stvgamesdk.plugin.module.login.contract;

public interface LoginAccountContract {

    interface View {

        void setAccount(String account);

        void setPassword(String password);

        void goneChangeAccountView();

        void showChangeAccountView();

        boolean loginInfoNull();

        String getUsername();

        void loginSuccess();

        void loginFailed(String msg);
    }

    interface Presenter {

        void initData();

        void showPopWindow(android.view.View view);

        void hidePopWindow();

        void showLoginDialog();

        void hideLoginDialog();

        void initPopWindow(int width);

        void login(String username,String password);
    }

    interface Model {

    }

}
