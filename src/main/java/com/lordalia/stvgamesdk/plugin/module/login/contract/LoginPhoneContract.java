/*
 * Phone login contract: the Presenter requests an SMS code and logs in with it, and the View
 * reports each outcome.
 */
package com.lordalia.stvgamesdk.plugin.module.login.contract;

public interface LoginPhoneContract {

    interface View {

        void getVerifySuccess();

        void loginSuccess();

        void loginFailed(String message);

    }

    interface Presenter {

        void initData();

        void getVerifyCode(String phone);

        void login(String phone,String sms_code);

    }

    interface Model {

    }

}
