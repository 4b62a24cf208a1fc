/*
 * Checks that an account exists before password recovery. It rejects empty or malformed names
 * locally; otherwise it asks the server for the account's bind info and reports success or failure
 * to the MVP view.
 */
package com.lordalia.stvgamesdk.plugin.module.login.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.lordalia.stvgamesdk.plugin.bean.XYBindInfo;
import com.lordalia.stvgamesdk.plugin.framework.framework.mvp.BaseMvpDialog;
import com.lordalia.stvgamesdk.plugin.framework.framework.mvp.BasePresenter;
import com.lordalia.stvgamesdk.plugin.module.login.contract.RetrievePasswordContract;
import com.lordalia.stvgamesdk.plugin.net.Api;
import com.lordalia.stvgamesdk.plugin.net.JsonCallback;
import com.lordalia.stvgamesdk.plugin.utils.Util;

public class RetrievePasswordPresenter extends BasePresenter<RetrievePasswordContract.View> implements RetrievePasswordContract.Presenter {

    private final Context mContext;

    public RetrievePasswordPresenter(BaseMvpDialog baseMvpDialog) {
        super(baseMvpDialog);
        // The context is taken from the dialog the presenter is built for.
        mContext = baseMvpDialog.getContext();
    }

    @Override
    public void confirmAccount(String account) {
        // Empty and illegal names get the same "not exist" message as a server miss, and no
        // request is made.
        if (TextUtils.isEmpty(account)) {
            getView().confirmAccountFailed("账号不存在");
            return;
        } else if (!Util.isAccountLegal(account)) {
            getView().confirmAccountFailed("账号不存在");
            return;
        }
        Api.getUserBindInfoByName(account, new JsonCallback<XYBindInfo>() {
            @Override
            public void onError(Exception e) {
                getView().confirmAccountFailed("网络异常,请稍后重试~");
            }
            @Override
            public void onResponse(XYBindInfo xyBindInfo) {
                // A null result reports nothing to the view; only a flag exactly equal to success
                // passes the info on, and any other flag reports the account as missing.
                if (xyBindInfo!=null){
                    if (xyBindInfo.getFlag().equals("success")){
                        getView().confirmAccountSuccess(xyBindInfo);
                    }else {
                        getView().confirmAccountFailed("账号不存在");
                    }
                }
            }
        });
    }
}
