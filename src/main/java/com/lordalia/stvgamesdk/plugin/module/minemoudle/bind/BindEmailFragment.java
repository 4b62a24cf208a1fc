/*
 * Shows the bound email in masked form and offers to change or unbind it. Change opens an
 * EmailUpdateDialog in change mode at once. Unbind first swaps to a reused UnbindTipsFragment,
 * whose confirm callback opens the dialog in relieve mode. Both dialogs receive the address set
 * through setLastEmail, which must hold a non-null value before the fragment is shown. While
 * shown, the fragment listens on RxBus for EventAccountBind and goes back to MineFragment when one
 * arrives; onHide drops that listener.
 */
package com.lordalia.stvgamesdk.plugin.module.minemoudle.bind;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.lordalia.stvgamesdk.plugin.R;
import com.lordalia.stvgamesdk.plugin.bean.UCUserInfo;
import com.lordalia.stvgamesdk.plugin.core.BaseFragment;
import com.lordalia.stvgamesdk.plugin.event.RxBus;
import com.lordalia.stvgamesdk.plugin.event.bean.EventAccountBind;
import com.lordalia.stvgamesdk.plugin.framework.fragment.YTSFragment;
import com.lordalia.stvgamesdk.plugin.framework.fragment.YTSFragmentTransaction;
import com.lordalia.stvgamesdk.plugin.module.minemoudle.ConfirmCallback;
import com.lordalia.stvgamesdk.plugin.module.minemoudle.email.EmailUpdateDialog;
import com.lordalia.stvgamesdk.plugin.module.minemoudle.home.MineFragment;
import com.lordalia.stvgamesdk.plugin.utils.StringUtils;
import com.lordalia.stvgamesdk.plugin.widgets.CustomRelativeLayout;
import com.lordalia.stvgamesdk.plugin.widgets.base.OnFocusSearchListener;
import com.lordalia.stvgamesdk.plugin.windows.ScoreTopBarLayout;

import rx.Subscription;
import rx.functions.Action1;

public class BindEmailFragment extends BaseFragment {

    private TextView tvTips;
    private Button btuChangeBind, btuRelieveBind;
    private CustomRelativeLayout root_focus_view;
    /**
     * Created once per view creation and reused across unbind clicks, so each click reconfigures
     * the same instance and the transaction shows it again rather than adding another copy.
     */
    private UnbindTipsFragment unbindTipsFragment;
    /**
     * Supplied from outside; read by onShow for the masked text and passed to both dialogs.
     */
    private String lastEmail;
    private Subscription subscription;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_bind_email, container, false);
        initView(view);
        return view;
    }

    private void initView(View view) {
        unbindTipsFragment = new UnbindTipsFragment();
        root_focus_view = (CustomRelativeLayout) view.findViewById(R.id.root_focus_view);
        tvTips = (TextView) view.findViewById(R.id.tv_bind_email_tips);
        btuChangeBind = (Button) view.findViewById(R.id.btu_change_bind);
        btuRelieveBind = (Button) view.findViewById(R.id.btu_relieve_bind);
        ScoreTopBarLayout top_bar = (ScoreTopBarLayout) view.findViewById(R.id.top_back);

        top_bar.setTitleAndBack("绑定邮箱", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        btuChangeBind.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EmailUpdateDialog dialog = new EmailUpdateDialog(mContext);
                dialog.setCurrentType(EmailUpdateDialog.TYPE_BIND_EMAIL_CHANGE);
                dialog.setLastEmail(lastEmail);
                dialog.show();
            }
        });

        btuRelieveBind.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Text, title and callback are set again on every click, right before the tips
                // fragment is shown.
                unbindTipsFragment.setTvTip("解绑成功后，此账号将无法使用该邮箱找回密码。");
                unbindTipsFragment.setTitle("解绑邮箱");
                unbindTipsFragment.setConfirmCallback(new ConfirmCallback() {
                    @Override
                    public void onConfirm(View previousView) {
                        EmailUpdateDialog dialog = new EmailUpdateDialog(mContext);
                        dialog.setCurrentType(EmailUpdateDialog.TYPE_BIND_RELIEVE);
                        dialog.setLastEmail(lastEmail);
                        dialog.show();
                    }
                }).setPreviousFragment(BindEmailFragment.this);


                // The tips fragment is added to the root on first use and only shown afterwards.
                // This fragment is hidden rather than removed and passed as the previous fragment,
                // so it stays in place behind the tips.
                YTSFragmentTransaction transaction1 = getFragmentLayoutManager().beginTransaction();
                if (unbindTipsFragment.isAdded()) {
                    transaction1.show(unbindTipsFragment, true);
                } else {
                    transaction1.add(getFragmentLayoutManager().getRoot(), unbindTipsFragment, true);
                }

                transaction1.hide(BindEmailFragment.this);
                transaction1.commit();
            }
        });
        // Returning the focused view keeps focus put: this stops leftward moves from the change
        // button and upward moves from either button. Every other move returns null and is left to
        // the layout.
        root_focus_view.setOnFocusSearchListener(new OnFocusSearchListener() {
            @Override
            public View focusSearch(View focused, int direction) {
                if (focused == btuChangeBind && direction == View.FOCUS_LEFT)
                    return focused;
                if ((focused == btuChangeBind || focused == btuRelieveBind) && direction == View.FOCUS_UP)
                    return focused;
                return null;
            }
        });
    }

    @Override
    public void onShow() {
        super.onShow();
        String star = StringUtils.getStarString3(lastEmail, 1, lastEmail.length() - lastEmail.indexOf('@') + 1);
        tvTips.setText(String.format("账号已绑定: %s", star));
        UCUserInfo ucUserInfo = UCUserInfo.getUcUserInfo(mContext);
        if (ucUserInfo != null) {
            String nickName = ucUserInfo.getNickName();
            if (!TextUtils.isEmpty(nickName)) {

            }

        }

        // The change button receives focus each time the fragment is shown.
        getFirstFocusView().requestFocus();
        // A new subscription is made on every show and released in onHide, so only bind events
        // that arrive while the fragment is visible close it.
        subscription = RxBus.getDefault().toObservable(EventAccountBind.class).subscribe(new Action1<EventAccountBind>() {
            @Override
            public void call(EventAccountBind eventAccountBind) {
                dismiss();
            }
        });
    }

    @Override
    public void onHide() {
        super.onHide();
        if (subscription != null)
            subscription.unsubscribe();
    }

    /**
     * MineFragment is shown and this fragment removed in one commit, so the screen goes back as a
     * single step.
     */
    private void dismiss() {
        YTSFragment oldFragment = getFragmentLayoutManager().getYTSFragment(MineFragment.class);

        YTSFragmentTransaction transaction = getFragmentLayoutManager().beginTransaction();//开启一个事务
        transaction.show(oldFragment, true);
        transaction.remove(BindEmailFragment.this);

        transaction.commit();
    }

    public void setLastEmail(String lastEmail) {
        this.lastEmail = lastEmail;
    }

    @Override
    public View getFirstFocusView() {
        return btuChangeBind;
    }

    /**
     * Returns true so the back key is consumed after going back to MineFragment.
     */
    @Override
    public boolean onBackPressed() {
        dismiss();
        return true;
    }
}
