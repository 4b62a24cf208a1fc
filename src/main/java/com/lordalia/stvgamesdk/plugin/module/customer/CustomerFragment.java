/*
 * Shows customer-service contact details: a QQ group QR code and number, an enterprise QQ QR code
 * and number, a carousel of guide images and, on phones, a one-key group join button. onCreateView
 * inflates the layout, and initView binds the views, fills the carousel and starts both loading
 * spinners. Each onShow schedules showQrRunable on the root view 100 ms later and refreshes the
 * join button. The runnable reads contact values from DatConfigManager, draws both QR codes, then
 * stops and hides the spinners. Tapping the group QR image ten times opens a LogWindow.
 */
package com.lordalia.stvgamesdk.plugin.module.customer;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.lordalia.stvgamesdk.plugin.R;
import com.lordalia.stvgamesdk.plugin.core.BaseFragment;
import com.lordalia.stvgamesdk.plugin.framework.utils.BitmapUtil;
import com.lordalia.stvgamesdk.plugin.utils.DatConfigManager;
import com.lordalia.stvgamesdk.plugin.utils.DensityUtil;
import com.lordalia.stvgamesdk.plugin.utils.DisplayHelper;
import com.lordalia.stvgamesdk.plugin.utils.QQUtil;
import com.lordalia.stvgamesdk.plugin.utils.QRCodeUtil;
import com.lordalia.stvgamesdk.plugin.utils.SelectorUtil;
import com.lordalia.stvgamesdk.plugin.utils.SubjectManager;
import com.lordalia.stvgamesdk.plugin.utils.ToastUtil;
import com.lordalia.stvgamesdk.plugin.widgets.LoadingViewSmall;
import com.lordalia.stvgamesdk.plugin.widgets.PageIndicator;
import com.lordalia.stvgamesdk.plugin.widgets.PercentRelativeLayout;
import com.lordalia.stvgamesdk.plugin.windows.LogWindow;

import java.util.ArrayList;
import java.util.List;

public class CustomerFragment extends BaseFragment {
    private LoadingViewSmall loading_small;
    private LoadingViewSmall loading_small_business;
    private PageIndicator slide_show_view;
    private PercentRelativeLayout wei_chat_qr_view;
    private PercentRelativeLayout wei_chat_qr_view_business;
    private ImageView iv_qr_pic;
    private ImageView iv_qr_pic_business;
    private TextView tv_qq_number_business;
    private Button btn_one_key_apply;
    private TextView tv_qqNumber;
    private View view;
    /**
     * Taps on the group QR image since the log window last opened; it resets only on reaching 10,
     * so taps add up across show and hide.
     */
    private int touchCount = 0;


    /**
     * Posted on the root view, so it runs on the main thread and may update views; config is read
     * on each run, so a later show picks up changed values.
     */
    public Runnable showQrRunable = new Runnable() {
        @Override
        public void run() {
            String qqGroup = DatConfigManager.getInstance().getServiceQQQr();
            String qqNumber = DatConfigManager.getInstance().getServiceQQ();
            setData(qqGroup, qqNumber);

            String qqGroup_business = DatConfigManager.getInstance().getWorkQQUrl();
            String qqNumber_business =DatConfigManager.getInstance().getGameCustomerQQ();
            setDataBusiness(qqGroup_business, qqNumber_business);

            loading_small.stop();
            loading_small_business.stop();
            // a stopped spinner stays drawn: each goes once its QR code is set
            loading_small.setVisibility(View.GONE);
            loading_small_business.setVisibility(View.GONE);

        }
    };


    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_customer, container, false);
        initView(view);
        return view;
    }

    private void initView(View view) {
        new Handler();
        iv_qr_pic_business = (ImageView) view.findViewById(R.id.iv_qr_pic_business);
        tv_qq_number_business = (TextView) view.findViewById(R.id.tv_qq_number_business);
        loading_small_business = (LoadingViewSmall) view.findViewById(R.id.loading_small_business);
        btn_one_key_apply = (Button) view.findViewById(R.id.btn_one_key_apply);
        iv_qr_pic = (ImageView) view.findViewById(R.id.iv_qr_pic);
		// Tapping the QR image ten times opens the log window
		iv_qr_pic.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				touchCount++;
				if (touchCount == 10) {
					new LogWindow(mContext).show();
					touchCount = 0;
				}
			}
		});

        slide_show_view = (PageIndicator) view.findViewById(R.id.page_indicate);

        // One drawable instance is set as the background of both QR containers.
        GradientDrawable gd = SelectorUtil.getDrawable(DisplayHelper.getInstance(mContext).getSizeByMinWidth(20), Color.WHITE);
        wei_chat_qr_view = (PercentRelativeLayout) view.findViewById(R.id.wei_chat_qr_view);
        wei_chat_qr_view_business = (PercentRelativeLayout) view.findViewById(R.id.wei_chat_qr_view_business);
        wei_chat_qr_view.setBackgroundDrawable(gd);
        wei_chat_qr_view_business.setBackground(gd);


        tv_qqNumber = (TextView) view.findViewById(R.id.tv_qq_number);
        loading_small = (LoadingViewSmall) view.findViewById(R.id.loading_small);

        // The spinners start here and keep running until showQrRunable stops them, first 100 ms
        // after the first onShow.
        initCarousel();
        loading_small_business.start();
        loading_small.start();

    }


    @Override
    public void onShow() {
        super.onShow();
        // Removing any pending run first keeps at most one queued, so onShow calls closer than 100
        // ms apart draw the QR codes once.
        view.removeCallbacks(showQrRunable);
        view.postDelayed(showQrRunable, 100);
        initQQ();
    }

    @Override
    public void onHide() {
        super.onHide();
        // Only the group spinner is stopped here, and a showQrRunable still pending is not
        // removed, so it can run after the fragment is hidden.
        loading_small.stop();
    }

    private void initQQ() {
        // The button appears only on a phone with a non-empty key; the listener keeps the key read
        // at this show and toasts that QQ is missing or too old when joining fails.
        final String mobileKey = DatConfigManager.getInstance().getServiceQQKey();
        if (DensityUtil.isPhone(mContext) && !TextUtils.isEmpty(mobileKey)) {
            btn_one_key_apply.setVisibility(View.VISIBLE);
            btn_one_key_apply.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    if (!QQUtil.joinQQGroup(mobileKey)) {
                        ToastUtil.getInstance(mContext).makeText("未安装QQ或安装的版本不支持");
                    }
                }
            });
        } else {
            btn_one_key_apply.setVisibility(View.GONE);
        }
    }

    private void initCarousel() {
        List<Integer> imgList = new ArrayList<>();
        // Picks one of two sets of three guide images by SubjectManager's isYouHao flag.
        if (SubjectManager.getInstance().isYouHao()) {
            imgList.add(R.drawable.jw_qq_guide1_a);
            imgList.add(R.drawable.jw_qq_guide2_a);
            imgList.add(R.drawable.jw_qq_guide3_a);
        } else {
            imgList.add(R.drawable.qq_guide1_a);
            imgList.add(R.drawable.qq_guide2_a);
            imgList.add(R.drawable.qq_guide3_a);
        }
        slide_show_view.setGuideImage(imgList);
    }

    private void setData(String qqgroup, String qqnum) {
        showQRImage(qqgroup, iv_qr_pic);
        // String.format writes a null number as the text null, so the label still appears when the
        // config value is missing.
        tv_qqNumber.setText(String.format("QQ群： %s", qqnum));
    }

    private void setDataBusiness(String qqgroup, String qqnum) {
        showQRImage(qqgroup, iv_qr_pic_business);
        tv_qq_number_business.setText(String.format("企业QQ： %s", qqnum));
    }

    public void showQRImage(final String qrCode, final ImageView iv_pic) {
        try {
            // A null or empty code returns early and leaves the previous image; any exception
            // while building the bitmaps is printed and likewise leaves the image unchanged.
            if (TextUtils.isEmpty(qrCode)) return;
            // The bitmap from SubjectManager's QR center image resource is passed along with the
            // code to QRCodeUtil.
            Bitmap bitmap = BitmapUtil.createBitmapFromResource(mContext, SubjectManager.getInstance().getQrCenterImg());
            iv_pic.setImageBitmap(QRCodeUtil.generateQrCodeBitmap(mContext, qrCode, bitmap));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
