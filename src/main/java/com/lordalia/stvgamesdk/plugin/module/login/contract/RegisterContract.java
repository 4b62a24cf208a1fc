/*
 * Registration and binding contract: the Presenter registers or binds an account with phone and
 * SMS code and can start and stop polling with an access token. The View receives input-check,
 * register and bind results.
 */
package com.lordalia.stvgamesdk.plugin.module.login.contract;

import com.lordalia.stvgamesdk.plugin.bean.AccountBindBean;

public interface RegisterContract {

    interface Model {

    }

    interface View {

        void onInputContentError(String content);

        void onInputContentSuccess(String reason);

        void registerSuccess(String xyAccount,String xyPassword);

        void registerFailed(String msg);

        void bindSuccess(AccountBindBean bindBean);

        void bindFailed(String msg);
    }

    interface Presenter {

        void register(String xyRegisterAccount, String xyRegisterPassword, String xyRegisterPhone, String xySmsCodeET);

        void bind(String account, String password, String phoneNumber, String smsCode);

        void startPolling(String access_token);

        void stopPolling();
    }
}
