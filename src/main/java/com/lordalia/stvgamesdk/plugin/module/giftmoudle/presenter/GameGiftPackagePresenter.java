/*
 * Runs the gift-package dialog: it calls Api for gift lists, score data and a download URL, and
 * passes each result or error to the View. requestDownloadUrl takes one of two paths. On TV it
 * builds an H5 link and renders it as a rounded QR code off the main thread. Otherwise it stores
 * the APK URL in apkDownloadUrl for downloadApk. downloadApk feeds DownloadManager events through
 * ProgressHandler messages to the View. isDownload blocks a second download until stopDownload
 * clears it, and removeHandler drops pending messages and cancels the manager.
 */
package com.lordalia.stvgamesdk.plugin.module.giftmoudle.presenter;

import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Handler;
import android.os.Message;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.lordalia.stvgamesdk.plugin.Launcher;
import com.lordalia.stvgamesdk.plugin.R;
import com.lordalia.stvgamesdk.plugin.bean.InitInfo;
import com.lordalia.stvgamesdk.plugin.cloud.comment.DownloadManager;
import com.lordalia.stvgamesdk.plugin.cloud.listener.DownloadStateListener;
import com.lordalia.stvgamesdk.plugin.framework.framework.mvp.BaseMvpDialog;
import com.lordalia.stvgamesdk.plugin.framework.framework.mvp.BasePresenter;
import com.lordalia.stvgamesdk.plugin.framework.utils.BitmapUtil;
import com.lordalia.stvgamesdk.plugin.module.giftmoudle.contract.GameGiftPackageContract;
import com.lordalia.stvgamesdk.plugin.module.giftmoudle.model.GiftPackageBean;
import com.lordalia.stvgamesdk.plugin.module.giftmoudle.model.MyGiftPackageBean;
import com.lordalia.stvgamesdk.plugin.module.giftmoudle.model.RequestDownloadBean;
import com.lordalia.stvgamesdk.plugin.module.scoremoudle.ScoreTaskBean;
import com.lordalia.stvgamesdk.plugin.net.Api;
import com.lordalia.stvgamesdk.plugin.net.ApiContext;
import com.lordalia.stvgamesdk.plugin.net.JsonCallback;
import com.lordalia.stvgamesdk.plugin.net.exception.ResultException;
import com.lordalia.stvgamesdk.plugin.utils.DensityUtil;
import com.lordalia.stvgamesdk.plugin.utils.DeviceState;
import com.lordalia.stvgamesdk.plugin.utils.LOG;
import com.lordalia.stvgamesdk.plugin.utils.PreferenceUitl;
import com.lordalia.stvgamesdk.plugin.utils.QRCodeUtil;
import com.lordalia.stvgamesdk.plugin.utils.SubjectManager;
import com.lordalia.stvgamesdk.plugin.utils.ToastUtil;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class GameGiftPackagePresenter extends BasePresenter<GameGiftPackageContract.View> implements GameGiftPackageContract.Presenter{

    private static final String TAG = "GameGiftPackagePresenter";

    /**
     * Message what codes that tell ProgressHandler which download event a message carries; only
     * their being distinct matters here.
     */
    private static final int DOWNLOAD_SUCCESS = 0x23d;

    private static final int DOWNLOAD_FAILED = 0x2FD;

    private static final int DOWNLOAD_PROGRESS = 0x31e;

    /**
     * Created with the presenter, so it binds to that thread's Looper. Download callbacks only
     * post to it, which puts every View call from the download on that thread.
     */
    private final ProgressHandler handler = new ProgressHandler(this);

    /**
     * Kept after downloadApk so removeHandler can cancel the running download; null before the
     * first download.
     */
    private DownloadManager manager;

    /**
     * Filled only by the non-TV branch of the requestDownloadUrl response; downloadApk does
     * nothing while it is null or empty.
     */
    private String apkDownloadUrl;

    private String installPath;

    /**
     * Package name that isInstallXiaoY looks for and that openApk launches.
     */
    private static final String Y_APCKAGE_NAME = "com.xy51.xiaoy";

    /**
     * True from the start of downloadApk until stopDownload runs, which happens in the success
     * callback.
     */
    private boolean isDownload = false;

    public GameGiftPackagePresenter(BaseMvpDialog baseMvpDialog) {
        super(baseMvpDialog);
    }

    public GameGiftPackagePresenter() {
        this(null);
    }

    /**
     * Every element must be non-null: unlike showLayout there is no null check, so a null view
     * throws NullPointerException.
     */
    public void dismissLayout(View... views) {
        for (View view : views) {
            view.setVisibility(View.GONE);
        }
    }

    public void showLayout(View... views) {
        for (View view : views) {
            // Null entries are skipped rather than failing.
            if (view == null) continue;
            view.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void downloadApk() {
        // Returns early when a download is already running or no URL has arrived yet, so repeated
        // calls start at most one download.
        if (isDownload||TextUtils.isEmpty(apkDownloadUrl)) return;
        isDownload = true;
        String fileName;
        // A URL ending in /dl/game.apk gives the file name game.apk, the text after its last
        // slash.
        if (apkDownloadUrl.endsWith(".apk")){
            fileName=apkDownloadUrl.substring(apkDownloadUrl.lastIndexOf("/")+1);
        } else {
            // Any other URL gets this fixed name, including one with a query string after .apk,
            // which does not end with .apk.
            fileName="XiaoY_Wen_Yu.apk";
        }
        // Each listener callback only posts a message to handler, and ProgressHandler turns that
        // message into the matching View call.
        manager = new DownloadManager(mContext,apkDownloadUrl,fileName, new DownloadStateListener() {
            @Override
            public void startDownload() {

            }

            @Override
            public void onProgress(long totalBytes, double progress) {
                LOG.e("sjy","download progress = "+totalBytes);
                Message message =handler.obtainMessage(DOWNLOAD_PROGRESS);
                // The first argument is the percent done (DownloadStateListener), which arg1
                // carries.
                message.arg1 = (int) totalBytes;
                handler.sendMessage(message);
            }

            @Override
            public void onSuccess(File path) {
                LOG.e("sjy","download success = "+path.getAbsolutePath());
                Message  message = handler.obtainMessage(DOWNLOAD_SUCCESS);
                message.obj = path;
                handler.sendMessage(message);
                // Clears isDownload after the success message is queued, so a later downloadApk
                // call can start again.
                stopDownload();
            }

            @Override
            public void onError(Throwable e) {
                LOG.e("sjy","download err = "+e.getMessage());
                // The failure message carries no payload, so the View only learns that the
                // download failed.
                handler.sendEmptyMessage(DOWNLOAD_FAILED);
            }
        });
        manager.work();
    }

    @Override
    public void setTextColor(TextView textView, int begin, int end) {
        // Rebuilding from toString() keeps only the plain text, so spans already on the view are
        // dropped before the new color is applied.
        SpannableString spannableString = new SpannableString(textView.getText().toString());
        // Colors characters from begin up to end, with end exclusive: for the text "Score 120",
        // begin 6 and end 9 color "120". Indexes outside the text make setSpan throw
        // IndexOutOfBoundsException.
        spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#FFE600")),begin,end, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        textView.setText(spannableString);
    }

    @Override
    public void initDownloadQeCode(String url) {
        final String finalUrl = url;
        // QR generation runs on an io thread and the result is delivered on the main thread, so
        // the View call in onNext happens on the UI thread.
        Observable.create(new Observable.OnSubscribe<Bitmap>() {
            @Override
            public void call(Subscriber<? super Bitmap> subscriber) {
                // The center image comes from the resource id held by SubjectManager and is passed
                // to QRCodeUtil as its icon argument.
                Bitmap codeIcon = BitmapUtil.createBitmapFromResource(mContext, SubjectManager.getInstance().getQrCenterImg());
                Bitmap bitmap = QRCodeUtil.generateQrCodeBitmap(mContext, finalUrl, codeIcon);
                // A null QR bitmap becomes an error, which the subscriber shows as a toast instead
                // of updating the View.
                if (bitmap == null) {
                    subscriber.onError(new Exception("二维码生成失败"));
                    return;
                }
                Bitmap roundedBitmap = getRoundedCornerBitmap(bitmap);
                subscriber.onNext(roundedBitmap);
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<Bitmap>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable throwable) {
                        ToastUtil.getInstance(mContext).makeText(throwable.getMessage());
                    }

                    @Override
                    public void onNext(Bitmap bitmap) {
                        // Passes 0 as the index type, whatever value requestDownloadUrl was given.
                        getView().showDownloadQrCode(0, bitmap);
                    }
                });
    }

    @Override
    public boolean isInstallXiaoY() {
        // Reads every installed package name into a list, then checks for an exact match with
        // Y_APCKAGE_NAME; flags 0 asks for no extra package details.
        PackageManager manager = mContext.getPackageManager();
        List<PackageInfo> packageInfos = manager.getInstalledPackages(0);
        List<String> list = new ArrayList<>();
        if (packageInfos != null) {
            for (int i=0;i<packageInfos.size();i++) {
                list.add(packageInfos.get(i).packageName);
            }
        }

        if (list.contains(Y_APCKAGE_NAME)) {
            return true;
        }
        return false;
    }

    @Override
    public void openApk() {
        LOG.i(TAG,"y game installed");
        Intent intent = new Intent();
        // Names one activity in that package as an explicit component. startActivity throws
        // ActivityNotFoundException when that component can't be resolved, and isInstallXiaoY is
        // the check for the package.
        intent.setComponent(new ComponentName(Y_APCKAGE_NAME, "com.lordalia.xiaoy.view.activity.GetGpuInfoActivity"));
        mContext.startActivity(intent);
    }

    @Override
    public void requestDownloadUrl(final int indexType) {

        // Index type 3 shows the QR layout at once and sends no request, so no URL or QR code is
        // produced for it here.
        if(indexType == 3){
            getView().showQrCodeLayout(indexType);
            return;
        }
        // The request is asynchronous: the layout switch below runs right after it is sent, before
        // any response arrives.
        Api.getDownloadUrl(new JsonCallback<RequestDownloadBean>() {

            @Override
            public void onError(Exception e) {
                ToastUtil.getInstance(mContext).makeText(e.getMessage());
            }

            @Override
            public void onResponse(RequestDownloadBean result) {
                // A null result is ignored, with no View call.
                if (result!=null) {
                    String apkUrl = result.getAndroidApkUrl();
                    Log.i("sjy", "print download url = " + apkUrl);
                    if (isTV()) {
                        String h5Url = result.getH5Url();
                        String xyCloudUserName = PreferenceUitl.getInstance(mContext).getString("xyCloudUserName", "");
                        LOG.i(TAG, "print xyAccount =" + xyCloudUserName);
                        // Joins the H5 URL with appId, channel, a fixed recordType and the saved
                        // account, which is empty if none is stored. For example, h5Url H, appId
                        // 5, channel c and no account give
                        // H?appId=5&channel=c&recordType=sdk&xyAccount=.
                        String url = h5Url + "?appId=" + Launcher.mAppId + "&channel=" + Launcher.mChannel + "&recordType=sdk&xyAccount=" + xyCloudUserName;
                        LOG.i("sjy", "print download url = " + url);
                        initDownloadQeCode(url);
                    } else {
                        // Only stores the URL; nothing downloads until downloadApk is called.
                        apkDownloadUrl = apkUrl;
                    }
                }
            }
        });
        // Uses the same isTV test as the response handler, so the layout shown here matches the
        // branch the response will take.
        if (isTV()) {
            getView().showQrCodeLayout(indexType);
        } else {
            getView().showDownloadLayout();
        }

    }

    @Override
    public void initGiftPackageCenterListData() {
        LOG.i("sjy","initGiftPackageCenterListData");
        String userTk = InitInfo.getUserTk(mContext);
        // The app id is sent as its decimal string.
        Api.getGiftPackageList(userTk, String.valueOf(Launcher.mAppId), new JsonCallback<List<GiftPackageBean>>() {


            @Override
            public void onError(Exception e) {
                // An empty list is passed so the view can show an empty state. A toast appears only
                // for ResultException.
                getView().showGiftPackageListData(new ArrayList<GiftPackageBean>());
                LOG.e(TAG,"get gift package has exception = "+e.getMessage());
                if (e instanceof ResultException) {
                    ResultException ee = (ResultException) e;
                    ToastUtil.getInstance(mContext).makeText(ee.getMessage());
                }
            }

            @Override
            public void onResponse(List<GiftPackageBean> result) {
                // The result goes to the View as given, with no null check.
                getView().showGiftPackageListData(result);
            }
        });
    }

    @Override
    public void initMyGiftPackageListData() {
        LOG.i("sjy","initMyGiftPackageListData");
        String userTk = InitInfo.getUserTk(mContext);
        Api.getMyGiftPackageList(userTk, ApiContext.getInstance(mContext).getHeaders(), new JsonCallback<List<MyGiftPackageBean.IntegGiftListBean>>() {

            @Override
            public void onError(Exception e) {
                // Same error handling as initGiftPackageCenterListData.
                getView().showMyGiftPackageListData(new ArrayList<MyGiftPackageBean.IntegGiftListBean>());
                LOG.e(TAG,"get my gift package has exception = "+e.getMessage());
                if (e instanceof ResultException) {
                    ResultException ee = (ResultException) e;
                    ToastUtil.getInstance(mContext).makeText(ee.getMessage());
                }
            }

            @Override
            public void onResponse(List<MyGiftPackageBean.IntegGiftListBean> result) {
                // Unlike the gift center list, a null result is only logged and the View is not
                // called.
                if (result!=null) {
                    getView().showMyGiftPackageListData(result);
                } else {
                    LOG.e(TAG,"request my gift package err");
                }
            }
        });
    }

    @Override
    public void setFunctionItemSelect(TextView tv) {
        // Portrait gets black text on coupon_bg_shape. Landscape and any other orientation value
        // get the selected color on bg_choose.
        int orientation = DeviceState.getOrientation(mContext);
        if (orientation == Configuration.ORIENTATION_PORTRAIT) {
            tv.setTextColor(mContext.getResources().getColor(R.color.Black));
            tv.setBackgroundResource(R.drawable.coupon_bg_shape);
        } else {
            tv.setTextColor(mContext.getResources().getColor(R.color.score_select_color));
            tv.setBackgroundResource(R.drawable.bg_choose);
        }
    }

    @Override
    public void setFunctionItemNormal(TextView tv) {
        // Resets both text color and background, so it undoes either style set by
        // setFunctionItemSelect.
        tv.setTextColor(mContext.getResources().getColor(R.color.gift_package_item_text_color));
        tv.setBackgroundResource(android.R.color.transparent);
    }

    @Override
    public void getScoreTask() {
        String userTk = InitInfo.getUserTk(mContext);
        // Two independent requests start here, and their responses can arrive in either order.
        // Each failure calls View.onError separately, so one call can produce two errors.
        Api.getScoreTask(userTk, new JsonCallback<ScoreTaskBean>() {
            @Override
            public void onError(Exception e) {
                LOG.e("JsonCallback","get score task has exception = "+e.getMessage());
                getView().onError(e.getMessage());
            }

            @Override
            public void onResponse(ScoreTaskBean result) {
                if (result!=null) {
                    // The View is told only when getEmpty() returns "Y"; a null result or any
                    // other value gives no callback.
                    if (result.getEmpty().equals("Y")){
                        getView().getScoreTaskSuccess(result);
                    }
                }
            }
        });

        Api.getMyScore(userTk, new JsonCallback<String>() {
            @Override
            public void onError(Exception e) {
                LOG.i("JsonCallback","get my score has exception :"+e.getMessage());
                getView().onError(e.getMessage());
            }

            @Override
            public void onResponse(String result) {
                LOG.i("JsonCallback","get my score result = "+result);
                getView().getMyScoreSuccess(result);
            }
        });
    }
    /**
     * Draws the QR bitmap over a rounded rectangle with a 10dp radius, converted to pixels by
     * DensityUtil, in a same-size ARGB_8888 bitmap.
     */
    private Bitmap getRoundedCornerBitmap(Bitmap bitmap) {
        // Converts 10dp to a pixel radius by screen density, so the corner looks the same size
        // across devices.
        int pixels = DensityUtil.dip2px(mContext,10.0f);
        int color = 0xFF424242;
        Bitmap roundedCornerBitmap = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(roundedCornerBitmap);
        Paint paint = new Paint();
        Rect rect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
        RectF rectF = new RectF(rect);
        float roundPx = pixels;
        paint.setAntiAlias(true);
        // Starts from a fully transparent canvas so the area outside the rounded rectangle stays
        // see-through.
        canvas.drawARGB(0, 0, 0, 0);
        paint.setColor(color);
        canvas.drawRoundRect(rectF, roundPx, roundPx, paint);
        // SRC_IN keeps the QR pixels only where the rounded rectangle was drawn and takes their
        // color from the QR bitmap. The grey fill therefore only serves as a mask, and the corners
        // stay transparent.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(bitmap, rect, rect, paint);
        return roundedCornerBitmap;
    }

    /**
     * Static with a weak reference, so queued download messages don't keep the presenter alive
     * after it is discarded.
     */
    private static class ProgressHandler extends Handler {

        private final WeakReference<GameGiftPackagePresenter> reference;

        ProgressHandler(GameGiftPackagePresenter view) {
            this.reference = new WeakReference<>(view);
        }
        @Override
        public void handleMessage(Message msg) {
            GameGiftPackagePresenter view = reference.get();
            File file;
            switch (msg.what) {
                case DOWNLOAD_PROGRESS:
                    // arg1 is forwarded to the View unchanged.
                    int progress = msg.arg1;
                    view.getView().downloadFileProgress(progress);
                    break;
                case DOWNLOAD_SUCCESS:
                    file = (File)msg.obj;
                    view.getView().fileDownloadSuccess(file.getAbsolutePath());
                    break;
                case DOWNLOAD_FAILED:
                    view.getView().fileDownloadFailed();
                    break;
            }
        }

    }

    public void removeHandler() {
        // A null token removes every pending message and callback, so queued progress or result
        // messages never reach the View after this.
        handler.removeCallbacksAndMessages(null);
        if (manager!=null) {
            // Asks the running download to cancel; skipped when no download was ever started.
            manager.setCancelDownload(true);
        }
    }

    private boolean isTV() {
        // TV here means any device that DensityUtil.isPhone does not report as a phone.
        return !DensityUtil.isPhone(null);
    }

    public void stopDownload() {
        // Called from the download success callback; it also lets callers re-enable downloadApk.
        isDownload = false;
    }

    /**
     * True while a download started by downloadApk has not yet reported success.
     */
    public boolean getDownloadState() {
        return isDownload;
    }
}
