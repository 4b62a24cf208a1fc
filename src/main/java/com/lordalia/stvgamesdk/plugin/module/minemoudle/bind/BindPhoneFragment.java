/*
 * Shows the bound phone number in masked form and offers to change or unbind it. Change opens a
 * PhoneConfirmDialog in confirm mode straight away. Unbind swaps to a reused UnbindTipsFragment
 * first, and its confirm callback opens the dialog in relieve mode with the action text "解除". Both
 * dialogs get the number set through setLastPhone before the fragment is shown. An RxBus
 * subscription held only between onShow and onHide returns the screen to MineFragment when an
 * EventAccountBind arrives.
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
import com.lordalia.stvgamesdk.plugin.module.minemoudle.home.MineFragment;
import com.lordalia.stvgamesdk.plugin.utils.StringUtils;
import com.lordalia.stvgamesdk.plugin.widgets.CustomRelativeLayout;
import com.lordalia.stvgamesdk.plugin.widgets.base.OnFocusSearchListener;
import com.lordalia.stvgamesdk.plugin.windows.PhoneConfirmDialog;
import com.lordalia.stvgamesdk.plugin.windows.ScoreTopBarLayout;

import rx.Subscription;
import rx.functions.Action1;

public class BindPhoneFragment extends BaseFragment {

    private Button btuChangeBind;
    private TextView tvTips;
    /**
     * Set from outside through setLastPhone; masked in onShow and handed to both dialogs.
     */
    private String lastPhone;
    /**
     * Built once in initView and reused, so repeated unbind clicks show the same instance again
     * instead of adding a new one.
     */
    private UnbindTipsFragment unbindTipsFragment;
    private CustomRelativeLayout root_focus_view;

    private Subscription subscription;
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_bind_phone, container, false);
        initView(view);
        return view;
    }

    private void initView(View view) {
        unbindTipsFragment = new UnbindTipsFragment();
        root_focus_view = (CustomRelativeLayout) view.findViewById(R.id.root_focus_view);
        tvTips = (TextView) view.findViewById(R.id.tv_bind_phone_tips);
        btuChangeBind = (Button) view.findViewById(R.id.btu_change_bind);
        // Kept local, since only its click listener and the focus rule below need it.
        Button btuRelieveBind = (Button) view.findViewById(R.id.btu_relieve_bind);
        ScoreTopBarLayout score_top_bar = (ScoreTopBarLayout) view.findViewById(R.id.top_back);
        score_top_bar.setTitleAndBack("绑定手机", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        btuChangeBind.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PhoneConfirmDialog dialog = new PhoneConfirmDialog(mContext);
                dialog.setCurrentType(PhoneConfirmDialog.TYPE_CONFIRM_PHONE);
                dialog.setLastPhone(lastPhone);
                dialog.show();
            }
        });

        btuRelieveBind.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the title and callback are set here, each time just before the tips
                // fragment is shown.
                unbindTipsFragment.setTitle("解绑手机号");
                unbindTipsFragment.setConfirmCallback(new ConfirmCallback() {
                    @Override
                    public void onConfirm(View previousView) {
                        PhoneConfirmDialog dialog = new PhoneConfirmDialog(mContext);
                        dialog.setCurrentType(PhoneConfirmDialog.TYPE_CONFIRM_RELIEVE_PHONE);
                        dialog.setLastPhone(lastPhone);
                        dialog.setNextText("解除");
                        dialog.show();
                    }
                }).setPreviousFragment(BindPhoneFragment.this);

                // The first click adds the tips fragment to the root; later clicks show the
                // already-added one. This fragment is hidden, not removed, and given as the
                // previous fragment.
                YTSFragmentTransaction transaction1 = getFragmentLayoutManager().beginTransaction();
                if (unbindTipsFragment.isAdded()) {
                    transaction1.show(unbindTipsFragment, true);
                } else {
                    transaction1.add(getFragmentLayoutManager().getRoot(), unbindTipsFragment, true);
                }

                transaction1.hide(BindPhoneFragment.this);
                transaction1.commit();
            }
        });
        // Returning the focused view blocks the move: left from the change button and up from
        // either button. Other directions return null and are left to the layout.
        root_focus_view.setOnFocusSearchListener(new OnFocusSearchListener(){
            @Override
            public View focusSearch(View focused, int direction) {
                if (focused == btuChangeBind && direction == View.FOCUS_LEFT)
                    return focused;
                if ((focused == btuChangeBind ||focused==btuRelieveBind) && direction == View.FOCUS_UP)
                    return focused;
                return null;
            }
        });
    }

    @Override
    public void onShow() {
        super.onShow();

        // Passes the fixed arguments 3 and 4 together with lastPhone; the masked result fills the
        // tips text.
        String star = StringUtils.getStarString3(lastPhone, 3, 4);

        tvTips.setText(String.format("账号已绑定: %s", star));

        UCUserInfo ucUserInfo = UCUserInfo.getUcUserInfo(mContext);
        if (ucUserInfo != null) {
            String nickName = ucUserInfo.getNickName();
            if (!TextUtils.isEmpty(nickName)) {

            }

        }
        // Every show puts initial focus on the change button.
        getFirstFocusView().requestFocus();

        // Resubscribed on every show and unsubscribed in onHide, so only events that arrive while
        // the fragment is visible trigger dismiss.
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
        // The null check covers a hide that happens before any show has created a subscription.
        if (subscription!=null)
            subscription.unsubscribe();
    }

    public void setLastPhone(String lastPhone) {
        this.lastPhone = lastPhone;
    }


    /**
     * Shows MineFragment and removes this fragment within the same transaction, so both changes
     * are applied together.
     */
    private void dismiss() {
        YTSFragment oldFragment = getFragmentLayoutManager().getYTSFragment(MineFragment.class);
        YTSFragmentTransaction transaction = getFragmentLayoutManager().beginTransaction();//开启一个事务
        transaction.show(oldFragment, true);
        transaction.remove(BindPhoneFragment.this);

        transaction.commit();

    }

    @Override
    public View getFirstFocusView() {
        return btuChangeBind;
    }

    /**
     * Consumes the back key by returning true after going back to MineFragment.
     */
    @Override
    public boolean onBackPressed() {
        dismiss();
        return true;
    }
}
