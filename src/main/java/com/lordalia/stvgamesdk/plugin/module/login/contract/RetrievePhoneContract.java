/*
 * Phone-based recovery contract: the Presenter sends and checks an SMS code for an account, and
 * the View reports results.
 */
package com.lordalia.stvgamesdk.plugin.module.login.contract;

public interface RetrievePhoneContract {

    interface View {

        void getVerifySuccess();

        void checkSmsSuccess(String message);

        void onError(String message);

    }

    interface Presenter {

        void getVerifyCode(String account,String avatar);

        void checkSmsCode(String account, String avatar, String smsCode);
    }

    interface Model {

    }

}
