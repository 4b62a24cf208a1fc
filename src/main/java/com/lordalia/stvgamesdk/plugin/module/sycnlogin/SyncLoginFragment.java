/*
 * Shows the sync-login screen: a QR view, a guide button and a line of text with the app name
 * highlighted. The QR view starts when the fragment is shown and stops when it is hidden. The
 * guide button hides this fragment and shows or adds a SyncGuideFragment at the layout manager
 * root; that guide later shows this fragment again and removes itself. Moving focus left from the
 * guide button goes to the view given by the next-focus listener, which SyncBoxFragment sets
 * before this view is built.
 */
package com.lordalia.stvgamesdk.plugin.module.sycnlogin;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.TypefaceSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.lordalia.stvgamesdk.plugin.R;
import com.lordalia.stvgamesdk.plugin.core.BaseFragment;
import com.lordalia.stvgamesdk.plugin.framework.fragment.YTSFragmentTransaction;
import com.lordalia.stvgamesdk.plugin.utils.UserLogout;
import com.lordalia.stvgamesdk.plugin.utils.Utils;
import com.lordalia.stvgamesdk.plugin.widgets.CustomRelativeLayout;
import com.lordalia.stvgamesdk.plugin.widgets.H5CloudCenterView;
import com.lordalia.stvgamesdk.plugin.widgets.QrView;
import com.lordalia.stvgamesdk.plugin.widgets.base.OnFocusSearchListener;
import com.lordalia.stvgamesdk.plugin.widgets.colortextview.CustomGradientTextView;

public class SyncLoginFragment extends BaseFragment implements UserLogout {

    private static final String TAG = "H5CloudQrView";
    private QrView qr_view;
    private Button btn_guide;

    /**
     * 同步教程视图
     */
    private SyncGuideFragment syncGuideFragment;
    private TextView tv_sync_app;
    /**
     * 回调
     */
    private H5CloudCenterView.CloudQRCallback cloudQRCallback;
    private CustomRelativeLayout root_focus_view;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
            @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_sync, container, false);
        initView(view);
        return view;
    }

    private void initView(View view) {
        // One guide instance is kept per view build and reused across button clicks.
        syncGuideFragment = new SyncGuideFragment();
        root_focus_view = (CustomRelativeLayout) view.findViewById(R.id.root_focus_view);
        root_focus_view.setOnFocusSearchListener(new OnFocusSearchListener() {
            @Override
            public View focusSearch(View focused, int direction) {
                // Only a left move from the guide button is redirected; btn_guide is assigned just
                // below, but this runs at focus time, when the field is already set.
                if (focused == btn_guide && direction == View.FOCUS_LEFT) {
                    return getOnNextFocusViewListener().nextFocusView();
                }
                return null;
            }
        });
        btn_guide = (Button) view.findViewById(R.id.btn_guide);
        qr_view = (QrView) view.findViewById(R.id.qr_view);
        qr_view.setSyncOpen();
        qr_view.setShowPosition(7);
        tv_sync_app = (TextView) view.findViewById(R.id.tv_sync_app);
        btn_guide.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                YTSFragmentTransaction fmTransaction = getFragmentLayoutManager()
                        .beginTransaction();
                // The guide removes itself on close, so after the first round trip it is no longer
                // added and goes down the add branch again.
                if (syncGuideFragment.isAdded()) {
                    fmTransaction.show(syncGuideFragment, true);
                } else {
                    fmTransaction
                            .add(getFragmentLayoutManager().getRoot(), syncGuideFragment, true);
                }
                fmTransaction.hide(SyncLoginFragment.this);
                fmTransaction.commit();
            }
        });
        String app = Utils.getAPPName(mContext);
        // The app name is placed inside the text here, so setTextColorAndSize always finds it.
        String text = "1. 扫码下载" + app + "手机版本";
        tv_sync_app.setText(setTextColorAndSize(text, app));
    }

    /**
     * 设置相关文字的颜色及字体
     *
     * @param text
     * @param colorText
     */
    public static SpannableStringBuilder setTextColorAndSize(String text,
            String colorText) {
        SpannableStringBuilder style = new SpannableStringBuilder(text);
        // colorText must occur in text; only its first occurrence gets styled. Example: text "ab
        // Foo cd" with colorText "Foo" gives startIndex 3 and endIndext 6.
        int startIndex = text.indexOf(colorText);
        int endIndext = text.indexOf(colorText) + colorText.length();
        int valueColor = 0xFFFF6D0C;
        // Start and end colors are the same value, so the gradient span draws the name bold in one
        // flat color.
        style.setSpan(new CustomGradientTextView(android.graphics.Typeface.BOLD,
                valueColor, valueColor), startIndex, endIndext,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // A second span on the same range sets the font family to sans-serif.
        style.setSpan(new TypefaceSpan("sans-serif"), startIndex, endIndext,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return style;
    }

    public void start() {
        qr_view.start(1);
    }

    public void stop() {
        qr_view.stop();
    }

    public void setCloudQRCallback(H5CloudCenterView.CloudQRCallback cloudQRCallback) {
        this.cloudQRCallback = cloudQRCallback;
    }

    @Override
    public void userLogout() {
    }

    @Override
    public void onShow() {
        super.onShow();
        // The QR view runs only while visible: started here and stopped again in onHide.
        start();
    }

    @Override
    public void onHide() {
        super.onHide();
        stop();
    }

    public interface CloudQRCallback {
        void onFinish();
    }

    /**
     * 读取同步教程提示文本
     */
    private void setGuideText() {
        String text = mContext.getResources().getString(R.string.sync_guide_toast);
    }

    @Override
    public View getFirstFocusView() {
        return btn_guide;
    }

}
