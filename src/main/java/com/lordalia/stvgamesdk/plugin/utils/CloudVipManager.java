/*
 * Keeps one shared holder of the signed-in account's VIP status and of the dialogs around buying
 * VIP. refreshVipInfo fetches the status through Api and caches it. It also shows the expiry
 * dialog when needed, then passes the result to the one listener set by getVipInfo and to every
 * registered info listener. openVipMall and showSuccess build their dialogs on the current
 * Launcher.activity and rebuild them when that activity changes. After a purchase,
 * vipBuySuccessAfter waits two seconds on the main looper, reports the sale when openType is above
 * zero, and notifies the single charge listener and all registered ones.
 */
package com.lordalia.stvgamesdk.plugin.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.lordalia.stvgamesdk.plugin.Launcher;
import com.lordalia.stvgamesdk.plugin.YTSRuntime;
import com.lordalia.stvgamesdk.plugin.bean.LoginResult;
import com.lordalia.stvgamesdk.plugin.bean.VipInfo;
import com.lordalia.stvgamesdk.plugin.cloud.comment.bean.VipOrderInfo;
import com.lordalia.stvgamesdk.plugin.cloud.dialog.CloudVipDialog;
import com.lordalia.stvgamesdk.plugin.cloud.dialog.CloudVipExpiredDialog;
import com.lordalia.stvgamesdk.plugin.cloud.dialog.CloudVipSuccessDialog;
import com.lordalia.stvgamesdk.plugin.cloud.listener.CloudVipView;
import com.lordalia.stvgamesdk.plugin.net.Api;
import com.lordalia.stvgamesdk.plugin.net.JsonCallback;

import java.util.ArrayList;
import java.util.List;

public class CloudVipManager {
    private static final String TAGG = "CloudVipManager";
    private static CloudVipManager instance;

    private static final String GOODS_LIST_CACHE = "goodsCache";
    private VipOrderInfo vipOrderInfo;
    private Context context;
    private CloudVipView cloudVipView;
    private CloudVipSuccessDialog cloudVipSuccessDialog;
    private OnVipChargeListener onVipChargeListener;
    private long startCheckOrderTime;
    private VipInfo vipInfo;
    private OnGetVipInfoListener onGetVipInfoListener;
    /**
     * Registered listeners stay until they are unregistered. The notify methods walk each list
     * while holding a lock on the list itself, and walk the charge listeners from last to first.
     */
    private final List<OnVipChargeListener> onVipChargeListenerList = new ArrayList<>();
    private final List<OnGetVipInfoListener> onGetVipInfoListenerList = new ArrayList<>();
    private CloudVipExpiredDialog expiredDialog;

    private boolean orderStatus;

    /**
     * Sets both buy markers back to -1. vipBuySuccessReport only reports when openType is above
     * zero, so -1 means there is nothing to report.
     */
    public void initBuyType() {
        openType = -1;
        productSubType = -1;
    }

    /**
     * Both are written from outside before a purchase and read when the report runs. They are
     * volatile so that a write on one thread is seen by a read on another.
     */
    public volatile int openType;
    public volatile int productSubType;

    public static CloudVipManager getInstance() {
        if (instance == null) {
            synchronized (CloudVipManager.class) {
                if (instance == null) {
                    instance = new CloudVipManager();
                }
            }
        }
        return instance;
    }

    /**
     * The context is taken from Launcher.activity and is updated, with the dialogs rebuilt, when the
     * launcher activity changes.
     */
    private CloudVipManager() {
        openType = -1;
        productSubType = -1;
        context = Launcher.activity;
    }

    /**
     * Replaces the single listener, then answers from the cache when it holds a value. With an
     * empty cache the answer comes later from refreshVipInfo's callback, and nothing is called at
     * all if no account is signed in.
     */
    public void getVipInfo(OnGetVipInfoListener onGetVipInfoListener) {
        this.onGetVipInfoListener = onGetVipInfoListener;
        if (vipInfo == null) {
            refreshVipInfo();
        } else {
            if (onGetVipInfoListener != null) {
                onGetVipInfoListener.onSuccess(vipInfo);
            }
            notifyVipInfo(vipInfo);
        }
    }

    public void resetGetVipInfoListener() {
        onGetVipInfoListener = null;

    }

    private void notifyVipInfo(VipInfo vipInfo) {
        synchronized (onGetVipInfoListenerList) {
            for (OnGetVipInfoListener listener : onGetVipInfoListenerList) {
                listener.onSuccess(vipInfo);
            }
        }
    }

    /**
     * Returns at once when no account is signed in. Otherwise the response replaces the cache even
     * when it is null, so a null answer makes the next getVipInfo fetch again.
     */
    public void refreshVipInfo() {
        LoginResult userInfo = YTSRuntime.getInstance().getCurrentLoginAccount();
        if (userInfo == null) {
            return;
        }
        Api.getVipUserInfo(userInfo.getXyAccount(), new JsonCallback<VipInfo>() {
            @Override
            public void onError(Exception e) {
                if (onGetVipInfoListener != null) {
                    onGetVipInfoListener.onFailure();
                }
                for (OnGetVipInfoListener listener : onGetVipInfoListenerList) {
                    listener.onFailure();
                }
            }

            @Override
            public void onResponse(VipInfo response) {
                vipInfo = response;
                if (vipInfo != null) {
                    if (Launcher.presenter != null) {
                        // An expire flag of 1 shows the dialog only while isHasVipExpiredKey is
                        // false, and never on top of one already showing. Any other flag value
                        // calls removeVipExpiredKey instead.
                        if (vipInfo.getExpireVipUser() == 1) {
                            if (!Launcher.presenter.isHasVipExpiredKey()) {
                                //弹出VIP过期弹窗
                                Launcher.presenter.setVipExpired(true);
                                if (expiredDialog == null || !expiredDialog.isShowing()) {
                                    expiredDialog = new CloudVipExpiredDialog(Launcher.activity);
                                    expiredDialog.show();
                                }
                            }
                        } else {
                            Launcher.presenter.removeVipExpiredKey();
                        }
                    }
                }
                LOG.i(TAGG, "vipInfo: " + response);
                if (onGetVipInfoListener != null) {
                    onGetVipInfoListener.onSuccess(vipInfo);
                }
                notifyVipInfo(vipInfo);
            }
        });
    }


    /**
     * Empties the cache so that the next getVipInfo goes to the network.
     */
    public void releaseVipInfo() {
        vipInfo = null;
    }

    public void registerOnVipChargeListener(OnVipChargeListener onChargeListener) {
        onVipChargeListenerList.add(onChargeListener);
    }

    public void unregisterOnVipChargeListener(OnVipChargeListener onChargeListener) {
        onVipChargeListenerList.remove(onChargeListener);
    }

    /**
     * The single listener from openVipMall(type, listener) is called first, then the registered
     * ones by index from last to first. Going backwards lets a listener unregister itself during
     * its call without the loop skipping another listener.
     */
    private void notifyOnVipChargeSuccess() {
        if (onVipChargeListener != null) {
            onVipChargeListener.onRechargeSuccess();
        }
        synchronized (onVipChargeListenerList) {
            for (int i = onVipChargeListenerList.size() - 1; i >= 0; i--) {
                LOG.i(TAGG, "notifyOnVipChargeSuccess:" + i);
                onVipChargeListenerList.get(i).onRechargeSuccess();
            }
        }
    }

    /**
     * Calls listeners in the same order as the success path: the single listener first, then the
     * registered ones from last to first.
     */
    public void notifyOnVipChargeFailure(int code, String message) {
        if (onVipChargeListener != null) {
            onVipChargeListener.onRechargeFailure(code, message);
        }
        synchronized (onVipChargeListenerList) {
            for (int i = onVipChargeListenerList.size() - 1; i >= 0; i--) {
                onVipChargeListenerList.get(i).onRechargeFailure(code, message);
            }
        }
    }

    public void registerOnGetVipInfoListener(OnGetVipInfoListener onGetVipInfoListener) {
        onGetVipInfoListenerList.add(onGetVipInfoListener);
    }

    public void unregisterOnGetVipInfoListener(OnGetVipInfoListener onGetVipInfoListener) {
        onGetVipInfoListenerList.remove(onGetVipInfoListener);
    }

    /**
     * The type argument is not read here. A dialog that already exists is first asked to dismiss,
     * and then it is shown if it is not already showing.
     */
    public void openVipMall(int type) {
        syncContext();
        if (cloudVipView == null) {
            cloudVipView = new CloudVipDialog(context);
        } else {
            cloudVipView.dismissCloudVipDialog();
        }
        if (!cloudVipView.isShowing()) {
            cloudVipView.show();
        }
    }

    /**
     * Dropping both dialog references when Launcher.activity changes makes the next call build new
     * dialogs on the current activity.
     */
    private void syncContext() {
        if (context != Launcher.activity) {
            context = Launcher.activity;
            cloudVipView = null;
            cloudVipSuccessDialog = null;
        }
    }

    public void hideCloudVipViewLoading() {
        if (cloudVipView != null && cloudVipView.isShowing()) {
            cloudVipView.hideLoading();
        }
    }

    public void openVipMall() {
        openVipMall(-1);
    }

    /**
     * The listener is stored after the mall opens and stays until the next call to this method
     * replaces it.
     */
    public void openVipMall(int type, OnVipChargeListener onVipChargeListener) {
        openVipMall(type);
        this.onVipChargeListener = onVipChargeListener;
    }

    /**
     * 购买成功
     */
    public void showSuccess(VipOrderInfo vipOrderInfo) {
        syncContext();
        if (cloudVipSuccessDialog == null) {
            cloudVipSuccessDialog = new CloudVipSuccessDialog(context);
        }
        // Only gift type 1 sets a gift description on the reused dialog; other types clear it.
        if (vipOrderInfo.getGiftType() == 1) {
            cloudVipSuccessDialog.setGiftDesc(vipOrderInfo.getGiftDesc());
        } else {
            cloudVipSuccessDialog.setGiftDesc("");
        }
        if (!cloudVipSuccessDialog.isShowing()) {
            cloudVipSuccessDialog.show();
        }

    }
    private Handler handler = new Handler(Looper.getMainLooper());
    private Runnable vipBuySuccessRunnable=new Runnable() {
        @Override
        public void run() {
            vipBuySuccessReport();
        }
    };

    /**
     * 购买VIP成功后，延迟2秒再上报
     */
    public void vipBuySuccessAfter() {
        if(handler==null){
            vipBuySuccessReport();
            return;
        }
        // Removing the pending run first means that repeated calls within two seconds produce a
        // single report, two seconds after the last call.
        handler.removeCallbacks(vipBuySuccessRunnable);
        handler.postDelayed(vipBuySuccessRunnable,2000);
    }

    /**
     * vip购买成功后上报并通知监听者
     */
    public void vipBuySuccessReport() {
        // Reports only when openType is above zero, for example 3 after a purchase marked with
        // that type. initBuyType then sets both markers to -1 so a second success does not report
        // again. Listeners are notified in either case.
        if (getInstance().openType > 0) {
            Api.dataReport(openType, 4, getInstance().productSubType);
            getInstance().initBuyType();
        }
        LOG.i(TAGG, "check OrderInfo:" + "notifyOnVipChargeSuccess");
        notifyOnVipChargeSuccess();
    }

    /**
     * VIP过期的dialog
     *
     */
    public void isExpiredDialogShow() {

        // A dialog that is no longer showing is dropped, so refreshVipInfo builds a new one next
        // time. A dialog that is still showing is dismissed and shown again.
        if (expiredDialog == null) {
            return;
        }
        if (!expiredDialog.isShowing()) {
            expiredDialog.cancel();
            expiredDialog.dismiss();
            expiredDialog = null;
        }else {
            expiredDialog.dismiss();
            expiredDialog.show();
        }
    }

    public interface OnVipChargeListener {
        void onRechargeSuccess();

        void onRechargeFailure(int orderStateCode, String message);
    }

    public interface OnGetVipInfoListener {
        public void onSuccess(VipInfo vipInfo);

        public void onFailure();
    }


}
