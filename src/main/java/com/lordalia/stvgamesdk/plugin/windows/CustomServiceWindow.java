/*
 * Shows a customer-service dialog with two QR codes and numbers, one for a QQ group and one for a
 * business QQ. Both are read from DatConfigManager when the dialog is shown and drawn as QR
 * bitmaps with a centre image. The layout follows the current orientation, and SubjectManager
 * picks which of two three-image guide carousels appears. initView wires the views and then
 * replaces the show listener set by initEvent, so the listener that fires loads the data and calls
 * onUMEventStart; the dismiss listener stops the loading view and calls onUMEventEnd.
 */
package com.lordalia.stvgamesdk.plugin.windows;

import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lordalia.stvgamesdk.plugin.R;
import com.lordalia.stvgamesdk.plugin.framework.utils.BitmapUtil;
import com.lordalia.stvgamesdk.plugin.utils.DatConfigManager;
import com.lordalia.stvgamesdk.plugin.utils.DeviceState;
import com.lordalia.stvgamesdk.plugin.utils.QRCodeUtil;
import com.lordalia.stvgamesdk.plugin.utils.SubjectManager;
import com.lordalia.stvgamesdk.plugin.widgets.LoadingViewSmall;
import com.lordalia.stvgamesdk.plugin.widgets.PageIndicator;
import com.lordalia.stvgamesdk.plugin.widgets.PercentRelativeLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 自定义客服dialog 数据来源是数据平台配置获取
 */
public class CustomServiceWindow extends BaseDialog {
    private LoadingViewSmall loading_small;
    private PercentRelativeLayout wei_chat_qr_view,wei_chat_qr_view_business;
    private ImageView iv_qr_pic,iv_qr_pic_business;
    private TextView tv_qqNumber,tv_qq_number_business;
    private PageIndicator slide_show_view;
    private LoadingViewSmall loading_small_business;

    public CustomServiceWindow(Context context) {
        super(context);
    }

    public CustomServiceWindow(Context context, String url, String qq) {
        super(context);
    }


    @Override
    public int getLayout() {
        // Portrait orientation picks the portrait layout; any other orientation uses the default
        // one.
        if (DeviceState.getOrientation(mContext) == Configuration.ORIENTATION_PORTRAIT) {
            return R.layout.layout_custom_service_portrait;
        }
        return R.layout.layout_custom_service;
    }

    @Override
    public int getBackGroundColor() {
        // The dialog background is transparent, so only the layout's own shapes are drawn.
        return Color.TRANSPARENT;
    }

    /**
     * Counts taps on the QQ group QR image toward opening the log window.
     */
    private int touchCount = 0;

    @Override
    public void initView(final View view) {
        // The handler is only used to start the loading animation 500 ms later.
        final Handler handler=new MyHandler();
        iv_qr_pic_business = (ImageView) view.findViewById(R.id.iv_qr_pic_business);
        tv_qq_number_business = (TextView) view.findViewById(R.id.tv_qq_number_business);
        loading_small_business = (LoadingViewSmall) view.findViewById(R.id.loading_small_business);

        iv_qr_pic = (ImageView) view.findViewById(R.id.iv_qr_pic);
        iv_qr_pic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ++touchCount;
                // On the tenth tap a LogWindow opens and the count resets, so another ten taps
                // open it again.
                if (touchCount == 10) {
                    new LogWindow(mContext).show();
                    touchCount = 0;
                }
            }
        });
        slide_show_view = (PageIndicator) view.findViewById(R.id.page_indicate);
        ((ScoreTopBarLayout) view.findViewById(R.id.back)).setTitleAndAction("", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        wei_chat_qr_view = (PercentRelativeLayout) view.findViewById(R.id.wei_chat_qr_view);
        wei_chat_qr_view_business = (PercentRelativeLayout) view.findViewById(R.id.wei_chat_qr_view_business);
        // Both QR panels get a white background with corner radius 6.
        setLayoutShape(wei_chat_qr_view,6,"#ffffff");
        setLayoutShape(wei_chat_qr_view_business,6,"#ffffff");
        tv_qqNumber = (TextView) view.findViewById(R.id.tv_qq_number);
        loading_small = (LoadingViewSmall) view.findViewById(R.id.loading_small);
        initCarousel();
        // initEvent runs before the setOnShowListener call below. A Dialog keeps one show
        // listener, so the later listener replaces the one initEvent sets, and that is why it also
        // calls onUMEventStart.
        initEvent();

        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                loading_small.start();
            }
        }, 500);
        setOnShowListener(new OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                // Values are read at show time, so a config change made after construction appears
                // the next time the dialog is shown.
                String imgUrl = DatConfigManager.getInstance().getServiceQQQr();
                String qq = DatConfigManager.getInstance().getServiceQQ();

                setData(imgUrl, qq);
                String imgUrl_business = DatConfigManager.getInstance().getWorkQQUrl();
                String qq_business =  DatConfigManager.getInstance().getGameCustomerQQ();
                setDataBusiness(imgUrl_business, qq_business);
                onUMEventStart();
            }
        });

    }

    private void initEvent() {
        setOnShowListener(new OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                onUMEventStart();
            }
        });

        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                loading_small.stop();
                onUMEventEnd();
            }
        });
    }

    private void initCarousel() {
        List<Integer> data = new ArrayList<>();
        // isYouHao selects the jw_ guide images; otherwise the default set is used, three images
        // either way.
        if (SubjectManager.getInstance().isYouHao()) {
            data.add(R.drawable.jw_qq_guide1_a);
            data.add(R.drawable.jw_qq_guide2_a);
            data.add(R.drawable.jw_qq_guide3_a);
        } else {
            data.add(R.drawable.qq_guide1_a);
            data.add(R.drawable.qq_guide2_a);
            data.add(R.drawable.qq_guide3_a);
        }
        slide_show_view.setGuideImage(data);
    }

    /**
     * 显示QQ群二维码及号码
     */
    private void setData(String qrUrl, String qq) {
        showQRImage(qrUrl, iv_qr_pic);
        // The label is set even when no QR image could be drawn.
        tv_qqNumber.setText(String.format("QQ群: %s", qq));
    }

    private void setDataBusiness(String qrUrl, String qq) {
        showQRImage(qrUrl, iv_qr_pic_business);
        tv_qq_number_business.setText(String.format("企业QQ: %s", qq));
    }

    /**
     * 生成带中心图标的二维码
     */
    public void showQRImage(String url, ImageView imageView) {
        try {
            // An empty URL leaves the image view unchanged. Any exception while building the
            // centre image or QR bitmap is printed and swallowed, so the caller still sets the
            // number text.
            if (TextUtils.isEmpty(url)) return;
            Bitmap centerImage = BitmapUtil.createBitmapFromResource(mContext, SubjectManager.getInstance().getQrCenterImg());
            imageView.setImageBitmap(QRCodeUtil.generateQrCodeBitmap(mContext, url, centerImage));
        }catch (Exception e){
            e.printStackTrace();
        }

    }

    /**
     * Adds nothing to Handler, so it uses the Looper of the thread that creates it.
     */
    private static class MyHandler extends Handler {
    }

    @Override
    public void onBackPressed() {
        // Dismisses after the default back handling, which runs the dismiss listener that stops
        // loading and ends the event.
        super.onBackPressed();
        dismiss();
    }


}
