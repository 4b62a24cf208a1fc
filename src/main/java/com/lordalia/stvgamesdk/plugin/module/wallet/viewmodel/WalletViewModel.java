package com.lordalia.stvgamesdk.plugin.module.wallet.viewmodel;

import android.content.Context;

import com.lordalia.paylib.StvPayInfo;
import com.lordalia.stvgamesdk.plugin.bean.YRecharge;
import com.lordalia.stvgamesdk.plugin.bean.YRechargeItem;
import com.lordalia.stvgamesdk.plugin.business.StvPayEvent;
import com.lordalia.stvgamesdk.plugin.core.BaseViewModel;
import com.lordalia.stvgamesdk.plugin.framework.livedata.MutableLiveData;
import com.lordalia.stvgamesdk.plugin.net.Api;
import com.lordalia.stvgamesdk.plugin.net.JsonCallback;
import com.lordalia.stvgamesdk.plugin.utils.DensityUtil;
import com.lordalia.stvgamesdk.plugin.utils.GsonUtil;
import com.lordalia.stvgamesdk.plugin.utils.PreferenceUitl;
import com.lordalia.stvgamesdk.plugin.utils.SubjectManager;
import com.lordalia.stvgamesdk.plugin.utils.ToastUtil;

import java.util.List;

/**
 * The wallet page's data: the balance with the recharge products (Api.getWalletInfo, one
 * YRecharge), and a recharge, which is paid through the SDK's pay flow (StvPayEvent) as a goods
 * of type 3, the platform's own coins. The balance last shown is kept in the preferences for the
 * details page.
 */
public class WalletViewModel extends BaseViewModel {
    private static final String KEY_Y_COIN = "wallet_y_coin";
    /** Goods type of the platform's coins: StvPayEvent puts no game name before their detail. */
    private static final int GOODS_TYPE_Y_COIN = 3;

    private MutableLiveData<List<YRecharge>> rechargeLiveData;
    /** Set by release() (the page finished): answers still on their way are dropped. */
    private boolean released;

    public MutableLiveData<List<YRecharge>> getRechargeLiveData() {
        if (rechargeLiveData == null) {
            rechargeLiveData = new MutableLiveData<>();
        }
        return rechargeLiveData;
    }

    /**
     * Posts the wallet only when it came with its YRecharge; a failure is told in a toast.
     */
    public void getWalletData() {
        released = false;
        Api.getWalletInfo(mContext, new JsonCallback<List<YRecharge>>() {
            @Override
            public void onResponse(List<YRecharge> response) {
                if (!released && response != null && !response.isEmpty()) {
                    getRechargeLiveData().postValue(response);
                }
            }

            @Override
            public void onError(Exception e) {
                if (!released) {
                    ToastUtil.show(mContext, e.getMessage());
                }
            }
        });
    }

    /**
     * Pays for a product at its discounted price; the order id is new for each recharge.
     */
    public void recharge(YRechargeItem item) {
        String coinName = SubjectManager.getInstance().getPayDesc();
        StvPayInfo info = new StvPayInfo();
        info.setOrderId("YC" + System.currentTimeMillis());
        info.setGoodsId(String.valueOf(item.getNum()));
        info.setCpName(SubjectManager.getInstance().getSubjectName());
        info.setBody(item.getNum() + coinName);
        info.setDetail("充值" + item.getNum() + coinName);
        info.setTotalFee(item.getDiscountPrice());
        info.setGoodsType(GOODS_TYPE_Y_COIN);
        info.setTvOrPhone(DensityUtil.isPhone(mContext) ? "Phone" : "TV");
        StvPayEvent event = new StvPayEvent();
        event.setData(GsonUtil.bean2Json(info));
        event.run();
    }

    public void release() {
        released = true;
    }

    public static void saveYCoin(Context context, String yCoin) {
        PreferenceUitl.getInstance(context).saveString(KEY_Y_COIN, yCoin);
    }

    public static String getYCoin(Context context) {
        return PreferenceUitl.getInstance(context).getString(KEY_Y_COIN, "0");
    }
}
