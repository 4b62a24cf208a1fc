/*
 * Shows a QR code, or the app icon in its place, inside a white rounded box, and implements
 * QrViewManager's callbacks for loading, progress and the finished code. start and onlyShowQrCode
 * first fetch the game notice. If the notice asks for a QR code, they hand this view to the shared
 * QrViewManager; otherwise they clear the box background and show the app icon. When the manager
 * delivers a URL, showQrCodePic adds the show position and, with sync on, sync data. It then
 * renders an 800x800 image with a center logo to a temporary file, decodes it for display and
 * deletes the file. A QRCodeListener, if set, receives a title matching what is shown.
 */
package com.lordalia.stvgamesdk.plugin.widgets;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.lordalia.stvgamesdk.plugin.Launcher;
import com.lordalia.stvgamesdk.plugin.R;
import com.lordalia.stvgamesdk.plugin.bean.GameNoticeResult;
import com.lordalia.stvgamesdk.plugin.cloud.comment.CloudUtil;
import com.lordalia.stvgamesdk.plugin.module.ad.NoticeManager;
import com.lordalia.stvgamesdk.plugin.module.login.QrViewManager;
import com.lordalia.stvgamesdk.plugin.utils.DeviceState;
import com.lordalia.stvgamesdk.plugin.utils.DisplayHelper;
import com.lordalia.stvgamesdk.plugin.utils.LOG;
import com.lordalia.stvgamesdk.plugin.utils.QRCodeUtil;
import com.lordalia.stvgamesdk.plugin.utils.SelectorUtil;
import com.lordalia.stvgamesdk.plugin.utils.SubjectManager;

import java.io.File;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;

public class QrView extends PercentRelativeLayout implements QrViewManager.QrViewManagerListener {
    private static final String TAG = "QrView";
    private ImageView iv_qr;
    private PercentRelativeLayout rl_qr_box;
    private ProgressBar qr_process;
    private CircleLoadingView loading;
    /**
     * Size in pixels scaled by DisplayHelper. Most background drawables here use content / 2 as
     * their corner value, while setBackgroundRadius uses it whole.
     */
    int content;
    private CloudQRCallback cloudQRCallback;
    private QRCodeListener qrCodeListener;
    private QrViewManager qrViewManager;
    /**
     * Last drawable type applied by setProgressDrawable; starts at 0.
     */
    private int progressType;
    private boolean firstLoading;
    /**
     * Set only by setSyncOpen. It switches start to the full manager flow and makes showQrCodePic
     * embed sync data in the URL.
     */
    private boolean syncOpen = false;
    /**
     * Position tag sent as the "p" query parameter; it stays -1 until setShowPosition is called.
     */
    private int showPosition = -1;

    public QrView(Context context, AttributeSet attrs) {
        super(context, attrs);
        View qrViewLayout = LayoutInflater.from(context).inflate(R.layout.layout_qr_view, this, false);
        addView(qrViewLayout);
        initView(qrViewLayout);
    }

    private void initView(View qrViewLayout) {
        rl_qr_box = (PercentRelativeLayout) qrViewLayout.findViewById(R.id.rl_qr_box);
        qr_process = (ProgressBar) qrViewLayout.findViewById(R.id.qr_process);
        loading = (CircleLoadingView) qrViewLayout.findViewById(R.id.loading);
        iv_qr = (ImageView) qrViewLayout.findViewById(R.id.iv_qr);
        content = DisplayHelper.getInstance(qrViewLayout.getContext()).getSizeByMinWidth(12);
        rl_qr_box.setBackgroundDrawable(SelectorUtil.getDrawable(content / 2, Color.parseColor("#FFFFFF")));
        // isInEditMode is true inside the layout editor, where the singleton is not fetched and
        // qrViewManager stays null.
        if (!this.isInEditMode()) {
            qrViewManager = QrViewManager.getInstance();
        }
        // The spinner starts as soon as the view is built, before any code is requested.
        // hideLoadingMySelf stops it once an image or the app icon is shown.
        showLoadingMySelf();
    }

    /**
     * radius is in the same min-width units as the 12 used in initView, and it replaces content.
     * Later calls to start or onlyShowQrCode therefore draw with half of the new value.
     */
    public void setBackgroundRadius(int radius) {
        content = DisplayHelper.getInstance(getContext()).getSizeByMinWidth(radius);
        rl_qr_box.setBackgroundDrawable(SelectorUtil.getDrawable(content, Color.parseColor("#FFFFFF")));
    }

    /**
     * 设置二维码所在位置信息
     */
    public void setShowPosition(int showPosition) {
        this.showPosition = showPosition;
    }

    /**
     * Asks the manager only to generate the code, whatever the value of syncOpen.
     */
    public void onlyShowQrCode() {
        NoticeManager.getInstance().getGameNotice(new NoticeManager.NoticeManagerCallback() {
            @Override
            public void onFinish(GameNoticeResult result) {
                if (result != null && result.isShowQr()) {
                    rl_qr_box.setBackgroundDrawable(SelectorUtil.getDrawable(content / 2, Color.parseColor("#FFFFFF")));
                    qrViewManager.onlyGenerateQrCode(QrView.this);
                } else {
                    // A fully transparent fill drops the white box behind the app icon.
                    rl_qr_box.setBackgroundDrawable(SelectorUtil.getDrawable(content / 2, Color.parseColor("#00000000")));
                    setAppIcon();
                }
            }
        });
    }

    /**
     * The parameter goes straight to the manager and does not update the showPosition field used
     * when building the URL.
     */
    public void start(int showPosition) {
        NoticeManager.getInstance().getGameNotice(new NoticeManager.NoticeManagerCallback() {
            @Override
            public void onFinish(GameNoticeResult result) {
                if (result != null && result.isShowQr()) {
                    rl_qr_box.setBackgroundDrawable(SelectorUtil.getDrawable(content / 2, Color.parseColor("#FFFFFF")));
                    if (isSyncOpen()) {
                        qrViewManager.start(showPosition, QrView.this);
                    } else {
                        qrViewManager.onlyGenerateQrCode(QrView.this);
                    }
                } else {
                    rl_qr_box.setBackgroundDrawable(SelectorUtil.getDrawable(content / 2, Color.parseColor("#00000000")));
                    setAppIcon();
                }
            }
        });

    }

    public void stop() {
        qrViewManager.stop(this);
    }

    @Override
    public void showLoading() {
        // Manager-driven show and hide act only while firstLoading is false; the view's own calls
        // to the MySelf variants skip this check.
        if (!firstLoading) {
            showLoadingMySelf();
        }
    }

    private void showLoadingMySelf() {
        loading.setVisibility(View.VISIBLE);
        loading.start();
    }

    @Override
    public void hideLoading() {
        if (!firstLoading) {
            hideLoadingMySelf();
            firstLoading = false;
        }
    }

    private void hideLoadingMySelf() {
        loading.stop();
        loading.setVisibility(INVISIBLE);
    }

    @Override
    public void showProgress() {
        qr_process.setVisibility(VISIBLE);
    }

    @Override
    public void hideProgress() {
        qr_process.setVisibility(GONE);
    }

    @Override
    public void setProgressDrawable(int type) {
        // Swaps the drawable only when the type changes, so repeated calls with the same type do
        // nothing, and types other than 0 and 1 are ignored. Because progressType starts at 0, a
        // first call with 0 keeps the layout's drawable.
        if (type == 0) {
            if (type != progressType) {
                progressType = type;
                qr_process.setProgressDrawable(getResources().getDrawable(R.drawable.personal_center_level_progress_bg));
            }
        } else if (type == 1) {
            if (type != progressType) {
                progressType = type;
                qr_process.setProgressDrawable(getResources().getDrawable(R.drawable.progress_tip_bg));
            }
        }
    }

    @Override
    public void setProgressByManager(int progressValue) {
        // Makes the bar visible again even if hideProgress ran earlier.
        if (qr_process.getVisibility() != View.VISIBLE) {
            qr_process.setVisibility(View.VISIBLE);
        }
        qr_process.setProgress(progressValue);
    }

    public void setCloudQRCallback(CloudQRCallback cloudQRCallback) {
        this.cloudQRCallback = cloudQRCallback;
    }

    public void setQrCodeListener(QRCodeListener qrCodeListener) {
        this.qrCodeListener = qrCodeListener;
    }

    public void setSyncOpen() {
        this.syncOpen = true;
    }

    public boolean isSyncOpen() {
        return syncOpen;
    }

    @Override
    public void showQrCodePic(String qrCodeUrl, String syncData) {
        // With no URL, the app icon is shown instead of a code.
        if (TextUtils.isEmpty(qrCodeUrl)) {
            setAppIcon();
            return;
        }
        Map<String, String> params = new HashMap<>();
        // For example, showPosition 2 adds p=2 to the URL built by getUrl.
        params.put("p", String.valueOf(showPosition));
        String loadUrl = QrViewManager.getInstance().getUrl(qrCodeUrl, params);

        if (syncOpen) {
            // With sync enabled, makeQrUrl combines the URL with syncData.
            loadUrl = QrViewManager.makeQrUrl(loadUrl, syncData);
        }
        if (TextUtils.isEmpty(loadUrl)) {
            LOG.e("Launcher", "二维码地址为空");
            return;
        }


        // The URL is decoded before encoding, so the QR payload carries its plain form.
        String decodeUrl = URLDecoder.decode(loadUrl);
        LOG.e("showQrCodePic decodeUrl", decodeUrl);
        Bitmap qrBitmap = null;
        // Uses a timestamped name under the app's files directory; the file is deleted once it has
        // been decoded.
        String path = getContext().getFilesDir() + File.separator + "qr_" +
                System.currentTimeMillis() + ".jpg";
        LOG.i("showQrCodePic", "获取二维码中间图片");
        Bitmap logo = BitmapFactory.decodeResource(getContext().getResources(),
                SubjectManager.getInstance().getQrCenterImg());
        LOG.i("showQrCodePic", "获取二维码中间图片 end");
        LOG.i("生成二维码图片", "start");
        // When this returns false, the method ends without showing anything or hiding the loading
        // spinner.
        boolean createQrImageSuccess = QRCodeUtil.createQRImage(decodeUrl, 800, 800, logo, path);
        LOG.i("生成二维码图片", "end");
        if (createQrImageSuccess) {
            qrBitmap = BitmapFactory.decodeFile(path);
            showQrView(qrBitmap);
            File f = new File(path);
            if (f.exists()) {
                f.delete();
            }
        }
    }

    /**
     * Public, so a caller that already has a bitmap can skip generation. It shows the image, stops
     * the spinner and chooses the title string by whether the app runs as a cloud or stream app.
     */
    public void showQrView(final Bitmap qrBitmap) {
        iv_qr.setImageBitmap(qrBitmap);
        hideLoadingMySelf();
        if (qrCodeListener != null) {
            if (CloudUtil.isStreamApp() || CloudUtil.isCloud()) {
                qrCodeListener.updateTitle(getContext().getResources().getString(R.string.qr_h5_cloud));
            } else {
                qrCodeListener.updateTitle(getContext().getResources().getString(R.string.qr_h5_native));
            }
        }
    }

    private void setAppIcon() {
        // Takes the icon from Launcher.activity. If no icon is found, the spinner keeps running
        // and only the title changes to the app name.
        Drawable appIcon = DeviceState.getAppIcon(Launcher.activity);
        if (appIcon != null) {
            iv_qr.setImageDrawable(appIcon);
            hideLoadingMySelf();
        }
        if (qrCodeListener != null) {
            qrCodeListener.updateTitle(DeviceState.getAppName(getContext()));
        }
    }

    public interface QRCodeListener {
        void updateTitle(String title);
    }
}
