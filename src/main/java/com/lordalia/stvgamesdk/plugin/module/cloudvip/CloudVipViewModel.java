/*
 * Holds the cloud VIP mall's screen state in four LiveData that their getters create on first use;
 * the load methods fill them from Api callbacks. Two RxJava subscriptions are shared state: the
 * countdown timer and the order poll. Each start cancels the previous run of its kind, and
 * onCleared cancels both. The orderId field links order, the poll and onOrderPaid. It is replaced
 * only after a payment is confirmed or resetUUID runs, so an answer for an older id is ignored.
 */
package com.lordalia.stvgamesdk.plugin.module.cloudvip;

import com.lordalia.paylib.StvPayInfo;
import com.lordalia.stvgamesdk.plugin.YTSRuntime;
import com.lordalia.stvgamesdk.plugin.bean.LoginResult;
import com.lordalia.stvgamesdk.plugin.business.StvPayEvent;
import com.lordalia.stvgamesdk.plugin.cloud.comment.bean.CloudGameBannerItem;
import com.lordalia.stvgamesdk.plugin.cloud.comment.bean.GoodsVip;
import com.lordalia.stvgamesdk.plugin.cloud.comment.bean.VipActivityBean;
import com.lordalia.stvgamesdk.plugin.cloud.comment.bean.VipOrderInfo;
import com.lordalia.stvgamesdk.plugin.core.BaseViewModel;
import com.lordalia.stvgamesdk.plugin.framework.livedata.MutableLiveData;
import com.lordalia.stvgamesdk.plugin.net.Api;
import com.lordalia.stvgamesdk.plugin.net.JsonCallback;
import com.lordalia.stvgamesdk.plugin.utils.CloudVipManager;
import com.lordalia.stvgamesdk.plugin.utils.DensityUtil;
import com.lordalia.stvgamesdk.plugin.utils.GsonUtil;
import com.lordalia.stvgamesdk.plugin.utils.LOG;
import com.lordalia.stvgamesdk.plugin.utils.ToastUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

/**
 * Data of the cloud VIP mall and its promotion: the goods on sale, the promotion with its countdown, the
 * game banner, and buying. A purchase is paid through the program's pay (StvPayEvent) under this view
 * model's order id; the order is then checked every few seconds until the server reports it paid, which
 * shows the success dialog and tells the VIP listeners.
 */
public class CloudVipViewModel extends BaseViewModel {
    private static final String TAG = "CloudVipViewModel";
    /**
     * Seconds between two checks of an order, and how many checks before giving up.
     */
    private static final int ORDER_CHECK_INTERVAL = 2;
    /**
     * At 2 seconds apart, 150 checks keep an order under watch for up to 300 seconds.
     */
    private static final int ORDER_CHECK_TIMES = 150;

    /**
     * Seconds left on the promotion countdown, written by startTimer.
     */
    private MutableLiveData<Integer> currentTimeLiveData;
    private MutableLiveData<VipActivityBean> vipActivityDetail;
    private MutableLiveData<List<CloudGameBannerItem>> gameBanner;
    private MutableLiveData<List<GoodsVip>> vipGoods;
    /**
     * Running countdown and order poll, kept so a restart or onCleared can unsubscribe them.
     */
    private Subscription timer;
    private Subscription orderCheck;
    /**
     * One id per view model, reused by every order call until a payment is confirmed or resetUUID
     * runs, so a retry before payment goes out under the same id.
     */
    private String orderId = newOrderId();

    /**
     * The load methods call these getters first, so the field is non-null by the time a callback
     * writes to it.
     */
    public MutableLiveData<Integer> getCurrentTimeLiveData() {
        if (currentTimeLiveData == null) {
            currentTimeLiveData = new MutableLiveData<>();
        }
        return currentTimeLiveData;
    }

    public MutableLiveData<VipActivityBean> getVipActivityDetail() {
        if (vipActivityDetail == null) {
            vipActivityDetail = new MutableLiveData<>();
        }
        return vipActivityDetail;
    }

    public MutableLiveData<List<CloudGameBannerItem>> getGameBanner() {
        if (gameBanner == null) {
            gameBanner = new MutableLiveData<>();
        }
        return gameBanner;
    }

    public MutableLiveData<List<GoodsVip>> getVipGoods() {
        if (vipGoods == null) {
            vipGoods = new MutableLiveData<>();
        }
        return vipGoods;
    }

    /**
     * Gives an empty account when nobody is logged in; the requests that use it are still sent.
     */
    private static String xyAccount() {
        LoginResult account = YTSRuntime.getInstance().getCurrentLoginAccount();
        return account == null ? "" : account.getXyAccount();
    }

    /**
     * Counts down from limitTime seconds, one value a second, down to 0.
     */
    public void startTimer(final int limitTime) {
        // Cancels any running countdown so a restart never leaves two timers writing the same
        // LiveData.
        stopTimer();
        getCurrentTimeLiveData();
        // The full value shows at once, because interval's first tick only comes after one second.
        currentTimeLiveData.setValue(limitTime);
        // take bounds the ticks, and a negative limit gives none. Example: limitTime 3 sets 3 now,
        // then ticks 0, 1, 2 give 2, 1, 0, and the stream ends.
        timer = Observable.interval(1, 1, TimeUnit.SECONDS)
                .take(Math.max(limitTime, 0))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Long>() {
                    @Override
                    public void call(Long tick) {
                        // Ticks count from 0, so the minus one makes the last tick land on 0.
                        currentTimeLiveData.setValue((int) (limitTime - tick - 1));
                    }
                });
    }

    public void stopTimer() {
        if (timer != null && !timer.isUnsubscribed()) {
            timer.unsubscribe();
        }
    }

    /**
     * The promotion on offer; null when there is none or the request fails.
     */
    public void loadVipActivityDetail() {
        getVipActivityDetail();
        Api.getVipActivityDetail(xyAccount(), new JsonCallback<VipActivityBean>() {
            @Override
            public void onError(Exception e) {
                // Null on failure as well as on no promotion, so observers treat both the same.
                vipActivityDetail.setValue(null);
            }

            @Override
            public void onResponse(VipActivityBean data) {
                vipActivityDetail.setValue(data);
            }
        });
    }

    public void loadGameBannerList() {
        getGameBanner();
        Api.getVipGameBanner(new JsonCallback<List<CloudGameBannerItem>>() {
            @Override
            public void onError(Exception e) {
                // A failed banner request is only logged, and the LiveData keeps whatever it held.
                LOG.e(TAG, "getVipGameBanner: " + e.getMessage());
            }

            @Override
            public void onResponse(List<CloudGameBannerItem> data) {
                gameBanner.setValue(data);
            }
        });
    }

    /**
     * The VIP goods for the way the mall was opened.
     */
    public void loadVipGoods(int openType) {
        getVipGoods();
        Api.getVipGoods(xyAccount(), openType, new JsonCallback<List<GoodsVip>>() {
            @Override
            public void onError(Exception e) {
                ToastUtil.getInstance(mContext).makeText("获取会员商品失败");
                // Null after the toast, so observers get an answer even on failure.
                vipGoods.setValue(null);
            }

            @Override
            public void onResponse(List<GoodsVip> data) {
                vipGoods.setValue(data);
            }
        });
    }

    /**
     * Buys the goods: the order (this view model's order id, the goods named in its attach, the pay price)
     * goes to the program's pay, then its payment is awaited.
     */
    public void order(GoodsVip goodsVip, boolean isActivity, int rebuy) {
        // Without a logged-in account nothing is paid or polled.
        if (YTSRuntime.getInstance().getCurrentLoginAccount() == null) {
            ToastUtil.getInstance(mContext).makeText("请先登录");
            return;
        }
        double fee;
        try {
            // The price arrives as a string; if it will not parse, a toast shows and neither the
            // poll nor the payment starts.
            fee = Double.parseDouble(goodsVip.getFinalPayPrice());
        } catch (Exception e) {
            ToastUtil.getInstance(mContext).makeText("商品价格错误");
            return;
        }
        // The goods' subtype is left on CloudVipManager before payment begins.
        CloudVipManager.getInstance().productSubType = goodsVip.getProductSubType();
        StvPayInfo payInfo = new StvPayInfo();
        payInfo.setOrderId(orderId);
        payInfo.setGoodsId(goodsVip.getProductName());
        payInfo.setBody(goodsVip.getProductName());
        payInfo.setDetail(goodsVip.getProductName());
        payInfo.setTotalFee(fee);
        Map<String, Object> attach = new HashMap<>();
        attach.put("productName", goodsVip.getProductName());
        attach.put("productSubType", goodsVip.getProductSubType());
        attach.put("activity", isActivity);
        attach.put("rebuy", rebuy);
        // The attach is a JSON object carrying the product name, subtype, activity flag and rebuy
        // count.
        payInfo.setAttach(GsonUtil.bean2Json(attach));
        payInfo.setTvOrPhone(DensityUtil.isPhone(mContext) ? "Phone" : "TV");
        // Polling starts before the payment is handed over and uses the id current at this moment.
        checkOrder(orderId);
        StvPayEvent payEvent = new StvPayEvent();
        payEvent.setData(GsonUtil.bean2Json(payInfo));
        payEvent.run();
    }

    private void checkOrder(final String checkedOrderId) {
        stopOrderCheck();
        // The first check comes 2 seconds after the start, then one every 2 seconds until 150 have
        // run.
        orderCheck = Observable.interval(ORDER_CHECK_INTERVAL, ORDER_CHECK_INTERVAL, TimeUnit.SECONDS)
                .take(ORDER_CHECK_TIMES)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Long>() {
                    @Override
                    public void call(Long tick) {
                        // Each tick sends one request; an error counts as not paid yet, is logged,
                        // and the next tick asks again.
                        Api.checkVipOrder(xyAccount(), checkedOrderId, new JsonCallback<VipOrderInfo>() {
                            @Override
                            public void onError(Exception e) {
                                LOG.i(TAG, "order " + checkedOrderId + " not paid: " + e.getMessage());
                            }

                            @Override
                            public void onResponse(VipOrderInfo data) {
                                onOrderPaid(checkedOrderId, data);
                            }
                        });
                    }
                });
    }

    private void onOrderPaid(String paidOrderId, VipOrderInfo orderInfo) {
        // Drops an answer whose id is no longer current, because it was already paid or reset, and
        // drops an empty body.
        if (!paidOrderId.equals(orderId) || orderInfo == null) {
            return;
        }
        // The poll stops and the id changes first, so any late answer for this order fails the
        // check above and cannot repeat the success steps.
        stopOrderCheck();
        resetUUID();
        CloudVipManager.getInstance().showSuccess(orderInfo);
        CloudVipManager.getInstance().releaseVipInfo();
        CloudVipManager.getInstance().refreshVipInfo();
        CloudVipManager.getInstance().vipBuySuccessAfter();
    }

    private void stopOrderCheck() {
        if (orderCheck != null && !orderCheck.isUnsubscribed()) {
            orderCheck.unsubscribe();
        }
    }

    /**
     * A new order id, so the next purchase is a new order.
     */
    public void resetUUID() {
        orderId = newOrderId();
    }

    private static String newOrderId() {
        // A UUID without its hyphens is 32 hex digits, so an id is "vip" followed by 32
        // characters.
        return "vip" + UUID.randomUUID().toString().replace("-", "");
    }

    @Override
    protected void onCleared() {
        // Both subscriptions end with the view model, so no tick writes to a screen that has gone.
        stopTimer();
        stopOrderCheck();
    }
}
