/*
 * Makes the same two requests as the view-model version, but reports results straight to the
 * PackageDetailContract view instead of through observable holders. The presenter is bound to a
 * BaseMvpDialog and keeps its context for network headers and toasts. A detail lookup hands the
 * bean and the caller's copy flag to the view unchanged, and redemption maps each status code to
 * success or an error message.
 */
package com.lordalia.stvgamesdk.plugin.module.giftmoudle.presenter;

import android.content.Context;
import android.view.View;

import com.lordalia.stvgamesdk.plugin.bean.InitInfo;
import com.lordalia.stvgamesdk.plugin.framework.framework.mvp.BaseMvpDialog;
import com.lordalia.stvgamesdk.plugin.framework.framework.mvp.BasePresenter;
import com.lordalia.stvgamesdk.plugin.module.giftmoudle.contract.PackageDetailContract;
import com.lordalia.stvgamesdk.plugin.module.giftmoudle.model.GiftPackageDetailBean;
import com.lordalia.stvgamesdk.plugin.net.Api;
import com.lordalia.stvgamesdk.plugin.net.ApiContext;
import com.lordalia.stvgamesdk.plugin.net.JsonCallback;
import com.lordalia.stvgamesdk.plugin.utils.ToastUtil;
import com.tendcloud.tenddata.TalkingDataGA;

public class PackageDetailPresenter extends BasePresenter<PackageDetailContract.View> implements PackageDetailContract.Presenter {
    /**
     * Taken from the dialog at construction and used for the ApiContext headers and the
     * transport-error toast.
     */
    private final Context mContext;

    public PackageDetailPresenter(BaseMvpDialog dialog) {
        super(dialog);
        mContext = dialog.getContext();
    }


    @Override
    public void getGiftPackageDetail(String code, final boolean copy) {
        Api.getGiftPackageDetail( InitInfo.getUserTk(TalkingDataGA.getContext()),code, new JsonCallback<GiftPackageDetailBean>() {
            @Override
            public void onError(Exception e) {
                getView().onError(e.getMessage());
            }

            @Override
            public void onResponse(GiftPackageDetailBean bean) {
                // The copy flag goes back next to the bean, and the bean itself is left
                // unmodified.
                getView().getPackageDetailSuccess(bean, copy);
            }
        });
    }


    @Override
    public void setViewState(int gone, View... views) {
        for (View view : views) {
            view.setVisibility(gone);
        }
    }


    @Override
    public void getGiftPackage(String mMyGiftPackageCode) {
        Api.exchangeGiftPackage(InitInfo.getUserTk(TalkingDataGA.getContext()), mMyGiftPackageCode, ApiContext.getInstance(mContext).getHeaders(), new JsonCallback<Integer>() {
            @Override
            public void onError(Exception e) {
                // Network failures skip the view and toast directly, unlike the lookup request,
                // whose failures go to getView().onError.
                ToastUtil.getInstance(mContext).makeText(e.getMessage());
            }

            @Override
            public void onResponse(Integer errorCode) {

                // The switch unboxes errorCode. Codes other than 200 and 101 to 105 match no case,
                // so the view is not notified.
                switch (errorCode) {
                    case 200:
                        getView().getPackageSuccess();
                        break;
                    case 101:
                        getView().onError("礼包不存在");
                        break;
                    case 102:
                        getView().onError("礼包已经领取完毕");
                        break;
                    case 103:
                        getView().onError("已经领取过");
                        break;
                    case 104:
                        getView().onError("该礼包没有可以使用的领取码");
                        break;
                    case 105:
                        getView().onError("获取领取接口繁忙,亲稍后再试");
                        break;
                }
            }
        });
    }
}
