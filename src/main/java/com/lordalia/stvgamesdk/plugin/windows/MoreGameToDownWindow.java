/*
 * Dialog that shows a QR code for downloading the mobile app described by a MainConfig. Callers
 * must supply the config through setOnlineSwitch before showing, because the show listener calls
 * initData, which reads it right away. initData fills the title, the platform note and the bottom
 * caption, then calls createQrCode. createQrCode builds the QR bitmap on the RxJava computation
 * scheduler and hands it to the main thread, where GlideUtils puts it in the ImageView. The small
 * loading view runs from the start of generation until success, error or dismissal.
 */
package com.lordalia.stvgamesdk.plugin.windows;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lordalia.stvgamesdk.plugin.R;
import com.lordalia.stvgamesdk.plugin.bean.MainConfig;
import com.lordalia.stvgamesdk.plugin.utils.DeviceState;
import com.lordalia.stvgamesdk.plugin.utils.GlideUtils;
import com.lordalia.stvgamesdk.plugin.utils.QRCodeUtil;
import com.lordalia.stvgamesdk.plugin.utils.SubjectManager;
import com.lordalia.stvgamesdk.plugin.utils.ToastUtil;
import com.lordalia.stvgamesdk.plugin.widgets.LoadingViewSmall;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class MoreGameToDownWindow extends BaseDialog {

    private TextView tv_support;
    private TextView tv_bottom_dec;
    private ImageView iv_QRCode;
    private LoadingViewSmall loadingViewSmall;
    private ScoreTopBarLayout topBarLayout;
    private MainConfig mainConfig;

    /**
     * Must be called before the dialog is shown; initData uses mainConfig without a null check.
     */
    public void setOnlineSwitch(MainConfig switchConfig) {
        this.mainConfig = switchConfig;

    }

    public MoreGameToDownWindow(@NonNull Context context) {
        super(context);

    }

    @Override
    public int getLayout() {
        // An orientation value of 1 selects the portrait layout; anything else uses the default
        // layout.
        if (DeviceState.getOrientation(mContext) == 1)
            return R.layout.more_game_todown_window_portrait;

        return R.layout.more_game_todown_window;
    }

    @Override
    public void initView(View root) {
        tv_support = (TextView) root.findViewById(R.id.tv_support);
        tv_bottom_dec = (TextView) root.findViewById(R.id.tv_bottom_dec);
        iv_QRCode = (ImageView) root.findViewById(R.id.iv_QRCode);
        loadingViewSmall = (LoadingViewSmall) root.findViewById(R.id.loading_small);
        topBarLayout = (ScoreTopBarLayout) root.findViewById(R.id.rl_title);
        // Data is filled on every show, so showing the dialog again rebuilds the QR code.
        setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                initData();
            }
        });
        setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                // Stops the spinner on dismiss even if QR generation is still running.
                loadingViewSmall.stop();
            }
        });
    }

    private void initData() {
        String appPlatform = mainConfig.getAppPlatform();
        String appName;
        // An empty app name falls back to a generic label, which is used both in the title and in
        // the caption.
        if (TextUtils.isEmpty(mainConfig.getAppName())) {
            appName = "更多游戏";
        } else {
            appName = mainConfig.getAppName();
        }
        topBarLayout.setTitleAndAction("下载" + appName, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        // Platform is matched case-insensitively against "and" and "ios". Any other value hides
        // the note, but INVISIBLE keeps its space in the layout.
        if (appPlatform != null && appPlatform.equalsIgnoreCase("and")) {
            tv_support.setText("（仅支持安卓手机）");
        } else if (appPlatform != null && appPlatform.equalsIgnoreCase("ios")) {
            tv_support.setText("（仅支持苹果手机）");
        } else {
            tv_support.setVisibility(View.INVISIBLE);
        }
        tv_bottom_dec.setText("扫码下载" + "【" + appName + "】手机版");

        createQrCode();
    }

    private void createQrCode() {
        loadingViewSmall.start();
        // Decoding the overlay and encoding the QR code run off the main thread; the results are
        // observed on the main thread.
        Observable.create(new Observable.OnSubscribe<Bitmap>() {
            @Override
            public void call(Subscriber<? super Bitmap> subscriber) {

                String url = mainConfig.getDownloadUrl();
                // An empty download URL becomes an error whose message is shown as a toast.
                if (!TextUtils.isEmpty(url)) {
                    Bitmap overlayBitmap = BitmapFactory.decodeResource(mContext.getResources(), SubjectManager.getInstance().getQrCenterImg());
                    Bitmap logoBtimap = QRCodeUtil.generateQrCodeBitmap(getContext(), url, overlayBitmap);
                    // A null bitmap from QRCodeUtil is reported as a failure rather than emitted.
                    if (logoBtimap == null) {
                        subscriber.onError(new Exception("二维码生成失败~"));
                    } else {
                        subscriber.onNext(logoBtimap);
                        subscriber.onCompleted();
                    }
                } else {
                    subscriber.onError(new Exception("APP下载地址为空~"));
                }
            }
        }).subscribeOn(Schedulers.computation())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<Bitmap>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        loadingViewSmall.stop();
                        if (e.getMessage() != null) {
                            ToastUtil.show(mContext, e.getMessage());
                        }
                    }

                    @Override
                    public void onNext(Bitmap bitmap) {
                        // Runs on the main thread because of observeOn, so touching the ImageView
                        // here is allowed.
                        GlideUtils.loadBitmap(getContext(), bitmap, iv_QRCode);

                        loadingViewSmall.stop();

                    }
                });
    }

    @Override
    public int getBackGroundColor() {
        return Color.parseColor("#00000000");
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // Back dismisses the dialog on key-down, and the event is still passed to the superclass.
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                dismiss();
            }
        }
        return super.onKeyDown(keyCode, event);
    }


}
