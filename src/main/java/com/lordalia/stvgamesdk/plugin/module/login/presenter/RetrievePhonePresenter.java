/*
 * Handles the phone step of password recovery in two calls: getVerifyCode asks the server to send
 * an SMS code, and checkSmsCode verifies the code the user typed. Both requests carry the reset
 * purpose tag. Results go back to the MVP view through onError, getVerifySuccess and
 * checkSmsSuccess.
 */
package com.lordalia.stvgamesdk.plugin.module.login.presenter;

import android.text.TextUtils;

import com.lordalia.stvgamesdk.plugin.Launcher;
import com.lordalia.stvgamesdk.plugin.bean.BaseResult;
import com.lordalia.stvgamesdk.plugin.bean.SendMessage;
import com.lordalia.stvgamesdk.plugin.framework.framework.mvp.BaseMvpDialog;
import com.lordalia.stvgamesdk.plugin.framework.framework.mvp.BasePresenter;
import com.lordalia.stvgamesdk.plugin.module.login.contract.RetrievePhoneContract;
import com.lordalia.stvgamesdk.plugin.net.Api;
import com.lordalia.stvgamesdk.plugin.net.JsonCallback;
import com.lordalia.stvgamesdk.plugin.utils.LOG;
import com.lordalia.stvgamesdk.plugin.utils.MessageResultUitl;

public class RetrievePhonePresenter extends BasePresenter<RetrievePhoneContract.View> implements RetrievePhoneContract.Presenter {
    private static final String TAG = "RetrievePhonePresenter";
    private String phone;


    public RetrievePhonePresenter(BaseMvpDialog baseMvpDialog) {
        super(baseMvpDialog);
    }

    @Override
    public void getVerifyCode(String phoneText, String phone) {
        // Stored before validation, so even an empty number overwrites the previous value.
        this.phone = phone;
        if (TextUtils.isEmpty(phone)) {
            getView().onError("手机号不可为空");
            return;
        }
        // The reset tag matches the one checkSmsCode sends, so both requests name the same
        // purpose.
        Api.sendMessage(phone, "reset", new JsonCallback<SendMessage>() {
            @Override
            public void onError(Exception e) {
                LOG.i("JsonCallback", "getPhoneCode onError:" + e.getMessage());
                getView().onError(e.getMessage());
            }

            @Override
            public void onResponse(SendMessage sendMessage) {
                // Only a message accepted by MessageResultUitl.isEfficacy reaches the view; other
                // responses are not reported by this callback.
                if (MessageResultUitl.isEfficacy(sendMessage)) {
                    getView().getVerifySuccess();
                }
            }
        });
    }



    @Override
    public void checkSmsCode(String orgAccount, String groupId, String smsCode) {
        // An empty code is rejected locally without a request.
        if (TextUtils.isEmpty(smsCode)) {
            getView().onError("短信验证码不能为空");
            return;
        }
        // The code is checked against the account and Launcher.mAppName, not against the phone
        // stored by getVerifyCode.
        Api.checkSmsCode(orgAccount, Launcher.mAppName, smsCode,"reset", new JsonCallback<BaseResult>() {
            @Override
            public void onError(Exception e) {
                getView().onError("网络异常,请稍后重试~");
            }

            @Override
            public void onResponse(BaseResult baseResult) {
                if (baseResult!=null){
                    String s = baseResult.getFlag();
                    // Either success or 200, ignoring case, counts as valid, and the typed code is
                    // handed to the view; any other flag shows the server's result message, and a
                    // null result reports nothing.
                    if (s.equalsIgnoreCase("success") || s.equalsIgnoreCase("200")){
                        getView().checkSmsSuccess(smsCode);
                    }else {
                        getView().onError(baseResult.getResultMessage());
                    }
                }
            }
        });
    }

}
