/*
 * Password recovery contract: the Presenter confirms an account, and the View gets its bind info
 * or an error message.
 */
package com.lordalia.stvgamesdk.plugin.module.login.contract;

import com.lordalia.stvgamesdk.plugin.bean.XYBindInfo;

public interface RetrievePasswordContract {

    interface View{

        void confirmAccountSuccess(XYBindInfo bindInfo);

        void confirmAccountFailed(String message);

    }

    interface Presenter {

        void confirmAccount(String account);

    }

    interface Model {

    }

}
