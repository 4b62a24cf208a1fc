/*
 * Shows a WeChat login dialog with a QR code, then polls the server until that login completes or
 * the attempts run out. Each showing resets the counters, requests the QR address, loads the help
 * carousel and starts the loading animation. The QR image is built off the main thread and written
 * to a file. Only once it is displayed is the first status check posted to the handler. Each check
 * reposts the same runnable after duration milliseconds until the flag reports success, the count
 * passes its limit or the dialog is dismissed. Dismissing drops any pending check and, unless the
 * login succeeded, can hand over to the TV login screen.
 */
package com.lordalia.stvgamesdk.plugin.windows;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.lordalia.stvgamesdk.plugin.Launcher;
import com.lordalia.stvgamesdk.plugin.R;
import com.lordalia.stvgamesdk.plugin.bean.InitInfo;
import com.lordalia.stvgamesdk.plugin.bean.LoginStatus;
import com.lordalia.stvgamesdk.plugin.bean.QRCodeInfo;
import com.lordalia.stvgamesdk.plugin.bean.ScrollImageBean;
import com.lordalia.stvgamesdk.plugin.business.UserLogin;
import com.lordalia.stvgamesdk.plugin.module.ad.UMEvent;
import com.lordalia.stvgamesdk.plugin.net.Api;
import com.lordalia.stvgamesdk.plugin.utils.GsonUtil;
import com.lordalia.stvgamesdk.plugin.utils.LOG;
import com.lordalia.stvgamesdk.plugin.utils.NetWorkUtil;
import com.lordalia.stvgamesdk.plugin.utils.QRCodeUtil;
import com.lordalia.stvgamesdk.plugin.utils.SubjectManager;
import com.lordalia.stvgamesdk.plugin.utils.ToastUtil;
import com.lordalia.stvgamesdk.plugin.widgets.LoadingViewSmall;
import com.lordalia.stvgamesdk.plugin.widgets.PercentRelativeLayout;
import com.lordalia.stvgamesdk.plugin.widgets.SlideShowView;

import java.io.File;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.Observer;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

@Deprecated
public class LoginWeichatWindow extends BaseDialog implements View.OnClickListener {

    private Button btn_other_way;
    /**
     * Give-up limit: a check still sends a request while the count is at most 60, so up to 61
     * status requests go out before the dialog gives up.
     */
    private static final int CHECK_LOGIN_TIMES = 60;
    /**
     * Delay in ms between checks for the first 21 checks, those that start with a count of 0 to
     * 20.
     */
    private static final int CHECK_LOGIN_DURATION = 3000;
    /**
     * Delay used once a check starts with the count above 20. With the initial 3000 ms wait, 21
     * short waits and 40 long ones, the give-up arrives after about 266 s of delays plus request
     * time.
     */
    private static final int CHECK_LOGIN_DURATION2 = 5000;
    /**
     * One instance is reposted after every check, so endPoll can cancel the pending check with a
     * single removeCallbacks call.
     */
    private PollRunnable pollRunnable;
    private ImageView iv_qr_pic;
    private SlideShowView slide_show_view;
    private LoadingViewSmall loading_small;
    /**
     * Created in initView with the no-argument constructor, so it runs the poll on the looper of
     * the thread that built the view.
     */
    private MyHanlder myHanlder;
    /**
     * This and duration are reset each time the dialog is shown. The give-up branch also resets
     * the count, and within one showing duration stays at the longer interval once it switches.
     */
    private int checkLoginCount;
    /**
     * Optional callback told of a successful login; null is allowed and skipped.
     */
    private LoginStatus loginStatus;
    /**
     * Delay in ms used for every repost; it starts at CHECK_LOGIN_DURATION and is raised by
     * checkLoginStatus.
     */
    private int duration;
    /**
     * Set before dismiss on success, so the dismiss listener does not open the TV login screen.
     */
    private boolean loginSuccess;
    private PercentRelativeLayout rl_qr_root;
    private TopBarLayout topBarLayout;
    /**
     * When true, closing the dialog without a successful login opens the TV login screen.
     */
    private boolean showTvDialog;

    public LoginWeichatWindow(Context context, LoginStatus status) {
        super(context);
        loginStatus = status;
        duration = CHECK_LOGIN_DURATION;
    }

    public void setShowTvDialog(boolean showTvDialog) {
        this.showTvDialog = showTvDialog;
    }

    @Override
    public int getLayout() {
        return R.layout.layout_login_weichat;
    }

    @Override
    public void initView(View view) {
        // Both must exist before the show listener runs, since showing starts the chain that posts
        // pollRunnable to myHanlder.
        myHanlder = new MyHanlder();
        pollRunnable = new PollRunnable();
        btn_other_way = view.findViewById(R.id.btn_other_way);
        iv_qr_pic = view.findViewById(R.id.iv_qr_pic);
        slide_show_view = view.findViewById(R.id.slide_show_view);
        loading_small = view.findViewById(R.id.loading_small);
        btn_other_way.setOnClickListener(this);
        btn_other_way.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    UMEvent.onEvent(mContext, "WEICHAT_other_btn_selected");
                }
            }
        });
        rl_qr_root = view.findViewById(R.id.rl_qr_root);
        // Every arrow from the QR area except down moves focus to the only button.
        rl_qr_root.setNextFocusLeftId(R.id.btn_other_way);
        rl_qr_root.setNextFocusRightId(R.id.btn_other_way);
        rl_qr_root.setNextFocusUpId(R.id.btn_other_way);
        topBarLayout = view.findViewById(R.id.rl_title);
        topBarLayout.setTitleAndAction("微信登录", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        // Runs on each showing, so a reopened dialog starts with a fresh count, the short delay
        // and a new QR request.
        setOnShowListener(new OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                loginSuccess = false;
                checkLoginCount = 0;
                duration = CHECK_LOGIN_DURATION;
                btn_other_way.clearFocus();
                getQrInfo();
                initCarousel();
                loading_small.start();
                onUMEventStart();
            }
        });
        // endPoll runs first so no queued check fires after the dialog is gone. The TV login
        // screen opens only when the caller asked for it and no login succeeded.
        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                endPoll();
                if (!loginSuccess && showTvDialog) {
                    Launcher.getInstance().showLoginTv();
                }
                loading_small.stop();
                onUMEventEnd();
            }
        });
    }

    /**
     * Picks one of two sets of three help images depending on SubjectManager and hands them to the
     * slideshow in order.
     */
    private void initCarousel() {
        ScrollImageBean sib1;
        ScrollImageBean sib2;
        ScrollImageBean sib3;
        if (SubjectManager.getInstance().isYouHao()) {
            sib1 = new ScrollImageBean(R.drawable.jw_wx_help1_a);
            sib2 = new ScrollImageBean(R.drawable.jw_wx_help2_a);
            sib3 = new ScrollImageBean(R.drawable.jw_wx_help3_a);
        } else {
            sib1 = new ScrollImageBean(R.drawable.wx_help1_a);
            sib2 = new ScrollImageBean(R.drawable.wx_help2_a);
            sib3 = new ScrollImageBean(R.drawable.wx_help3_a);
        }
        List<ScrollImageBean> list = new ArrayList<>();
        list.add(sib1);
        list.add(sib2);
        list.add(sib3);
        slide_show_view.setImages(list);
    }

    @Override
    public int getBackGroundColor() {
        return Color.parseColor("#00000000");
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_other_way) {
            UMEvent.onEvent(mContext, "WEICHAT_other_btn_clicked");
            dismiss();
        }
    }

    /**
     * With no network this shows a toast and returns, so this showing gets no QR and no polling.
     * On error it calls itself again straight away while the dialog is showing. A response whose
     * flag is "success" goes to showQrCodePic; any other flag shows a failure toast.
     */
    private void getQrInfo() {
        if (!NetWorkUtil.isNetworkConnected(mContext)) {
            ToastUtil.show(mContext, "网络异常,请检查网络后重启游戏");
            return;
        }
        Api.getQrUrl(new Api.ApiCallback<String>() {
            @Override
            public void onError(Exception e) {
                e.printStackTrace();
                if (isShowing()) {
                    getQrInfo();
                    ToastUtil.show(mContext, "二维码加载失败，正在重试");
                }
            }

            @Override
            public void onResponse(String bean) {
                QRCodeInfo info = GsonUtil.parseJsonToBean(bean, QRCodeInfo.class);
                if (info.getFlag() != null && info.getFlag().equals("success")) {
                    // Errors while building the image are logged and swallowed, so the dialog
                    // stays open without a QR and without polling.
                    try {
                        showQrCodePic(info.getQrCodeUrl());
                    } catch (Throwable e) {
                        LOG.i("showQrCodePic onResponse",e.getMessage());
                        e.printStackTrace();
                    }
                } else {
                    ToastUtil.show(mContext, "微信登录获取二维码失败");
                    LOG.i("微信登录获取二维码失败", bean);
                }

            }
        });
    }

    /**
     * Encodes the decoded address as an 800 by 800 QR image with a centre picture, writes it to
     * the app's files directory and shows it. The file name carries the current time in
     * milliseconds, so each call writes a separate file. An empty address only logs and returns.
     */
    private void showQrCodePic(String qrUrl) {
        if (TextUtils.isEmpty(qrUrl)) {
            LOG.e("Launcher", "二维码地址为空");
            return;
        }

        final String decodeUrl = URLDecoder.decode(qrUrl);
        LOG.e("showQrCodePic decodeUrl",decodeUrl);
        final String path = mContext.getFilesDir() + File.separator + "qr_" + System.currentTimeMillis() + ".jpg";
        LOG.i("showQrCodePic", "获取二维码中间图片");
        final Bitmap bitmap2 = BitmapFactory.decodeResource(mContext.getResources(),
                SubjectManager.getInstance().getQrCenterImg());// 二维码中间图片
        LOG.i("showQrCodePic", "获取二维码中间图片 end");
        // QR creation runs on a new thread, and its boolean result is delivered on the main
        // thread, where the ImageView may be touched.
        Observable.create(new Observable.OnSubscribe<Boolean>() {
            @Override
            public void call(Subscriber<? super Boolean> subscriber) {
                LOG.i("生成二维码图片", "start");
                boolean success = QRCodeUtil.createQRImage(decodeUrl, 800, 800, bitmap2, path);
                LOG.i("生成二维码图片", "end");
                if (success) {
                    subscriber.onNext(true);
                } else {
                    subscriber.onNext(false);
                }
            }
        }).subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Boolean>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onNext(Boolean success) {
                        if (success) {
                            LOG.i("设置二维码bitmap", String.valueOf(success));
                            // The bitmap is decoded back from the written file rather than passed
                            // along.
                            iv_qr_pic.setImageBitmap(BitmapFactory.decodeFile(path));
                            // The first status check is posted only here, so polling starts once a
                            // QR is on screen, and only if the dialog is still open.
                            if (isShowing()) {
                                myHanlder.postDelayed(pollRunnable, duration);
                            }
                        } else {
                            LOG.e("Launcher", "展示二维码失败！");
                        }
                    }
                });
    }


    /**
     * One polling step. With no network it shows a toast and returns without reposting, which ends
     * the chain for this showing. A request error or a non-success flag reposts the runnable after
     * duration.
     */
    private void checkLoginStatus() {
        if (!NetWorkUtil.isNetworkConnected(mContext)) {
            ToastUtil.show(mContext, "网络异常,请检查网络后重启游戏");
            return;
        }
        // The count is reset to 0 on show, so checks with counts 0 to 60 send requests; the call
        // that finds 61 resets the count and dismisses.
        if (checkLoginCount > CHECK_LOGIN_TIMES) {
            ToastUtil.show(mContext, "可以选择其他登录方式");
            checkLoginCount = 0;
            dismiss();
            return;
        }
        // Tested before the increment, so the check with count 21 is the first to set 5000 ms; the
        // value then stays for the rest of this showing.
        if (checkLoginCount > 20) {
            duration = CHECK_LOGIN_DURATION2;
        }
        checkLoginCount++;

        Api.checkWeiChatLogin(new Api.ApiCallback<InitInfo>() {
            @Override
            public void onError(Exception e) {
                myHanlder.postDelayed(pollRunnable, duration);
            }

            @Override
            public void onResponse(InitInfo bean) {
                // flag "0" means the login succeeded; anything else keeps polling
                LOG.i("checkLogin:", bean.getFlag());
                if (bean.getFlag() != null && bean.getFlag().equals("0")) {
                    // Must be set before dismiss so the dismiss listener treats the dialog as a
                    // success.
                    loginSuccess = true;
                    endPoll();
                    if (null != loginStatus) {
                        loginStatus.onComplete(true);
                    }
                    dismiss();
                    // The account name and nickname are stored only after onComplete and dismiss
                    // have run. The account name is also passed to InitInfo.saveAotuLoginname.
                    UserLogin.setXYAccountName(bean.getXyCloudUserName());
                    UserLogin.setUserNickName(bean.getUserNickName());
                    InitInfo.saveAotuLoginname(mContext, bean.getXyCloudUserName());
                } else {
                    myHanlder.postDelayed(pollRunnable, duration);
                }
            }
        });
    }


    /**
     * Skips the check when the dialog is no longer showing, which covers a post that was already
     * queued or reposted by a late response.
     */
    private class PollRunnable implements Runnable {

        @Override
        public void run() {
            if (isShowing()) {
                checkLoginStatus();
            }
        }
    }

    private static class MyHanlder extends Handler {

    }


    @Override
    public void onBackPressed() {
        super.onBackPressed();
        dismiss();
    }

    /**
     * Removes only the queued pollRunnable; a request already in flight can still repost it, and
     * PollRunnable then does nothing while the dialog is closed.
     */
    private void endPoll() {
        myHanlder.removeCallbacks(pollRunnable);
    }

}
