/*
 * Defines the interfaces between the email-binding view and its presenter: the presenter starts
 * the requests, and the view gets results back through its callbacks. The view can also be told to
 * finish.
 */
package com.lordalia.stvgamesdk.plugin.module.minemoudle.email;

/**
 * Module: 邮箱绑定契约类
 */
public interface EmailBindContract {

    interface BaseView {
        void finish();
    }

    interface View extends BaseView {
        void showEmailSuffixList(String[] array);

        void checkEmailVerificationSuccess();

        void getEmailVerificationSuccess();
    }

    interface Presenter {
        void getEmailSuffixList();

        /**
         * Changing the binding takes the old address with its code, and the new address with its
         * code.
         */
        void emailChangeBind(String oldEmail, String oldCode, String newEmail, String newCode);

        void emailBind(String email, String code, String operatorType);

        void emailUnbind(String email, String code);

        void getEmailVerificationCode(String email, String operatorType);

        void emailCodeVerify(String email, String verify, String operatorType);
    }
}
