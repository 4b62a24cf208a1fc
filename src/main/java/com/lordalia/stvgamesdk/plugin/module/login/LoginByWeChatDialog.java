/*
 * QR login dialog. Each time it shows, it resets the poll count, starts the spinner, fetches a QR
 * url from the server and draws it with a center logo. Once the QR is drawn, a main-thread
 * Runnable polls the login state. Each reply either completes the login through onLogin or
 * schedules the next poll, and an error also reschedules. Dismissing removes any waiting poll and
 * stops the spinner. Because the Runnable also checks isShowing, a reply that arrives after close
 * sends no further request. On login the account is stored, the native side is told, the listener
 * runs and the dialog closes.
 */
package com.lordalia.stvgamesdk.plugin.module.login;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.ImageView;

import com.lordalia.stvgamesdk.plugin.Launcher;
import com.lordalia.stvgamesdk.plugin.R;
import com.lordalia.stvgamesdk.plugin.bean.InitInfo;
import com.lordalia.stvgamesdk.plugin.bean.LoginResult;
import com.lordalia.stvgamesdk.plugin.bean.QRCodeInfo;
import com.lordalia.stvgamesdk.plugin.business.UserLogin;
import com.lordalia.stvgamesdk.plugin.module.login.presenter.LoginMainPresenter;
import com.lordalia.stvgamesdk.plugin.net.Api;
import com.lordalia.stvgamesdk.plugin.utils.GsonUtil;
import com.lordalia.stvgamesdk.plugin.utils.PreferenceUitl;
import com.lordalia.stvgamesdk.plugin.utils.QRCodeUtil;
import com.lordalia.stvgamesdk.plugin.utils.RecordStatusUtil;
import com.lordalia.stvgamesdk.plugin.utils.SubjectManager;
import com.lordalia.stvgamesdk.plugin.utils.ToastUtil;
import com.lordalia.stvgamesdk.plugin.widgets.LoadingViewSmall;
import com.lordalia.stvgamesdk.plugin.windows.BaseDialog;
import com.lordalia.stvgamesdk.plugin.windows.LoginTvDialog;
import com.lordalia.stvgamesdk.plugin.windows.TopBarLayout;

/**
 * WeChat login by QR (the window LoginWeichatWindow was): the QR from Api.getQrUrl, then
 * Api.checkWeiChatLogin every 3 s (5 s after 20 polls) until the server says logged in (flag "0"),
 * which is reported as the login; after 60 polls the player is told to choose another way.
 */
public class LoginByWeChatDialog extends BaseDialog {
    /**
     * Maximum number of requests. The first poll comes 3 s after the QR appears, then come 20 gaps
     * of 3 s and 40 of 5 s, so giving up happens about 3 + 60 + 200 = 263 s later, plus request
     * time.
     */
    private static final int CHECK_LOGIN_TIMES = 60;
    /**
     * Delay before the first poll and after each of the first 20 requests.
     */
    private static final int CHECK_LOGIN_DURATION = 3000;
    /**
     * Delay after each request past the 20th.
     */
    private static final int CHECK_LOGIN_DURATION2 = 5000;
    private final LoginTvDialog.LoginCompleteListener listener;
    private Handler handler;
    private Runnable pollRunnable;
    private ImageView iv_qr_pic;
    private LoadingViewSmall loading_small;
    /**
     * Number of requests sent since the last show; compared with CHECK_LOGIN_TIMES before each new
     * one.
     */
    private int checkLoginCount;

    public LoginByWeChatDialog(@NonNull Context context, LoginTvDialog.LoginCompleteListener listener) {
        super(context);
        this.listener = listener;
    }

    /**
     * The channel whose QR is the WeChat official account's.
     */
    public static boolean isWxAppQr() {
        // equals is called on the constant, so a null channel gives false instead of throwing.
        return "tengxunjiwan".equals(Launcher.mChannel);
    }

    @Override
    public int getLayout() {
        return R.layout.layout_login_weichat;
    }

    @Override
    public void initView(View view) {
        handler = new Handler(Looper.getMainLooper());
        // A single Runnable is reused for every poll, so the removeCallbacks in onDismiss can find
        // whichever poll is waiting.
        pollRunnable = new Runnable() {
            @Override
            public void run() {
                // A poll posted before the dialog closed does nothing once the dialog is hidden.
                if (isShowing()) {
                    checkLoginStatus();
                }
            }
        };
        iv_qr_pic = view.findViewById(R.id.iv_qr_pic);
        loading_small = view.findViewById(R.id.loading_small);
        view.findViewById(R.id.btn_other_way).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only closes this dialog; the dismiss listener then stops polling.
                dismiss();
            }
        });
        ((TopBarLayout) view.findViewById(R.id.rl_title)).setTitleAndAction("微信登录", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                // The count restarts on every show, so a reopened dialog gets the full 60
                // requests.
                checkLoginCount = 0;
                loading_small.start();
                getQrInfo();
                onUMEventStart();
            }
        });
        setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                // Drops a poll waiting in the queue. A request already in flight can still answer,
                // but its reschedule then meets isShowing false.
                handler.removeCallbacks(pollRunnable);
                loading_small.stop();
                onUMEventEnd();
            }
        });
    }

    private void getQrInfo() {
        Api.getQrUrl(new Api.ApiCallback<String>() {
            @Override
            public void onResponse(String response) {
                QRCodeInfo info = GsonUtil.parseJsonToBean(response, QRCodeInfo.class);
                // A null parse result or any flag other than "success" shows the failure toast and
                // returns before polling starts. The spinner keeps running until dismiss.
                if (info == null || !"success".equals(info.getFlag())) {
                    ToastUtil.show(mContext, "微信登录获取二维码失败");
                    return;
                }
                // The center logo is the QR center image resource from SubjectManager, drawn into
                // the middle of the generated code.
                Bitmap logo = BitmapFactory.decodeResource(mContext.getResources(), SubjectManager.getInstance().getQrCenterImg());
                Bitmap qr = QRCodeUtil.generateQrCodeBitmap(mContext, info.getQrCodeUrl(), logo);
                if (qr == null) {
                    ToastUtil.show(mContext, "微信登录获取二维码失败");
                    return;
                }
                iv_qr_pic.setImageBitmap(qr);
                loading_small.stop();
                loading_small.setVisibility(View.INVISIBLE);
                // Polling starts only after the QR is visible, CHECK_LOGIN_DURATION later.
                handler.postDelayed(pollRunnable, CHECK_LOGIN_DURATION);
            }

            @Override
            public void onError(Exception e) {
                ToastUtil.show(mContext, "微信登录获取二维码失败");
            }
        });
    }

    private void checkLoginStatus() {
        // The check comes before the increment, so at most 60 requests are sent. The next run
        // shows the hint and closes the dialog.
        if (checkLoginCount >= CHECK_LOGIN_TIMES) {
            ToastUtil.show(mContext, "可以选择其他登录方式");
            dismiss();
            return;
        }
        checkLoginCount++;
        // Example: after the 20th request the next waits 3000 ms; after the 21st it waits 5000 ms.
        final int duration = checkLoginCount > 20 ? CHECK_LOGIN_DURATION2 : CHECK_LOGIN_DURATION;
        Api.checkWeiChatLogin(new Api.ApiCallback<InitInfo>() {
            @Override
            public void onResponse(InitInfo bean) {
                // Only flag "0" counts as logged in. Any other flag, like an error, waits for
                // duration and polls again.
                if ("0".equals(bean.getFlag())) {
                    onLogin(bean);
                } else {
                    handler.postDelayed(pollRunnable, duration);
                }
            }

            @Override
            public void onError(Exception e) {
                handler.postDelayed(pollRunnable, duration);
            }
        });
    }

    private void onLogin(InitInfo bean) {
        // Copies the poll reply into the result the native side receives. Login type 1 is set both
        // here and in the cached login type below.
        LoginResult result = new LoginResult();
        result.setXyAccount(bean.getXyCloudUserName());
        result.setUserName(bean.getUserName());
        result.setUserTk(bean.getUserTk());
        result.setGameNickName(bean.getUserNickName());
        result.setLoginType(1);
        UserLogin.setXYAccountName(bean.getXyCloudUserName());
        UserLogin.setUserNickName(bean.getUserNickName());
        InitInfo.saveAotuLoginname(mContext, bean.getXyCloudUserName());
        LoginMainPresenter.saveLoginTypeCache(1);
        RecordStatusUtil.getInstance().setVisitorStatus(true);
        PreferenceUitl.getInstance(mContext).saveBoolean("has_checked_privacy", true);
        // The native side is told before the listener runs and the dialog closes.
        Launcher.getInstance().callNativeLogin(result);
        if (listener != null) {
            listener.onComplete();
        }
        dismiss();
    }

    @Override
    public void onBackPressed() {
        dismiss();
    }
}
