/*
 * Hosts a QrView together with two titles, a platform hint, a back area and a divider, all
 * inflated from the cloud QR layout. During construction it asks NoticeManager for the game notice
 * and sets the hint from the drainage entry. start decides from the cloud type whether the back
 * area shows, then starts the QR view. The remaining methods forward to the QR view or toggle the
 * surrounding views.
 */
package com.lordalia.stvgamesdk.plugin.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.lordalia.stvgamesdk.plugin.Launcher;
import com.lordalia.stvgamesdk.plugin.R;
import com.lordalia.stvgamesdk.plugin.bean.GameNotice;
import com.lordalia.stvgamesdk.plugin.bean.GameNoticeResult;
import com.lordalia.stvgamesdk.plugin.module.ad.NoticeManager;
import com.lordalia.stvgamesdk.plugin.utils.Utils;

public class H5CloudQrView extends PercentRelativeLayout {
    private static final String TAG = "H5CloudQrView";
    private QrView qr_view;
    private View line;
    private PercentLinearLayout rl_content;
    private TextView tv_support_get_ph;
    private TextView tv_title1;
    private TextView tv_title2;
    private PercentLinearLayout rl_back;


    public H5CloudQrView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Inflating with attachToRoot false and then calling addView puts the layout in as a
        // single child, so initView searches inside that child.
        View inflate = LayoutInflater.from(context).inflate(R.layout.layout_h5_cloud_qr, this, false);
        addView(inflate);
        initView(inflate);
    }

    private void initView(View inflate) {
        rl_content = (PercentLinearLayout) inflate.findViewById(R.id.rl_content);
        rl_back = (PercentLinearLayout) inflate.findViewById(R.id.rl_back);
        qr_view = (QrView) inflate.findViewById(R.id.qr_view);
        tv_support_get_ph = (TextView) inflate.findViewById(R.id.tv_support_get_ph);
        tv_title1 = (TextView) inflate.findViewById(R.id.tv_title1);
        tv_title2 = (TextView) inflate.findViewById(R.id.tv_title2);
        line = inflate.findViewById(R.id.line);
        setSupportPlatFormText();
    }

    /**
     * 根据公告配置提示支持扫码的手机平台
     */
    private void setSupportPlatFormText() {
        // The result arrives through a callback. A null result or a missing drainage entry leaves
        // the hint as the layout defines it. Only the length of the platform string is checked:
        // two or more characters select the two-platform text, while a shorter or null string
        // selects the single-platform text.
        NoticeManager.getInstance().getGameNotice(new NoticeManager.NoticeManagerCallback() {
            @Override
            public void onFinish(GameNoticeResult gameNoticeResult) {
                if (gameNoticeResult == null) {
                    return;
                }
                GameNotice drainage = gameNoticeResult.getDrainage();
                if (drainage != null) {
                    Log.i(TAG, ": " + drainage.toString());
                    String supportPlatform = drainage.getSupportPlatform();
                    if (supportPlatform != null && supportPlatform.length() >= 2) {

                        tv_support_get_ph.setText("支持安卓和苹果手机");
                    } else {

                        tv_support_get_ph.setText("支持安卓手机");
                    }
                }
            }
        });
    }

    public void setShowPosition(int key) {
        // Ignored when the layout has no QR view with this id.
        if (qr_view != null) {
            qr_view.setShowPosition(key);
        }
    }

    /**
     * Type 0 shows the back area and any other type hides it. For example, start() passes 0, so
     * the back area is visible.
     */
    public void start(int cloudType) {
        if (cloudType == 0) {
            rl_back.setVisibility(View.VISIBLE);
        } else {
            rl_back.setVisibility(View.GONE);
        }
        qr_view.start(cloudType);
    }

    public void start() {
        start(0);
    }


    /**
     * The flag reads inverted: true hides both titles. In either case the hint is replaced with
     * the app name obtained from Launcher.activity.
     */
    public void isShowIcon(boolean notShowIcon) {
        tv_title1.setVisibility(notShowIcon ? View.GONE : View.VISIBLE);
        tv_title2.setVisibility(notShowIcon ? View.GONE : View.VISIBLE);
        tv_support_get_ph.setText(Utils.getAPPName(Launcher.activity));
    }

    public void onlyShowQrCodeImage() {
        qr_view.onlyShowQrCode();
    }

    public void stop() {
        qr_view.stop();
    }

    public void setCloudQRCallback(CloudQRCallback callback) {
        qr_view.setCloudQRCallback(callback);
    }

    /**
     * 设置右边线条的隐藏
     */
    public void setRightLineEnable(boolean enable) {
        // INVISIBLE rather than GONE, so the line keeps its space and the neighbouring views stay
        // where they are.
        if (line != null) {
            line.setVisibility(enable ? VISIBLE : INVISIBLE);
        }
    }
}
