/*
 * Shows a WeChat QR code for binding and reports how long the page stayed open. initView finds the
 * views, hides the left layout and the app-login button, shows the privacy hint, sets focus
 * routing and observes two LiveData streams from LoginBindWechatViewModel: the QR bitmap and a
 * refresh message. onShow requests a QR code and starts the stay timer, and onFinish releases the
 * view model and sends the duration. A non-empty refresh message shows the error state, while an
 * empty one shows the spinner and hides the QR box until a bitmap arrives.
 */
package com.lordalia.stvgamesdk.plugin.widgets.loginmoudle;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.lordalia.stvgamesdk.plugin.R;
import com.lordalia.stvgamesdk.plugin.framework.fragment.YTSFragment;
import com.lordalia.stvgamesdk.plugin.framework.livedata.Observer;
import com.lordalia.stvgamesdk.plugin.framework.viewmodel.ViewModelProvider;
import com.lordalia.stvgamesdk.plugin.module.ad.UMEvent;
import com.lordalia.stvgamesdk.plugin.module.login.presenter.LoginBindWechatViewModel;
import com.lordalia.stvgamesdk.plugin.utils.DisplayHelper;
import com.lordalia.stvgamesdk.plugin.utils.SelectorUtil;
import com.lordalia.stvgamesdk.plugin.widgets.CustomRelativeLayout;
import com.lordalia.stvgamesdk.plugin.widgets.LoadingViewSmall;
import com.lordalia.stvgamesdk.plugin.widgets.PercentRelativeLayout;
import com.lordalia.stvgamesdk.plugin.widgets.PrivacyView;
import com.lordalia.stvgamesdk.plugin.widgets.base.OnFocusSearchListener;

/**
 * 微信扫码登录绑定
 */
public class LoginBindByWechatLayout extends YTSFragment implements View.OnClickListener {

    private Button btn_app_login;
    private PrivacyView privacyView;
    private CustomRelativeLayout root_view;

    private PercentRelativeLayout rl_qr_root;
    private TextView tv_qr_error;
    private ImageView iv_qr_pic;
    private LoadingViewSmall loading_small;
    private Button btn_refresh;
    private PercentRelativeLayout qr_box;

    /**
     * Millisecond timestamp set in onUMEventStart; onUMEventEnd subtracts it from the current
     * time, so onShow must run before onFinish for the duration to mean anything.
     */
    private long stayStart;
    private TextView tv_check_privacy_selected;

    private LoginBindWechatViewModel loginBindWechatViewModel;

    public LoginBindByWechatLayout(Context mContext) {

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.layout_login_by_wechat_fragment, container, false);
        initView(view);
        return view;
    }

    private void initView(View view) {
        btn_app_login = view.findViewById(R.id.btn_app_login);
        privacyView = view.findViewById(R.id.privacyView);
        root_view = view.findViewById(R.id.root_view);

        View leftLayout = view.findViewById(R.id.rl_left_layout);
        leftLayout.setVisibility(View.GONE);

        rl_qr_root = (PercentRelativeLayout) view.findViewById(R.id.rl_qr_root);
        // Corner radius of 6, scaled by DisplayHelper against the screen's smaller side, for the
        // white rounded background behind the QR area.
        int radius = DisplayHelper.getInstance(mContext).getSizeByMinWidth(6);
        Drawable radiusAndWhiteBg = SelectorUtil.getDrawable(radius, Color.WHITE);
        rl_qr_root.setBackgroundDrawable(radiusAndWhiteBg);

        tv_qr_error = view.findViewById(R.id.tv_qr_error);
        iv_qr_pic = view.findViewById(R.id.iv_qr_pic);
        loading_small = view.findViewById(R.id.loading_small);
        btn_refresh = view.findViewById(R.id.btn_refresh);
        qr_box = view.findViewById(R.id.qr_box);
        // Because this button is GONE, the visibility checks in the focus code below go to
        // btn_refresh or the privacy view.
        btn_app_login.setVisibility(View.GONE);
        tv_check_privacy_selected = view.findViewById(R.id.tv_check_privacy_selected);

        // The "select privacy" hint is shown while the agreement is unchecked and hidden once it
        // is checked.
        privacyView.checkPrivacyListener(mContext, new PrivacyView.PrivacyViewListener() {
            @Override
            public void onChecked(boolean isChecked) {
                tv_check_privacy_selected.setVisibility(isChecked ? View.GONE : View.VISIBLE);
            }
        });

        // Applies the same rule to the agreement's current status when the page is built.
        if (privacyView.getAgreementStatus()){
            tv_check_privacy_selected.setVisibility(View.GONE);
        } else {
            tv_check_privacy_selected.setVisibility(View.VISIBLE);
        }

        privacyView.setOnFocusSearchListener(new OnFocusSearchListener() {
            @Override
            public View focusSearch(View source, int direction) {
                // Pressing up from the agreement checkbox goes to the app-login button if it is
                // visible, otherwise to the refresh button; any other source or direction returns
                // null.
                if (source.getId() == R.id.cb_agree_agreement){
                    if (direction == View.FOCUS_UP){
                        if (btn_app_login.getVisibility() == View.VISIBLE){
                            return btn_app_login;
                        } else {
                            return btn_refresh;
                        }
                    }
                }
                return null;
            }
        });

        btn_refresh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Asks for a new QR code; the result comes back through the two observers set up
                // below.
                loginBindWechatViewModel.getQr();
            }
        });

        root_view.setOnFocusSearchListener(new OnFocusSearchListener() {
            @Override
            public View focusSearch(View source, int direction) {
                // Pressing left from the checkbox or the refresh button hands focus to the view
                // from the next-focus listener, when one is set; pressing down from the app-login
                // button goes to the privacy view.
                if (direction == View.FOCUS_LEFT){
                    if (source.getId() == R.id.cb_agree_agreement || source == btn_refresh){
                        if (getOnNextFocusViewListener() != null){
                            return getOnNextFocusViewListener().nextFocusView();
                        }
                    }
                } else if (source == btn_app_login){
                    if (direction == View.FOCUS_DOWN){
                        return privacyView.getFirstFocusView();
                    }
                }
                return null;
            }
        });

        // Created in initView, so the refresh button and onShow depend on initView having run.
        loginBindWechatViewModel = new ViewModelProvider(this).get(LoginBindWechatViewModel.class);

        loginBindWechatViewModel.getQrImage().observe(this, new Observer<Bitmap>() {
            @Override
            public void onChanged(Bitmap qrBitmap) {
                // A new bitmap replaces the image and stops the spinner that hideRefresh started.
                iv_qr_pic.setImageBitmap(qrBitmap);
                loading_small.setVisibility(View.INVISIBLE);
                loading_small.stop();
            }
        });

        loginBindWechatViewModel.getRefresh().observe(this, new Observer<String>() {
            @Override
            public void onChanged(String message) {
                // TextUtils.isEmpty is also true for null, so a null message shows the loading
                // state just like an empty one.
                if (!TextUtils.isEmpty(message)) { // 错误
                    showRefresh(message);
                } else { // 加载中
                    hideRefresh();
                }
            }
        });
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void onShow() {
        super.onShow();

        loginBindWechatViewModel.getQr(); // 显示页面时就获取二维码

        onUMEventStart();
    }

    @Override
    public void onFinish() {
        super.onFinish();
        // The view model is released before the stay duration is reported.
        loginBindWechatViewModel.release();
        onUMEventEnd();
    }

    private void hideRefresh(){
        loading_small.setVisibility(View.VISIBLE);
        loading_small.start();
        // Alpha 0 hides the QR box but keeps its space in the layout while the spinner runs.
        qr_box.setAlpha(0);
    }

    private void showRefresh(String message){
        loading_small.setVisibility(View.INVISIBLE);
        loading_small.stop();
        qr_box.setAlpha(1);
        qr_box.setVisibility(View.VISIBLE);
        tv_qr_error.setText(message);
        // The old bitmap is cleared, so a stale QR code is not shown next to the error text.
        iv_qr_pic.setImageBitmap(null);
    }

    public void onUMEventStart() {
        // 记录页面起点时间
        stayStart = System.currentTimeMillis();
        UMEvent.onEvent(mContext, "PROC_loginUI");
    }

    public void onUMEventEnd() {
        // The elapsed milliseconds are cast to int and then divided by 1000 in integer division,
        // so 65,400 ms is reported as 65 seconds, under this class's name.
        UMEvent.onEvent(mContext, this.getClass().getName(), (int) (System.currentTimeMillis() - stayStart) / 1000);
    }

    @Override
    public View getFirstFocusView() {
        // Returns the app-login button only when it is visible; otherwise focus starts on the
        // privacy view.
        if (btn_app_login.getVisibility() == View.VISIBLE){
            return btn_app_login;
        } else {
            return privacyView.getFirstFocusView();
        }
    }

    @Override
    public boolean needNextFocusView(View view, int direction) {
        // True only for a left move from the refresh button, the same case that the root listener
        // hands to the next-focus listener.
        if (direction == View.FOCUS_LEFT && view == btn_refresh ){
            return true;
        }
        return false;
    }
}
