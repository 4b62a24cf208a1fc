/*
 * Runs the same account-existence check as RetrievePasswordPresenter for LiveData-based screens.
 * Local failures and server misses become toasts, and a found account's bind info is posted to a
 * lazily created LiveData.
 */
package com.lordalia.stvgamesdk.plugin.module.login.presenter;

import android.text.TextUtils;

import com.lordalia.stvgamesdk.plugin.bean.XYBindInfo;
import com.lordalia.stvgamesdk.plugin.core.BaseViewModel;
import com.lordalia.stvgamesdk.plugin.framework.livedata.MutableLiveData;
import com.lordalia.stvgamesdk.plugin.net.Api;
import com.lordalia.stvgamesdk.plugin.net.JsonCallback;
import com.lordalia.stvgamesdk.plugin.utils.ToastUtil;
import com.lordalia.stvgamesdk.plugin.utils.Util;

public class RetrievePasswordVM extends BaseViewModel {
    private final static String TAG = "RetrievePasswordVM";
    private MutableLiveData<XYBindInfo> bindInfoMutableLiveData;
    public RetrievePasswordVM() {

    }


    /**
     * confirmAccount posts to the field directly, so this getter must run before a response
     * arrives.
     */
    public MutableLiveData<XYBindInfo> getBindInfoMutableLiveData() {
        if (null == bindInfoMutableLiveData)
            bindInfoMutableLiveData = new MutableLiveData<>();
        return bindInfoMutableLiveData;
    }

    public void confirmAccount(String account) {
        // Empty input gets its own toast, while a malformed name is shown as not existing; no
        // request is sent in either case.
        if (TextUtils.isEmpty(account)) {
            ToastUtil.show(mContext,"输入不能为空");
            return;
        } else if (!Util.isAccountLegal(account)) {
            ToastUtil.show(mContext, "账号不存在");
            return;
        }
        Api.getUserBindInfoByName(account, new JsonCallback<XYBindInfo>() {
            @Override
            public void onError(Exception e) {
                ToastUtil.show(mContext, "网络异常,请稍后重试~");
            }
            @Override
            public void onResponse(XYBindInfo xyBindInfo) {
                // A null result shows nothing; only the exact flag success posts the bind info,
                // and any other flag shows the not-exist toast.
                if (xyBindInfo!=null){
                    if (xyBindInfo.getFlag().equals("success")){
                        bindInfoMutableLiveData.postValue(xyBindInfo);
                    }else {
                        ToastUtil.show(mContext, "账号不存在");
                    }
                }
            }
        });
    }


}
