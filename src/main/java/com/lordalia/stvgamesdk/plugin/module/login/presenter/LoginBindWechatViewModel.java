/*
 * View model that fetches a binding QR for the current account, publishes the drawn bitmap through
 * qrImage and polls the bind result on the main thread. qrRequestId and qrInfo act as generation
 * markers: release bumps the id and clears qrInfo, so replies from an older QR request or poll are
 * dropped. A poll reply of 200 completes the bind and posts the event, 201 schedules another poll,
 * and any other code shows the server's message through refresh. getQr starts over each time, and
 * release stops everything.
 */
package com.lordalia.stvgamesdk.plugin.module.login.presenter;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;

import com.lordalia.stvgamesdk.plugin.bean.AccountBindBean;
import com.lordalia.stvgamesdk.plugin.core.BaseViewModel;
import com.lordalia.stvgamesdk.plugin.event.RxBus;
import com.lordalia.stvgamesdk.plugin.event.bean.EventAccountBind;
import com.lordalia.stvgamesdk.plugin.framework.livedata.MutableLiveData;
import com.lordalia.stvgamesdk.plugin.net.Api;
import com.lordalia.stvgamesdk.plugin.net.JsonCallback;
import com.lordalia.stvgamesdk.plugin.utils.PreferenceUitl;
import com.lordalia.stvgamesdk.plugin.utils.QRCodeUtil;
import com.lordalia.stvgamesdk.plugin.utils.RecordStatusUtil;
import com.lordalia.stvgamesdk.plugin.utils.SubjectManager;
import com.lordalia.stvgamesdk.plugin.utils.ToastUtil;

/**
 * WeChat bind of the visitor account (LoginBindByWechatLayout), as LoginBindQQDialog binds QQ:
 * a QR from the server, then the bind result polled every 3 s (5 s after 20 polls) until it is
 * done, fails or 60 polls passed. A bind posts EventAccountBind.
 */
public class LoginBindWechatViewModel extends BaseViewModel {
    private static final int CHECK_DURATION = 3 * 1000;
    private static final int CHECK_DURATION2 = 5 * 1000;
    private static final int CHECK_TIMES = 60;
    /**
     * Created lazily by its getter, so the fields themselves may still be null; go through the
     * getters.
     */
    private MutableLiveData<Bitmap> qrImage;
    private MutableLiveData<String> refresh;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private AccountBindBean qrInfo;
    private int checkCount;
    private int qrRequestId;
    private final Runnable pollRunnable = new Runnable() {
        @Override
        public void run() {
            checkBind();
        }
    };

    public MutableLiveData<Bitmap> getQrImage() {
        if (qrImage == null) {
            qrImage = new MutableLiveData<>();
        }
        return qrImage;
    }

    /**
     * Empty while a QR loads, the error text otherwise.
     */
    public MutableLiveData<String> getRefresh() {
        if (refresh == null) {
            refresh = new MutableLiveData<>();
        }
        return refresh;
    }

    public void getQr() {
        release();
        getRefresh().postValue("");
        // Captures the generation after release bumped it. A later getQr or release changes
        // qrRequestId, and this reply is then ignored.
        final int requestId = qrRequestId;
        Api.getWxLoginQr(mContext, "binding", new JsonCallback<AccountBindBean>() {
            @Override
            public void onResponse(AccountBindBean response) {
                if (requestId != qrRequestId) {
                    return;
                }
                Bitmap logo = BitmapFactory.decodeResource(mContext.getResources(), SubjectManager.getInstance().getQrCenterImg());
                Bitmap qr = QRCodeUtil.generateQrCodeBitmap(mContext, response.getCodeUrl(), logo);
                // A null bitmap shows the reload text and starts no polling.
                if (qr == null) {
                    getRefresh().postValue("二维码加载失败，请刷新");
                    return;
                }
                qrInfo = response;
                // The count restarts for each new QR.
                checkCount = 0;
                getQrImage().postValue(qr);
                handler.postDelayed(pollRunnable, CHECK_DURATION);
            }

            @Override
            public void onError(Exception e) {
                getRefresh().postValue("二维码加载失败，请刷新");
            }
        });
    }

    private void checkBind() {
        // The test is >, so 61 requests are sent before the expired text appears.
        if (checkCount > CHECK_TIMES) {
            getRefresh().postValue("二维码已失效，请刷新");
            return;
        }
        checkCount++;
        // CHECK_TIMES / 3 is 20. Example: after the 20th request the next waits 3000 ms; after the
        // 21st it waits 5000 ms.
        final int duration = checkCount > CHECK_TIMES / 3 ? CHECK_DURATION2 : CHECK_DURATION;
        // The account name is read from preferences on each poll and may be null.
        String xyAccount = PreferenceUitl.getInstance(mContext).getString("xyAccount", null);
        // Captures the QR in use. A reply acts only while qrInfo is still this object, so a
        // release or a new QR silences it.
        final AccountBindBean info = qrInfo;
        Api.getWxBind(info.getSessionId(), xyAccount, new JsonCallback<AccountBindBean>() {
            @Override
            public void onResponse(AccountBindBean response) {
                if (info != qrInfo) {
                    return;
                }
                // 200 ends polling with success, 201 means not bound yet, and any other code stops
                // polling and shows the message.
                if (response.getCode() == 200) {
                    ToastUtil.show(mContext, "绑定成功");
                    LoginMainPresenter.saveLoginTypeCache(1);
                    RecordStatusUtil.getInstance().setVisitorStatus(true);
                    PreferenceUitl.getInstance(mContext).saveBoolean("has_checked_privacy", true);
                    RxBus.getDefault().post(new EventAccountBind(response));
                } else if (response.getCode() == 201) {
                    handler.postDelayed(pollRunnable, duration);
                } else {
                    getRefresh().postValue(response.getMessage());
                }
            }

            @Override
            public void onError(Exception e) {
                // Errors retry at the same pace, but only for the QR that is still current.
                if (info == qrInfo) {
                    handler.postDelayed(pollRunnable, duration);
                }
            }
        });
    }

    /**
     * Stops polling (the page closed or a new QR is asked for).
     */
    public void release() {
        // Incrementing invalidates a QR request in flight, clearing qrInfo invalidates poll
        // replies, and removing the callback drops a waiting poll.
        qrRequestId++;
        qrInfo = null;
        handler.removeCallbacks(pollRunnable);
    }
}
