/*
 * Binds a QQ account by showing a QR code in a dialog and then polling the server until the bind
 * is confirmed. When the dialog is shown it asks Api.getQQLoginQr for a bind session and turns the
 * returned code URL into a QR bitmap on a background thread. Once the bitmap is shown, it posts
 * PollRunnable on a Handler, and the runnable calls checkLoginStatus. Each poll response either
 * reposts the runnable, finishes the bind, or brings back the refresh overlay. The QR request and
 * the polling loop share accountBindBean, checkLoginCount and duration, so polling is only started
 * after a QR response has set accountBindBean.
 */
package com.lordalia.stvgamesdk.plugin.windows;

import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lordalia.stvgamesdk.plugin.Launcher;
import com.lordalia.stvgamesdk.plugin.R;
import com.lordalia.stvgamesdk.plugin.bean.AccountBindBean;
import com.lordalia.stvgamesdk.plugin.bean.InitInfo;
import com.lordalia.stvgamesdk.plugin.bean.QQQrInfo;
import com.lordalia.stvgamesdk.plugin.bean.ScrollImageBean;
import com.lordalia.stvgamesdk.plugin.module.login.presenter.LoginMainPresenter;
import com.lordalia.stvgamesdk.plugin.net.Api;
import com.lordalia.stvgamesdk.plugin.net.JsonCallback;
import com.lordalia.stvgamesdk.plugin.utils.DeviceState;
import com.lordalia.stvgamesdk.plugin.utils.DisplayHelper;
import com.lordalia.stvgamesdk.plugin.utils.LOG;
import com.lordalia.stvgamesdk.plugin.utils.NetWorkUtil;
import com.lordalia.stvgamesdk.plugin.utils.PreferenceUitl;
import com.lordalia.stvgamesdk.plugin.utils.QRCodeUtil;
import com.lordalia.stvgamesdk.plugin.utils.RecordStatusUtil;
import com.lordalia.stvgamesdk.plugin.utils.SelectorUtil;
import com.lordalia.stvgamesdk.plugin.utils.SubjectManager;
import com.lordalia.stvgamesdk.plugin.utils.ToastUtil;
import com.lordalia.stvgamesdk.plugin.widgets.LoadingViewSmall;
import com.lordalia.stvgamesdk.plugin.widgets.PageIndicator;
import com.lordalia.stvgamesdk.plugin.widgets.PercentLinearLayout;
import com.lordalia.stvgamesdk.plugin.widgets.PercentRelativeLayout;
import com.lordalia.stvgamesdk.plugin.widgets.SlideShowView;
import com.tencent.mm.opensdk.diffdev.DiffDevOAuthFactory;
import com.tencent.mm.opensdk.diffdev.IDiffDevOAuth;

import java.io.File;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.Observer;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class LoginBindQQDialog extends BaseDialog {

    private static final String TAG = "LoginByQQDialog";
    private MyHandler myHandler;
    private PollRunnable pollRunnable;
    /**
     * Delay between polls for the early part of a session, in milliseconds.
     */
    private static final int CHECK_LOGIN_DURATION = 3 * 1000;
    /**
     * Slower delay used once more than CHECK_LOGIN_TIMES / 3 polls have been made in a session.
     */
    private static final int CHECK_LOGIN_DURATION2 = 5 * 1000;
    /**
     * Poll limit per QR code: requests are sent while the count is 0 through 60, so 61 requests at
     * most, and the call that finds the count at 61 shows the refresh overlay instead.
     */
    private static final int CHECK_LOGIN_TIMES = 60;
    /**
     * Current delay passed to postDelayed. It starts at CHECK_LOGIN_DURATION and is only ever
     * raised to CHECK_LOGIN_DURATION2 here, so once switched it stays at 5 s for later QR codes in
     * the same dialog.
     */
    private int duration;
    /**
     * Number of polls made for the current QR code; getQrInfo sets it back to 0 whenever a new
     * bind session arrives.
     */
    private int checkLoginCount;
    private InitInfo initInfo;
    private QQQrInfo qqQrInfo;
    private LoginTvDialog.LoginCompleteListener listener;
    private PageIndicator page_indicator;
    private SlideShowView slide_show_view;
    private TextView tv_left_welfare;
    private TextView tv_subject_desc;
    private PercentLinearLayout ll_toast;
    private LoadingViewSmall loading_small;
    private PercentRelativeLayout qr_box;
    private ImageView iv_qr_pic;
    private TextView tv_privacy;
    private TextView tv_check_privacy_selected;
    private CheckBox cb_agree_agreement;
    private ScoreTopBarLayout back;

    private IDiffDevOAuth diffDevOAuth;
    /**
     * Session returned by the QR request; checkLoginStatus reads its session id, so it must be set
     * before the first poll is posted.
     */
    private AccountBindBean accountBindBean;

    public LoginBindQQDialog(@NonNull Context context, LoginTvDialog.LoginCompleteListener complete) {
        super(context);
        listener = complete;
        // Polling starts at the faster 3 s interval.
        duration = CHECK_LOGIN_DURATION;
    }

    @Override
    public int getLayout() {
        // The layout is chosen from the launcher activity's orientation: portrait gets its own
        // layout, and every other orientation uses the default one.
        int orientation = DeviceState.getOrientation(Launcher.activity);
        if (orientation == Configuration.ORIENTATION_PORTRAIT) {
            return R.layout.layout_login_by_qq_portrait;
        }
        return R.layout.layout_login_by_qq;
    }

    @Override
    public void initView(View view) {
        // The handler and runnable are created here, before any listener that can post or remove
        // the runnable is registered.
        myHandler = new MyHandler();
        pollRunnable = new PollRunnable();
        page_indicator = view.findViewById(R.id.page_indicator);
        PercentRelativeLayout rl_qr_root = view.findViewById(R.id.rl_qr_root);
        // Corner size for the white QR background, scaled from the screen's minimum width.
        int qrRoot = DisplayHelper.getInstance(mContext).getSizeByMinWidth(6);
        rl_qr_root.setBackgroundDrawable(SelectorUtil.getDrawable(qrRoot, Color.WHITE));

        iv_qr_pic = view.findViewById(R.id.iv_qr_pic);
        // Must run after iv_qr_pic is looked up, because it rewrites that view's layout params.
        setQrViewMargin();
        slide_show_view = view.findViewById(R.id.slide_show_view);
        tv_left_welfare = view.findViewById(R.id.tv_left_welfare);
        tv_left_welfare.setText(SubjectManager.getInstance().getLoginTips());
        tv_subject_desc = view.findViewById(R.id.tv_subject_desc);
        tv_subject_desc.setText(SubjectManager.getInstance().getLoginTips());
        ll_toast = view.findViewById(R.id.ll_toast);
        loading_small = view.findViewById(R.id.loading_small);
        Button btn_refresh = view.findViewById(R.id.btn_refresh);
        qr_box = view.findViewById(R.id.qr_box);
        back = view.findViewById(R.id.tv_login_by_qq_tips);
        tv_privacy = view.findViewById(R.id.tv_privacy);
        tv_check_privacy_selected = view.findViewById(R.id.tv_check_privacy_selected);
        TextView tv_company_name = view.findViewById(R.id.tv_company_name);
        tv_company_name.setText(String.format(view.getContext().getResources().getString(R.string.user_privacy), SubjectManager.getInstance().getSubjectName()));
        cb_agree_agreement = view.findViewById(R.id.cb_agree_agreement);
        // The hint under the agreement checkbox is visible only while the box is unchecked.
        cb_agree_agreement.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                tv_check_privacy_selected.setVisibility(isChecked ? View.GONE : View.VISIBLE);
            }
        });

        back.setTitleAndAction("QQ绑定", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        btn_refresh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 初始化二维码信息
                hideRefresh();
                getQrInfo();
            }
        });

        // Each time the dialog appears it fetches a fresh QR code, so reopening the dialog starts
        // a new bind session rather than reusing an old one.
        setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                // 初始化二维码信息
                initInfo = Launcher.getInstance().getInitInfo();
                hideRefresh();
                getQrInfo();
                initCarousel();
                onUMEventStart();
            }
        });
        setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                endPoll();
                loading_small.stop();
                onUMEventEnd();
                diffDevOAuth.detach();
            }
        });
        tv_privacy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new UserPrivacyDialog(getContext()).show();
            }
        });
        view.findViewById(R.id.tv_user_agreement).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new UserAgreementDialog(getContext()).show();
            }
        });

        diffDevOAuth = DiffDevOAuthFactory.getDiffDevOAuth();
        checkUserSelectedPrivacy(view.getContext());
    }

    /**
     * Restores the agreement checkbox from the stored "has_checked_privacy" flag, which defaults
     * to false and is set to true after a successful bind.
     */
    private void checkUserSelectedPrivacy(Context context) {
        boolean saveBoolean = PreferenceUitl.getInstance(context).getBoolean("has_checked_privacy", false);
        cb_agree_agreement.setChecked(saveBoolean);
    }

    private void setQrViewMargin() {
        RelativeLayout.LayoutParams ui_qr_layoutParam = (RelativeLayout.LayoutParams) iv_qr_pic.getLayoutParams();
        int qRmarginSize = DisplayHelper.getInstance(getContext()).getSizeByMinWidth(10);
        // For the channel matched by isWxAppQr the QR image fills its container with no margin;
        // otherwise it gets an equal margin on all four sides.
        if (isWxAppQr()) {
            ui_qr_layoutParam.leftMargin = 0;
            ui_qr_layoutParam.rightMargin = 0;
            ui_qr_layoutParam.topMargin = 0;
            ui_qr_layoutParam.bottomMargin = 0;
        } else {
            ui_qr_layoutParam.leftMargin = qRmarginSize;
            ui_qr_layoutParam.rightMargin = qRmarginSize;
            ui_qr_layoutParam.topMargin = qRmarginSize;
            ui_qr_layoutParam.bottomMargin = qRmarginSize;
        }
        iv_qr_pic.setLayoutParams(ui_qr_layoutParam);
    }

    /**
     * True only when Launcher.mChannel equals this exact channel string.
     */
    public static boolean isWxAppQr() {
        return "tengxunjiwan".equals(Launcher.mChannel);
    }


    /**
     * Shows the spinner and hides the refresh overlay by setting its alpha to 0, without changing
     * its visibility, while a new QR code is loading.
     */
    private void hideRefresh() {
        loading_small.setVisibility(View.VISIBLE);
        loading_small.start();
        qr_box.setAlpha(0);
    }

    /**
     * Builds two parallel lists from the same three guide drawables, in the same order: one for
     * the slide show and one for the page indicator. The image set depends on
     * SubjectManager.isYouHao.
     */
    private void initCarousel() {
        List<Integer> images = new ArrayList<>();
        List<ScrollImageBean> scrollImages = new ArrayList<>();
        ScrollImageBean bean1;
        ScrollImageBean bean2;
        ScrollImageBean bean3;
        if (SubjectManager.getInstance().isYouHao()) {
            bean1 = new ScrollImageBean(R.drawable.jw_qq_guide1_a);
            bean2 = new ScrollImageBean(R.drawable.jw_qq_guide2_a);
            bean3 = new ScrollImageBean(R.drawable.jw_qq_guide3_a);
            images.add(R.drawable.jw_qq_guide1_a);
            images.add(R.drawable.jw_qq_guide2_a);
            images.add(R.drawable.jw_qq_guide3_a);
        } else {
            bean1 = new ScrollImageBean(R.drawable.qq_guide1_a);
            bean2 = new ScrollImageBean(R.drawable.qq_guide2_a);
            bean3 = new ScrollImageBean(R.drawable.qq_guide3_a);
            images.add(R.drawable.qq_guide1_a);
            images.add(R.drawable.qq_guide2_a);
            images.add(R.drawable.qq_guide3_a);
        }
        scrollImages.add(bean1);
        scrollImages.add(bean2);
        scrollImages.add(bean3);
        slide_show_view.setImages(scrollImages);
        page_indicator.setGuideImage(images);
    }

    /**
     * Only removes a pending poll. A request that is already in flight still runs its callback,
     * which may post the runnable again.
     */
    private void endPoll() {
        myHandler.removeCallbacks(pollRunnable);
    }

    /**
     * Shows the refresh overlay and clears the current QR image, so a code that has expired or
     * failed can no longer be scanned.
     */
    private void showRefresh() {
        loading_small.setVisibility(View.INVISIBLE);
        loading_small.stop();
        qr_box.setAlpha(1);
        qr_box.setVisibility(View.VISIBLE);
        iv_qr_pic.setImageBitmap(null);
    }

    @Override
    public void onBackPressed() {
        dismiss();
    }

    private class PollRunnable implements Runnable {

        @Override
        public void run() {
            // Skips the poll if the dialog was dismissed after the runnable was posted.
            if (isShowing()) {
                checkLoginStatus();
            }
        }
    }


    private void checkLoginStatus() {
        // With no network this returns without reposting the runnable, so polling stops until the
        // user presses refresh or the dialog is shown again.
        if (!NetWorkUtil.isNetworkConnected(mContext)) {
            ToastUtil.show(mContext, "网络异常,请检查网络后重启游戏");
            return;
        }

        // Limit reached: resets the counter and shows refresh. The runnable is not reposted, so
        // polling ends for this QR code.
        if (checkLoginCount > CHECK_LOGIN_TIMES) {
            checkLoginCount = 0;
            showRefresh();
            return;
        }
        // Example: calls with the count at 0 through 20 keep the 3 s delay; the call at 21
        // switches duration to 5 s, and every later repost uses 5 s.
        if (checkLoginCount > (CHECK_LOGIN_TIMES / 3)) {
            duration = CHECK_LOGIN_DURATION2;
        }
        checkLoginCount++;
        String wxAccount = PreferenceUitl.getInstance(getContext()).getString("xyAccount", null);
        // The session id comes from the last QR response; the "xyAccount" preference may be null
        // if it was never saved.
        Api.getQQBind(accountBindBean.getSessionId(), wxAccount, new JsonCallback<AccountBindBean>() {

            @Override
            public void onError(Exception e) {
                // A failed request counts as one attempt and simply schedules the next poll.
                myHandler.postDelayed(pollRunnable, duration);

            }

            @Override
            public void onResponse(AccountBindBean response) {
                LOG.i("qqbind", "qq bind onResponse: " + String.valueOf(response));
                if (response != null) {
                    // 200 means the bind is confirmed. The caller is notified, polling stops, the
                    // dialog closes, and the login type, visitor status and agreement flag are
                    // saved.
                    if (response.getCode() == 200) {
                        if (listener != null) {
                            listener.onComplete();
                        }
                        endPoll();
                        dismiss();
                        ToastUtil.show(getContext(), "绑定成功");
                        LoginMainPresenter.saveLoginTypeCache(5);
                        RecordStatusUtil.getInstance().setVisitorStatus(true);
                        PreferenceUitl.getInstance(getContext()).saveBoolean("has_checked_privacy", true); // 将用户协议置为true
                    } else if (response.getCode() == 201) {
                        myHandler.postDelayed(pollRunnable, duration);
                    } else if (response.getCode() == 4004) {
                        ToastUtil.show(getContext(), response.getMessage());
                        showRefresh();
                        endPoll();
                    } else {
                        showRefresh();
                        endPoll();
                    }
                } else {
                    // An empty response is treated like a pending one and polling continues.
                    myHandler.postDelayed(pollRunnable, duration);
                }
            }
        });

    }

    private void getQrInfo() {
        if (!NetWorkUtil.isNetworkConnected(mContext)) {
            ToastUtil.show(mContext, "网络异常,请检查网络后重启游戏");
            return;
        }
        // Requests a new "binding" session. Every failure path ends in showRefresh, so the user
        // can retry with the refresh button.
        Api.getQQLoginQr(getContext(), "binding", new JsonCallback<AccountBindBean>() {

            @Override
            public void onError(Exception e) {
                showRefresh();
            }

            @Override
            public void onResponse(AccountBindBean response) {
                LOG.i("qqbind", "qq qr  =====onResponse: " + String.valueOf(response));
                if (response != null) {
                    accountBindBean = response;
                    // A new session gets a fresh poll budget. duration is not reset here.
                    checkLoginCount = 0;
                    try {
                        // Any error while building the QR image falls back to the refresh overlay
                        // instead of leaving the spinner running.
                        showQrCodePic(response.getCodeUrl());
                    } catch (Throwable t) {
                        LOG.i("showQrCodePic onResponse", t.getMessage());
                        t.printStackTrace();
                        showRefresh();
                    }
                } else {
                    showRefresh();
                }
            }
        });
    }

    /**
     * Decodes the code URL and writes an 800x800 QR image, with the centre image from
     * SubjectManager, to a timestamped file under the app's files directory. The file is generated
     * on a new thread, then read back and deleted on the main thread.
     */
    private void showQrCodePic(String str) {
        // An empty code URL cannot be encoded, so refresh is shown straight away.
        if (TextUtils.isEmpty(str)) {
            LOG.e("Launcher", "二维码地址为空");
            showRefresh();
            return;
        }
        String decodeUrl = URLDecoder.decode(str);
        LOG.e("showQrCodePic decodeUrl", decodeUrl);
        // The timestamp gives each attempt its own file name, so two generations started close
        // together do not share a file.
        final String fileName = mContext.getFilesDir() + File.separator + "qr_qq_login" + System.currentTimeMillis() + ".jpg";
        int width = 800;
        int height = 800;
        LOG.i("showQrCodePic", "获取二维码中间图片");
        // The centre image is decoded on the calling thread, before the background work starts,
        // and handed to QRCodeUtil.
        final Bitmap bitmap = BitmapFactory.decodeResource(mContext.getResources(), SubjectManager.getInstance().getQrCenterImg());
        LOG.i("showQrCodePic", "获取二维码中间图片 end");

        // The observable emits exactly one Boolean, the result of createQRImage, and never calls
        // onCompleted.
        Observable.create(new Observable.OnSubscribe<Boolean>() {
            @Override
            public void call(Subscriber<? super Boolean> subscriber) {
                LOG.i("生成二维码图片", "start");
                boolean success = QRCodeUtil.createQRImage(decodeUrl, width, height, bitmap, fileName);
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
                        // An exception during generation is treated the same as a false result.
                        showRefresh();
                    }

                    @Override
                    public void onNext(Boolean success) {
                        if (success) {
                            LOG.i("设置二维码bitmap", String.valueOf(success));
                            // The image is decoded from the file before the file is deleted,
                            // because the bitmap is the only copy kept.
                            iv_qr_pic.setImageBitmap(BitmapFactory.decodeFile(fileName));
                            new File(fileName).delete();
                            loading_small.stop();
                            loading_small.setVisibility(View.INVISIBLE);
                            // Hides the refresh overlay so that the new QR code is visible.
                            qr_box.setVisibility(View.INVISIBLE);
                            // Polling starts only if the dialog is still open, so generation that
                            // finishes after a dismiss does not start a poll loop.
                            if (isShowing()) {
                                myHandler.postDelayed(pollRunnable, duration);
                            }
                        } else {
                            LOG.e("Launcher", "展示二维码失败！");
                            new File(fileName).delete();
                            showRefresh();
                        }
                    }
                });
    }

    /**
     * An empty Handler subclass; it is used only to post and remove PollRunnable.
     */
    private static class MyHandler extends Handler {
    }

}
