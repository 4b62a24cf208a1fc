/*
 * A dialog listing ways to bind a visitor account: phone, the subject's own account, QQ and
 * WeChat. initView binds the rows, lets setShowItem make them visible and setBtn set their icons
 * and titles, then applies overrides that may hide WeChat or QQ. Each row opens its own binding
 * dialog and passes this dialog as the completion listener. When a binding finishes, onComplete
 * posts EventBindSuccess on RxBus and closes this dialog.
 */
package com.lordalia.stvgamesdk.plugin.windows;

import android.content.Context;
import android.content.res.Configuration;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lordalia.stvgamesdk.plugin.R;
import com.lordalia.stvgamesdk.plugin.event.RxBus;
import com.lordalia.stvgamesdk.plugin.event.bean.EventBindSuccess;
import com.lordalia.stvgamesdk.plugin.module.login.LoginBindWeChatFragmentDialog;
import com.lordalia.stvgamesdk.plugin.module.login.portrait.RegisterBindPortraitDialog;
import com.lordalia.stvgamesdk.plugin.module.login.presenter.RegisterBindDialog;
import com.lordalia.stvgamesdk.plugin.utils.DatConfigManager;
import com.lordalia.stvgamesdk.plugin.utils.DeviceState;
import com.lordalia.stvgamesdk.plugin.utils.PreferenceUitl;
import com.lordalia.stvgamesdk.plugin.utils.RecordStatusUtil;
import com.lordalia.stvgamesdk.plugin.utils.SubjectManager;
import com.lordalia.stvgamesdk.plugin.widgets.PercentLinearLayout;
import com.lordalia.stvgamesdk.plugin.widgets.PercentRelativeLayout;
import com.lordalia.stvgamesdk.plugin.widgets.loginmoudle.LoginBindByWechatLayout;
import com.lordalia.stvgamesdk.plugin.widgets.loginmoudle.LoginItemView;

import java.util.ArrayList;

/**
 * Implements LoginCompleteListener so that each child binding dialog can report success back here.
 */
public class LoginVisitorBindDialog extends BaseDialog implements View.OnClickListener, LoginTvDialog.LoginCompleteListener {
    /**
     * Created on the first click of the phone row and reused after that.
     */
    private UserReBindDialog userReBindDialog;
    private LoadingView loadingView;
    private LoginItemView login_xy_account;
    private LoginItemView login_qq;
    private LoginItemView login_phone;
    private LoginItemView login_weichat;
    private TextView tv_qq_group_hint;
    private TextView tv_account_bind_hint;
    private PreferenceUitl preferenceUitl;
    private ArrayList<View> itemList;
    private PercentRelativeLayout visitor_bind_title;
    private ImageView visitor_bind_line;
    private PercentLinearLayout ll_root;
    private ImageView xy_logo;
    /**
     * Read at the start of initView. It decides whether setShowItem adds the QQ row to the rows it
     * makes visible.
     */
    private boolean isExistQQSDK = false;

    public LoginVisitorBindDialog(@NonNull Context context) {
        super(context);
    }

    @Override
    public int getLayout() {
        if (DeviceState.getOrientation(getContext()) == Configuration.ORIENTATION_PORTRAIT) {
            return R.layout.layout_login_visitor_bind_portrait_dialog;
        }
        return R.layout.layout_login_visitor_bind_dialog_fragment;
    }

    @Override
    public void initView(View rootView) {
        isExistQQSDK = RecordStatusUtil.getInstance().isExistQQSdk();
        visitor_bind_title = (PercentRelativeLayout) rootView.findViewById(R.id.visitor_bind_title);
        visitor_bind_line = (ImageView) rootView.findViewById(R.id.visitor_bind_line);
        login_xy_account = (LoginItemView) rootView.findViewById(R.id.login_xy_account);
        login_qq = (LoginItemView) rootView.findViewById(R.id.login_qq);
        login_phone = (LoginItemView) rootView.findViewById(R.id.login_phone);
        login_weichat = (LoginItemView) rootView.findViewById(R.id.login_weichat);
        tv_qq_group_hint = (TextView) rootView.findViewById(R.id.tv_qq_group_hint);
        tv_account_bind_hint = (TextView) rootView.findViewById(R.id.tv_account_bind_hint);
        tv_account_bind_hint.setText(SubjectManager.getInstance().getLoginTips());
        xy_logo = (ImageView) rootView.findViewById(R.id.xy_logo);
        xy_logo.setImageResource(SubjectManager.getInstance().getXyLogo());
        login_xy_account.setOnClickListener(this);
        login_qq.setOnClickListener(this);
        login_phone.setOnClickListener(this);
        login_weichat.setOnClickListener(this);
        // Both hint texts are hidden, although the account hint's text is still set above.
        tv_qq_group_hint.setVisibility(View.GONE);
        tv_account_bind_hint.setVisibility(View.GONE);
        // Order matters here. setShowItem makes rows visible, and only afterwards can the youHao
        // check and the QQ config hide them. Calling setShowItem later would undo those hides.
        setShowItem();
        setBtn();
        boolean youHao = SubjectManager.getInstance().isYouHao();
        if (youHao) {
            login_weichat.setVisibility(View.GONE);
        }

        // The config flag has the final say over the QQ row. For example, with the QQ SDK present
        // but qqLogin false, the row ends up GONE. With the SDK absent but qqLogin true, it ends
        // up VISIBLE.
        if (DatConfigManager.getInstance().isQqLogin()) {
            login_qq.setVisibility(View.VISIBLE);
        } else {
            login_qq.setVisibility(View.GONE);
        }
    }

    /**
     * Collects the phone, account, QQ (only when the SDK exists), WeChat and title views, and runs
     * showItem on each. visitor_bind_line is not in the list, so its visibility is not touched.
     */
    private void setShowItem() {
        itemList = new ArrayList<>();
        itemList.add(login_phone);
        itemList.add(login_xy_account);
        if (isExistQQSDK) {
            itemList.add(login_qq);
        }
        itemList.add(login_weichat);
        itemList.add(visitor_bind_title);
        for (int i = 0; i < itemList.size(); i++) {
            View item = itemList.get(i);
            showItem(item);
        }

    }

    /**
     * Sets fixed icons and titles for the phone, WeChat and QQ rows. The account row's title and
     * icon come from SubjectManager.
     */
    private void setBtn() {
        login_weichat.setIcon(R.drawable.login_wechat_selected);
        login_weichat.setTitle("微信");
        login_phone.setIcon(R.drawable.login_phone_selected);
        login_phone.setTitle("手机号");
        login_xy_account.setTitle(SubjectManager.getInstance().getAccountDesc());
        login_xy_account.setIcon(SubjectManager.getInstance().getSquareIcon());
        login_qq.setIcon(R.drawable.icon_qq);
        login_qq.setTitle("QQ");
    }


    /**
     * Dispatches on the view id. The account row opens the portrait or landscape register-bind
     * dialog, the phone row reuses one UserReBindDialog, and the WeChat row builds a new dialog
     * and layout on every click.
     */
    @Override
    public void onClick(View v) {
        int vid = v.getId();
        if (vid == R.id.login_xy_account) {
            if (DeviceState.getOrientation(getContext()) == Configuration.ORIENTATION_PORTRAIT) {
                RegisterBindPortraitDialog r = new RegisterBindPortraitDialog(getContext(), this);
                r.show();
            } else {
                RegisterBindDialog re = new RegisterBindDialog(getContext(), this);
                re.show();
            }
        } else if (vid == R.id.login_qq) {
            loginBindQQ();
        } else if (vid == R.id.login_phone) {
            if (userReBindDialog == null) {
                userReBindDialog = new UserReBindDialog(mContext, this);
            }
            // Skips show when the reused dialog is already on screen, so it is never shown twice.
            if (!userReBindDialog.isShowing()) {
                userReBindDialog.show();
            }
        } else if (vid == R.id.login_weichat) {
            LoginBindWeChatFragmentDialog loginBindWeChatFragmentDialog = new LoginBindWeChatFragmentDialog(getContext(), this);
            LoginBindByWechatLayout loginBindWeChatFragment = new LoginBindByWechatLayout(mContext);
            loginBindWeChatFragmentDialog.setYtsFragment(loginBindWeChatFragment);
            loginBindWeChatFragmentDialog.show();
        }
    }

    /**
     * Caches the preferences instance, then opens the QQ bind dialog with this dialog as its
     * listener.
     */
    private void loginBindQQ() {
        preferenceUitl = PreferenceUitl.getInstance(getContext());
        LoginBindQQDialog loginBindQQDialog = new LoginBindQQDialog(getContext(),this);
        loginBindQQDialog.show();
    }


    /**
     * Creates the LoadingView lazily, once, and shows it only if it is not already showing.
     */
    @Override
    public void showLoadingView() {
        if (loadingView == null) {
            loadingView = new LoadingView(mContext);
        }
        if (!loadingView.isShowing()) {
            loadingView.show();
        }
    }

    @Override
    public void hideLoadingView() {
        if (loadingView != null && loadingView.isShowing()) {
            loadingView.dismiss();
        }
    }


    /**
     * Ignores null. It changes only GONE views to VISIBLE and leaves INVISIBLE views as they are.
     */
    public void showItem(View v) {
        if (v != null && v.getVisibility() == View.GONE) {
            v.setVisibility(View.VISIBLE);
        }
    }


    /**
     * Posts the bind-success event before dismissing, so RxBus subscribers hear of the binding
     * even though this dialog closes.
     */
    @Override
    public void onComplete() {
        RxBus.getDefault().post(new EventBindSuccess());
        dismiss();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        dismiss();
    }
}
