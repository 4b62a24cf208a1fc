/*
 * Builds a QR code image on a background thread, writes it to a file in app storage and shows it
 * in the dialog's image view. initView schedules the work one second later through
 * Launcher.handler. showQrImage decodes the URL, picks a new file name and the centre image, has
 * the code generated off the main thread, then decodes the file back into the view on the main
 * thread.
 */
package com.lordalia.stvgamesdk.plugin.windows;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;

import com.lordalia.stvgamesdk.plugin.Launcher;
import com.lordalia.stvgamesdk.plugin.R;
import com.lordalia.stvgamesdk.plugin.utils.LOG;
import com.lordalia.stvgamesdk.plugin.utils.QRCodeUtil;
import com.lordalia.stvgamesdk.plugin.utils.StringUtils;
import com.lordalia.stvgamesdk.plugin.utils.SubjectManager;

import java.io.File;
import java.net.URLDecoder;

import rx.Observable;
import rx.Observer;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class DownloadPhoneWindow extends BaseDialog {

    private ImageView iv_download_qr;
    private boolean showTvWindow = false;

    /**
     * Protected, so only this package or subclasses can create the window.
     */
    protected DownloadPhoneWindow(Context context) {
        super(context);
    }


    @Override
    public int getLayout() {
        return R.layout.layout_down_load_phone;
    }

    @Override
    public void initView(View mRootView) {
        iv_download_qr = ((ImageView) mRootView.findViewById(R.id.iv_download_qr));
        // The QR size is read from the view when this runs, one second after initView.
        Launcher.handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                showQrImage("http:www.baidu.com");
            }
        }, 1000);
        this.setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
            }
        });
    }

    @Override
    public int getBackGroundColor() {
        return Color.parseColor("#00000000");
    }

    private void showQrImage(String url) {
        if (StringUtils.isEmpty(url)) return;
        // The single-argument URLDecoder.decode uses the platform default charset.
        final String decodeUrl = URLDecoder.decode(url);

        // The current time in milliseconds gives each call a new file name, so every call writes
        // another file.
        final String filePath = mContext.getFilesDir() + File.separator
                + "qr_" + System.currentTimeMillis() + ".jpg";

        // Before layout both sizes are 0, and whatever values are read here are what the generator
        // receives.
        final int width = iv_download_qr.getWidth();
        final int height = iv_download_qr.getHeight();

        // The centre image comes from a resource id supplied by SubjectManager and is decoded on
        // the calling thread before the task starts.
        final Bitmap bitmap = BitmapFactory.decodeResource(mContext.getResources(), SubjectManager.getInstance().getQrCenterImg());
        //开始获取二维码信息
        Observable.create(new Observable.OnSubscribe<Boolean>() {
            // subscribeOn runs this on a new thread and observeOn delivers the result on the main
            // thread, so only onNext touches the view.
            @Override
            public void call(Subscriber<? super Boolean> subscriber) {
                //生成二维码图片到本地文件中
                if (QRCodeUtil.createQRImage(decodeUrl, width, height, bitmap, filePath)) {
                    // Emits a single boolean for success or failure, and no onCompleted follows.
                    subscriber.onNext(true);
                } else {
                    subscriber.onNext(false);
                }
            }
        }).subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Boolean>() {
                    public void onCompleted() {
                    }

                    public void onError(Throwable e) {
                    }

                    public void onNext(Boolean integer) {
                        //展示生成的二维码图片
                        if (integer) {
                            // The image shown is read back from the file that was just written.
                            iv_download_qr.setImageBitmap(BitmapFactory.decodeFile(filePath));
                        } else {
                            LOG.e("Launcher", "展示二维码失败！");
                        }
                    }
                });
    }

    @Override
    public void onBackPressed() {
        // After the base back handling, dismiss is called to close the window.
        super.onBackPressed();
        dismiss();
    }
}
