/*
 * Fetches the list of VIP popups from the server for the number of seconds played since the time
 * stored under "play_success_time", then shows the chosen entry as a hint dialog or an activity
 * dialog. Each public show method first refreshes the shared static list through queryVipPopupList
 * and picks one type in its callback. queryVipPopupAll picks by priority (2, then 1, then 3) and
 * hands the entry to showVipPopup. If that entry's delay is still ahead, a static RxJava timer
 * waits and then reruns the whole query, so the list, the last query time and the timer are shared
 * by all calls.
 */
package com.lordalia.stvgamesdk.plugin.cloud;

import android.content.Context;
import android.view.View;

import com.lordalia.stvgamesdk.plugin.Launcher;
import com.lordalia.stvgamesdk.plugin.bean.VipPopupBean;
import com.lordalia.stvgamesdk.plugin.cloud.dialog.CloudVipActivityDialog;
import com.lordalia.stvgamesdk.plugin.net.Api;
import com.lordalia.stvgamesdk.plugin.net.JsonCallback;
import com.lordalia.stvgamesdk.plugin.net.exception.ResultException;
import com.lordalia.stvgamesdk.plugin.utils.LOG;
import com.lordalia.stvgamesdk.plugin.utils.PreferenceUitl;
import com.lordalia.stvgamesdk.plugin.utils.ToastUtil;
import com.lordalia.stvgamesdk.plugin.windows.CloudVipHintDialog;

import java.util.List;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

/**
 * 用来管理vip相关弹窗,如到时间充值，超出限制，活动弹窗
 */
public class QueryVipPopupManager {

    private static QueryVipPopupManager instance = null;
    /**
     * Replaced as a whole by each successful response; it stays null until the first one and keeps
     * the previous list when a query fails.
     */
    private static List<VipPopupBean> vipPopupList;

    /**
     * showVipPopup subtracts this from an entry's delay time, so it has to come from the same
     * query that filled vipPopupList.
     */
    private static int lastQueryAllPopTime;//最近一次查询时已游戏的秒数
    /**
     * At most one pending recheck is kept; unsubscribe cancels it before a new one is started or
     * when it fires.
     */
    private static Subscription timer;

    Context mActivity;

    /**
     * Captures Launcher.activity at construction time; the singleton keeps that context for
     * toasts, preferences and activity dialogs.
     */
    public QueryVipPopupManager() {
        mActivity = Launcher.activity;
    }


    /**
     * The second null check inside the lock stops two threads that both saw null from each
     * creating an instance.
     */
    public static QueryVipPopupManager getInstance() {
        if (instance == null) {
            synchronized (QueryVipPopupManager.class) {
                if (instance == null) {
                    return instance = new QueryVipPopupManager();
                }
            }
        }
        return instance;
    }


    /**
     * 查询三个弹窗类型
     */
    public void queryVipPopupAll() {
        // On success this schedules or shows the highest-priority entry; when the list holds none
        // of types 1–3, nothing happens.
        queryVipPopupList(new VipPopupCallBack() {
            @Override
            public void success() {
                if (containsVipPopup() != null) {
                    showVipPopup(containsVipPopup());
                }
            }
        });


    }

    /**
     * 判断弹窗列表中有没有弹窗类型
     */
    public VipPopupBean containsVipPopup() {
        // The three passes rank type 2 above 1 and 1 above 3, whatever the list order; for example
        // a list of types [3, 1, 2] yields the type 2 entry. Other types are ignored, and a null
        // or empty list returns null.
        if (vipPopupList != null && vipPopupList.size() > 0) {
            for (VipPopupBean vipPopupBean : vipPopupList) {
                if (vipPopupBean.getType() == 2) {
                    return vipPopupBean;
                }
            }
            for (VipPopupBean vipPopupBean : vipPopupList) {
                if (vipPopupBean.getType() == 1) {
                    return vipPopupBean;
                }
            }
            for (VipPopupBean vipPopupBean : vipPopupList) {
                if (vipPopupBean.getType() == 3) {
                    return vipPopupBean;
                }
            }
        }
        return null;
    }

    /**
     * 根据type返回VipPopupBean
     *
     * @param type 弹出框的类型
     */
    public VipPopupBean getVipPopup(int type) {
        // Returns the first entry of the given type in list order, or null when there is none or
        // no list yet.
        if (vipPopupList != null && vipPopupList.size() > 0) {
            for (VipPopupBean vipPopupBean : vipPopupList) {
                if (vipPopupBean.getType() == type) {
                    return vipPopupBean;
                }
            }
        }
        return null;
    }

    private void notifyPopup(int type) {
    }

    private void queryVipPopupList(VipPopupCallBack callBack) {
        // Taken before the request is sent, so it reflects the moment of asking rather than the
        // moment of the reply.
        lastQueryAllPopTime = getPlayTime();
        Api.queryVipPopup(lastQueryAllPopTime, new JsonCallback<List<VipPopupBean>>() {
            @Override
            public void onError(Exception e) {
                // Only ResultException failures reach the user as a toast; other errors are
                // dropped and the callback is not called, so no dialog appears.
                if (e instanceof ResultException) {
                    ResultException exception = (ResultException) e;
                    ToastUtil.getInstance(mActivity).makeText(exception.getMessage());
                }
            }

            @Override
            public void onResponse(List<VipPopupBean> data) {
                LOG.i("devlog", "vip:" + data);
                vipPopupList = data;
                // The callback runs after the list is replaced, so its getVipPopup or
                // containsVipPopup call sees the fresh data.
                callBack.success();
            }
        });
    }

    /**
     * 首次充值
     */
    public void showVipPopupFirstPay() {
        // Unlike queryVipPopupAll, this ignores the delay time and shows the type 1 dialog as soon
        // as the query returns.
        queryVipPopupList(new VipPopupCallBack() {
            @Override
            public void success() {
                VipPopupBean vipPopupRecharge = getVipPopup(1);
                if (vipPopupRecharge != null) {
                    showCloudVipHintDialog(vipPopupRecharge.getVipRemainTime(), 1);
                    notifyPopup(vipPopupRecharge.getType());
                }
            }
        });
    }


    /**
     * 按弹窗类型显示开通、续费或活动弹窗
     */
    public void dismissCall(VipPopupBean vipPopup) {
        // Types 1 and 2 share the hint dialog and differ only in the mode passed on; any other
        // type does nothing.
        if (vipPopup.getType() == 1) {//倒计时开通
            showCloudVipHintDialog(vipPopup.getVipRemainTime(), 1);
            notifyPopup(vipPopup.getType());
        } else if (vipPopup.getType() == 2) {//倒计时续费
            showCloudVipHintDialog(vipPopup.getVipRemainTime(), 2);
            notifyPopup(vipPopup.getType());
        } else if (vipPopup.getType() == 3) {//活动弹窗
            notifyPopup(vipPopup.getType());
            CloudVipActivityDialog.showDialog(mActivity, 0);
        }
    }

    private CloudVipHintDialog cloudVipHintDialog;

    public void showCloudVipHintDialog(int time, final int type) {
        // Dismisses any hint dialog already open so only one is on screen; the field is then
        // replaced by the new dialog.
        if (cloudVipHintDialog != null)
            cloudVipHintDialog.dismiss();
        cloudVipHintDialog = new CloudVipHintDialog(Launcher.activity);
        cloudVipHintDialog.setBackPressQuit(true);
        cloudVipHintDialog.setLeftVisible(true);
        cloudVipHintDialog.setType(0);
        cloudVipHintDialog.setLeftClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes the type (1 open, 2 renew) to the presenter's recharge flow; the dialog
                // is not dismissed here.
                Launcher.presenter.vipRecharge(type);
            }
        });
        cloudVipHintDialog.setRightVisible(true);
        cloudVipHintDialog.setRightClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads the field at click time, which is this dialog unless a newer one has
                // replaced it.
                cloudVipHintDialog.dismiss();
            }
        });


        // Any type other than 1 is treated as a renewal, so it gets the renewal labels and message
        // mode 2.
        if (type == 1) {
            cloudVipHintDialog.setBtn_left_text("立即开通");
            cloudVipHintDialog.setBtn_right_text("暂不开通");
            cloudVipHintDialog.setVipPopupMsgStringRes(time, 1);
        } else {
            cloudVipHintDialog.setBtn_left_text("立即续费");
            cloudVipHintDialog.setBtn_right_text("暂不续费");
            cloudVipHintDialog.setVipPopupMsgStringRes(time, 2);
        }

        if (!cloudVipHintDialog.isShowing())
            cloudVipHintDialog.show();
    }

    /**
     * 超出时长限制
     */
    public void showVipPopupLimit() {
        queryVipPopupList(new VipPopupCallBack() {
            @Override
            public void success() {
                VipPopupBean vipPopupRecharge = getVipPopup(2);
                if (vipPopupRecharge != null) {
                    showCloudVipHintDialog(vipPopupRecharge.getVipRemainTime(), 2);
                    notifyPopup(vipPopupRecharge.getType());
                }
            }
        });
    }


    /**
     * 活动弹窗
     */
    public void showVipPopupSale() {
        queryVipPopupList(new VipPopupCallBack() {
            @Override
            public void success() {
                VipPopupBean vipSale = getVipPopup(3);
                if (vipSale != null) {
                    notifyPopup(vipSale.getType());
                    CloudVipActivityDialog.showDialog(mActivity, 0);
                }
            }
        });
    }

    public void showVipPopup(VipPopupBean vipPopupBean) {
        // Cancels an earlier pending recheck so that it does not fire alongside the new one.
        unsubscribe();
        // For example, a delay time of 600 with lastQueryAllPopTime 540 gives 60, so the timer
        // fires after 60 s; zero or less shows the popup at once.
        int delay = vipPopupBean.getDelayTime() - lastQueryAllPopTime;
        if (delay <= 0) {
            dismissCall(vipPopupBean);
        } else {
            // The first tick comes after delay seconds and cancels the timer before re-querying,
            // so the 10 s period only matters if that tick is not handled; the new query
            // recomputes the delay from the new play time.
            timer = Observable.interval(delay, 10, TimeUnit.SECONDS)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Action1<Long>() {
                        @Override
                        public void call(Long aLong) {
                            unsubscribe();
                            queryVipPopupAll();
                        }
                    });
        }


    }

    private void unsubscribe() {
        if (timer != null && !timer.isUnsubscribed()) {
            timer.unsubscribe();
        }
    }


    interface VipPopupCallBack {
        void success();
    }

    public int getPlayTime() {
        // When the key is absent, the default is the current time, so the result is 0. Dividing by
        // 1000 truncates, for example 125,900 ms gives 125.
        long time = PreferenceUitl.getInstance(mActivity).getLong("play_success_time", System.currentTimeMillis());
        return (int) ((System.currentTimeMillis() - time) / 1000);
    }

}
