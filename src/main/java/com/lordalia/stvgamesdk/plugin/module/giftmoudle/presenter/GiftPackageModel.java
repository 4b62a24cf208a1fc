/*
 * Fetches gift package details and redeems gift codes over the network. Results go out through two
 * observable holders that are created lazily, and failures are shown as toasts. A caller gets a
 * holder from a no-argument getter, observes it, and then starts the matching request, whose
 * callback writes into that holder. The user token comes from InitInfo using the TalkingDataGA
 * context, and redemption also sends the ApiContext headers for mContext.
 */
package com.lordalia.stvgamesdk.plugin.module.giftmoudle.presenter;

import com.lordalia.stvgamesdk.plugin.bean.InitInfo;
import com.lordalia.stvgamesdk.plugin.core.BaseViewModel;
import com.lordalia.stvgamesdk.plugin.framework.livedata.MutableLiveData;
import com.lordalia.stvgamesdk.plugin.module.giftmoudle.model.GiftPackageDetailBean;
import com.lordalia.stvgamesdk.plugin.net.Api;
import com.lordalia.stvgamesdk.plugin.net.ApiContext;
import com.lordalia.stvgamesdk.plugin.net.JsonCallback;
import com.lordalia.stvgamesdk.plugin.utils.ToastUtil;
import com.tendcloud.tenddata.TalkingDataGA;

public class GiftPackageModel extends BaseViewModel {
    /**
     * Created on the first call to the no-argument getter. The detail callback writes to it
     * without a null check, so that getter must run before a response comes back.
     */
    private MutableLiveData<GiftPackageDetailBean> giftDetail;
    private MutableLiveData<String> giftPackage;

    public MutableLiveData<GiftPackageDetailBean> getGiftPackageDetail(){
        if (giftDetail == null){
            giftDetail = new MutableLiveData<>();
        }
        return giftDetail;
    }

    public MutableLiveData<String> getGiftPackage(){
        if (giftPackage == null){
            giftPackage = new MutableLiveData<>();
        }
        return giftPackage;
    }

    /**
     * The copy flag is set on the returned bean rather than sent with the request, so observers
     * receive it together with the data.
     */
    public void getGiftPackageDetail(String code, final boolean copy) {
        Api.getGiftPackageDetail( InitInfo.getUserTk(TalkingDataGA.getContext()),code, new JsonCallback<GiftPackageDetailBean>() {
            @Override
            public void onError(Exception e) {
                onErrorToast(e.getMessage());
            }

            @Override
            public void onResponse(GiftPackageDetailBean bean) {
                bean.setCopyPackageNum(copy);
                giftDetail.postValue(bean);
            }
        });
    }


    /**
     * Only status 200 reaches giftPackage observers, as the fixed value "成功". Codes 101 to 105
     * each become a toast, and any other code ends in the default branch with no feedback.
     */
    public void getGiftPackage(String mMyGiftPackageCode) {
        Api.exchangeGiftPackage(InitInfo.getUserTk(TalkingDataGA.getContext()), mMyGiftPackageCode, ApiContext.getInstance(mContext).getHeaders(), new JsonCallback<Integer>() {
            @Override
            public void onError(Exception e) {
                // Transport errors use the ToastUtil instance call, while status-code messages go
                // through onErrorToast.
                ToastUtil.getInstance(mContext).makeText(e.getMessage());
            }

            @Override
            public void onResponse(Integer errorCode) {
                switch (errorCode) {
                    case 200:
                        giftPackage.postValue("成功");
                        break;
                    case 101:
                        onErrorToast("礼包不存在");
                        break;
                    case 102:
                        onErrorToast("礼包已经领取完毕");
                        break;
                    case 103:
                        onErrorToast("已经领取过");
                        break;
                    case 104:
                        onErrorToast("该礼包没有可以使用的领取码");
                        break;
                    case 105:
                        onErrorToast("获取领取接口繁忙,亲稍后再试");
                        break;
                    default:
                        break;
                }
            }
        });
    }


    public void onErrorToast(String errorStr) {
        ToastUtil.show(mContext, errorStr);
    }
}
