/*
 * Shows a prompt that offers ways to bind the current account (account, QQ, phone number or
 * WeChat) or to keep playing without binding, with the layout chosen by screen orientation.
 * initView finds the views, makes them visible, hides WeChat or QQ where configuration says so,
 * wires every option to onClick and sets their icons and titles. Each bind option opens its own
 * dialog and passes this one as the LoginCompleteListener, so a finished bind calls onComplete and
 * closes this prompt. Choosing to keep playing notifies the optional BindOnClickListener and
 * dismisses.
 */
package com.lordalia.stvgamesdk.plugin.windows;

import android.content.Context;
import android.content.res.Configuration;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.Button;

import com.lordalia.stvgamesdk.plugin.R;
import com.lordalia.stvgamesdk.plugin.module.login.LoginBindWeChatFragmentDialog;
import com.lordalia.stvgamesdk.plugin.module.login.portrait.RegisterBindPortraitDialog;
import com.lordalia.stvgamesdk.plugin.module.login.presenter.RegisterBindDialog;
import com.lordalia.stvgamesdk.plugin.utils.DatConfigManager;
import com.lordalia.stvgamesdk.plugin.utils.DeviceState;
import com.lordalia.stvgamesdk.plugin.utils.PreferenceUitl;
import com.lordalia.stvgamesdk.plugin.utils.QQLoginHelper;
import com.lordalia.stvgamesdk.plugin.utils.RecordStatusUtil;
import com.lordalia.stvgamesdk.plugin.utils.SubjectManager;
import com.lordalia.stvgamesdk.plugin.widgets.PercentLinearLayout;
import com.lordalia.stvgamesdk.plugin.widgets.loginmoudle.LoginBindByWechatLayout;
import com.lordalia.stvgamesdk.plugin.widgets.loginmoudle.LoginItemView;

import java.util.ArrayList;

public class VisitorPayBindHintDialog extends BaseDialog implements View.OnClickListener, LoginTvDialog.LoginCompleteListener {
    private Button login_visitor_play;
    private LoginItemView login_xy_account;
    private LoginItemView login_qq;
    private LoginItemView login_phone;
    private LoginItemView login_weichat;

    private PercentLinearLayout visitor_bind_hint;

    private ArrayList<View> itemList;
    private PreferenceUitl preferenceUitl;

    private UserReBindDialog userReBindDialog;
    /**
     * Read from RecordStatusUtil in initView; it decides only whether setShowItem un-hides the QQ
     * item, while DatConfigManager later sets its final visibility.
     */
    private boolean isExistQQSDK = false;
    private QQLoginHelper qqLoginHelper;

    public VisitorPayBindHintDialog(@NonNull Context context) {
        super(context);
        preferenceUitl = PreferenceUitl.getInstance(getContext());
    }

    @Override
    public int getLayout() {
        // The same orientation check is repeated in onClick, so portrait shows the portrait layout
        // and opens the portrait register dialog.
        if (DeviceState.getOrientation(getContext()) == Configuration.ORIENTATION_PORTRAIT) {
            return R.layout.layout_login_visitor_bind_portrait_dialog;
        } else {
            return R.layout.layout_login_visitor_bind_dialog_fragment;
        }
    }

    @Override
    public void initView(View rootView) {
        // Must be read before setShowItem runs, because that method consults this flag when it
        // builds its item list.
        isExistQQSDK = RecordStatusUtil.getInstance().isExistQQSdk();
        login_visitor_play = (Button) rootView.findViewById(R.id.login_visitor_play);
        login_xy_account = (LoginItemView) rootView.findViewById(R.id.login_xy_account);
        login_qq = (LoginItemView) rootView.findViewById(R.id.login_qq);
        login_phone = (LoginItemView) rootView.findViewById(R.id.login_phone);
        login_weichat = (LoginItemView) rootView.findViewById(R.id.login_weichat);
        visitor_bind_hint = (PercentLinearLayout) rootView.findViewById(R.id.visitor_bind_hint);

        // Order matters: setShowItem turns items visible first, and the checks below then hide
        // WeChat and set QQ; running setShowItem afterwards would undo those checks.
        setShowItem();
        if (SubjectManager.getInstance().isYouHao()) {
            login_weichat.setVisibility(View.GONE);
        }
        // QQ ends up visible whenever DatConfigManager allows QQ login, whatever isExistQQSDK
        // held.
        if (DatConfigManager.getInstance().isQqLogin()) {
            login_qq.setVisibility(View.VISIBLE);
        } else {
            login_qq.setVisibility(View.GONE);
        }

        login_visitor_play.setOnClickListener(this);
        login_xy_account.setOnClickListener(this);
        login_qq.setOnClickListener(this);
        login_phone.setOnClickListener(this);
        login_weichat.setOnClickListener(this);

        setBtn();
    }

    private void setBtn() {
        login_weichat.setIcon(R.drawable.login_wechat_selected);
        login_weichat.setTitle("微信");

        login_phone.setIcon(R.drawable.login_phone_selected);
        login_phone.setTitle("手机号");

        // Unlike the other items, this title and icon come from SubjectManager rather than fixed
        // strings and drawables.
        login_xy_account.setTitle(SubjectManager.getInstance().getAccountDesc());
        login_xy_account.setIcon(SubjectManager.getInstance().getSquareIcon());

        login_qq.setIcon(R.drawable.icon_qq);
        login_qq.setTitle("QQ");
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.login_xy_account) {
            if (DeviceState.getOrientation(getContext()) == Configuration.ORIENTATION_PORTRAIT) {
                // Passing this as the listener lets the register dialog call onComplete, which
                // closes this prompt too.
                new RegisterBindPortraitDialog(getContext(), this).show();
            } else {
                new RegisterBindDialog(getContext(), this).show();
            }
        } else if (v.getId() == R.id.login_qq) {
            loginBindQQ();
        } else if (v.getId() == R.id.login_phone) {
            // One UserReBindDialog is created on first tap and reused; the isShowing check stops
            // repeated taps from showing it twice.
            if (userReBindDialog == null) {
                userReBindDialog = new UserReBindDialog(mContext);
            }
            if (!userReBindDialog.isShowing()) {
                userReBindDialog.show();
            }

        } else if (v.getId() == R.id.login_weichat) {
            // A new WeChat bind dialog and layout are built on every tap, unlike the reused phone
            // dialog.
            LoginBindWeChatFragmentDialog dialog = new LoginBindWeChatFragmentDialog(getContext(), this);
            dialog.setYtsFragment(new LoginBindByWechatLayout(mContext));
            dialog.show();
        } else if (v.getId() == R.id.login_visitor_play) {
            //继续游戏
            if (listener != null) {
                // The listener is null unless setBindOnClickListener was called; the dialog is
                // dismissed either way.
                listener.bindCancle();
            }
            dismiss();
        }
    }

    private void setShowItem() {
        // A fresh list is built on each call; QQ is only included when the QQ SDK flag is set.
        itemList = new ArrayList<>();
        itemList.add(login_phone);
        itemList.add(login_xy_account);
        if (isExistQQSDK) {
            itemList.add(login_qq);
        }
        itemList.add(login_weichat);
        itemList.add(login_visitor_play);
        itemList.add(visitor_bind_hint);

        // Nulls are skipped by showItem, so any view missing from the chosen layout is ignored.
        for (int i = 0; i < itemList.size(); i++) {
            showItem(itemList.get(i));
        }
    }

    /**
     * QQ登录
     */
    private void loginBindQQ() {
        new LoginBindQQDialog(getContext(), this).show();
    }

    private LoadingView loadingView;

    @Override
    public void showLoadingView() {
        // Created lazily on first use and reused afterwards; the isShowing check avoids showing it
        // twice.
        if (loadingView == null) {
            loadingView = new LoadingView(mContext);
        }
        if (!loadingView.isShowing()) {
            loadingView.show();
        }
    }

    @Override
    public void hideLoadingView() {
        // Does nothing if the loading view was never created or is already hidden.
        if (loadingView != null && loadingView.isShowing()) {
            loadingView.dismiss();
        }
    }

    public void showItem(View v) {
        // Only GONE becomes VISIBLE; INVISIBLE views are left as they are.
        if (v != null && v.getVisibility() == View.GONE) {
            v.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onComplete() {
        // Called back by the bind dialogs when a bind succeeds, closing this prompt.
        dismiss();
    }


    public interface BindOnClickListener {
        public void bindCancle();
    }

    private BindOnClickListener listener;

    /**
     * Must be set before the user taps the keep-playing option to receive bindCancle.
     */
    public void setBindOnClickListener(BindOnClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
    }
}
