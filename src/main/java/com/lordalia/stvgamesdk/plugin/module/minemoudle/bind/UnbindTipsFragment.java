/*
 * Shows a configurable confirmation screen for unbinding, with an icon, a message, a title and two
 * buttons. Their values are set through chained setters before the screen is shown and are applied
 * in onShow. Confirm hands the click to the supplied ConfirmCallback, while cancel, the top bar's
 * back action and the back key all go through dismiss, which returns to the previous fragment.
 * While the view exists, the screen listens on RxBus for EventUnbindSuccess and then jumps back to
 * MineFragment, removing this screen and any added bind-email or bind-phone screens in one
 * transaction. The subscription is released in onFinish.
 */
package com.lordalia.stvgamesdk.plugin.module.minemoudle.bind;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.lordalia.stvgamesdk.plugin.R;
import com.lordalia.stvgamesdk.plugin.core.BaseFragment;
import com.lordalia.stvgamesdk.plugin.event.RxBus;
import com.lordalia.stvgamesdk.plugin.event.bean.EventUnbindSuccess;
import com.lordalia.stvgamesdk.plugin.framework.fragment.YTSFragment;
import com.lordalia.stvgamesdk.plugin.framework.fragment.YTSFragmentTransaction;
import com.lordalia.stvgamesdk.plugin.module.minemoudle.ConfirmCallback;
import com.lordalia.stvgamesdk.plugin.module.minemoudle.home.MineFragment;
import com.lordalia.stvgamesdk.plugin.widgets.CustomRelativeLayout;
import com.lordalia.stvgamesdk.plugin.widgets.base.OnFocusSearchListener;
import com.lordalia.stvgamesdk.plugin.windows.ScoreTopBarLayout;

import rx.Subscription;
import rx.functions.Action1;

public class UnbindTipsFragment extends BaseFragment {

    private ImageView iconTip;
    private TextView tvTip;
    private TextView btnCancel;
    private Button btnConfirm;

    private ScoreTopBarLayout top_back;
    private CustomRelativeLayout rl_root;

    /**
     * Drawable resource id for the tip icon; the default 0 means none, and onShow loads it only
     * when it is positive.
     */
    private int icon;
    /**
     * These texts are applied in onShow only when non-empty, so null or empty leaves the layout's
     * own text in place.
     */
    private String txtTip;
    private String title;
    private String confirm;
    private String cancel;
    /**
     * Receives the clicked confirm button; when null, pressing confirm does nothing.
     */
    private ConfirmCallback confirmCallback;
    /**
     * Screen that dismiss shows again; if it is never set, dismiss does nothing and the back key
     * leaves this screen open.
     */
    private YTSFragment previousFragment;
    private Subscription unbindSubscription;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View mView = inflater.inflate(R.layout.fragment_unbind_tips, container, false);
        initView(mView);
        return mView;
    }

    public void initView(View mView) {
        rl_root = (CustomRelativeLayout) mView.findViewById(R.id.rl_root);
        iconTip = (ImageView) mView.findViewById(R.id.icon_tip);
        tvTip = (TextView) mView.findViewById(R.id.tv_tip);
        btnConfirm = (Button) mView.findViewById(R.id.btn_confirm);
        btnCancel = (Button) mView.findViewById(R.id.btn_cancel);
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        btnConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (confirmCallback != null) {
                    confirmCallback.onConfirm(v);
                }
            }
        });

        top_back = (ScoreTopBarLayout) mView.findViewById(R.id.top_back);
        top_back.setTitleAndBack("", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        // Returning the focused view itself blocks the move, so focus cannot leave confirm to the
        // left or either button upward. Other moves return null.
        rl_root.setOnFocusSearchListener(new OnFocusSearchListener() {
            @Override
            public View focusSearch(View focusView, int direction) {
                if (focusView == btnConfirm && direction == View.FOCUS_LEFT) return focusView;
                if ((focusView == btnConfirm || focusView == btnCancel) && direction == View.FOCUS_UP)
                    return focusView;
                return null;
            }
        });
        // Subscribed on each view creation and kept in a field so onFinish can unsubscribe it.
        unbindSubscription = RxBus.getDefault().toObservable(EventUnbindSuccess.class).subscribe(new Action1<EventUnbindSuccess>() {
            @Override
            public void call(EventUnbindSuccess eventUnbindSuccess) {
                YTSFragment mMineFragment = getFragment(MineFragment.class);
                YTSFragment bindEmailFragment = getFragment(BindEmailFragment.class);
                YTSFragment bindPhoneFragment = getFragment(BindPhoneFragment.class);
                // One transaction shows MineFragment and removes this screen together with
                // whichever bind screens are still added, so the user lands on the mine screen
                // directly. The null and isAdded checks skip bind screens that were never opened
                // or are already gone.
                YTSFragmentTransaction mTransaction = getFragmentLayoutManager().beginTransaction();
                mTransaction.show(mMineFragment, true);
                mTransaction.remove(UnbindTipsFragment.this);
                if (bindEmailFragment != null && bindEmailFragment.isAdded()) {
                    mTransaction.remove(bindEmailFragment);
                }
                if (bindPhoneFragment != null && bindPhoneFragment.isAdded()) {
                    mTransaction.remove(bindPhoneFragment);
                }
                mTransaction.commit();
            }
        });
    }


    @Override
    public void onFinish() {
        // The null check and the reset to null make a second onFinish call do nothing.
        if (unbindSubscription != null) {
            unbindSubscription.unsubscribe();
            unbindSubscription = null;
        }
        super.onFinish();
    }

    private YTSFragment getFragment(Class clz) {
        return getFragmentLayoutManager().getYTSFragment(clz);
    }

    private void dismiss() {
        // The previous screen is shown and this one removed in a single commit.
        if (previousFragment != null) {
            YTSFragmentTransaction mTransaction = getFragmentLayoutManager().beginTransaction();
            mTransaction.show(previousFragment, true);
            mTransaction.remove(UnbindTipsFragment.this);
            mTransaction.commit();
        }
    }

    @Override
    public void onShow() {
        super.onShow();
        // Runs each time the screen is shown, so values from setters called before showing take
        // effect here.
        if (icon > 0) {
            Glide.with(mContext).load(icon).into(iconTip);
        }
        if (!TextUtils.isEmpty(txtTip)) {
            tvTip.setText(txtTip);
        }
        if (!TextUtils.isEmpty(confirm)) {
            btnConfirm.setText(confirm);
        }
        if (!TextUtils.isEmpty(cancel)) {
            btnCancel.setText(cancel);
        }
        if (!TextUtils.isEmpty(title)) {
            top_back.setTitleText(title);
        }
    }

    public UnbindTipsFragment setIconTip(int icon) {
        this.icon = icon;
        return this;
    }

    public UnbindTipsFragment setTvTip(String txtTip) {
        this.txtTip = txtTip;
        return this;
    }

    public UnbindTipsFragment setTitle(String title) {
        this.title = title;
        return this;
    }

    public UnbindTipsFragment setBtnConfirm(String confirm) {
        this.confirm = confirm;
        return this;
    }

    public UnbindTipsFragment setBtnCancel(String cancel) {
        this.cancel = cancel;
        return this;
    }

    public UnbindTipsFragment setConfirmCallback(ConfirmCallback confirmCallback) {
        this.confirmCallback = confirmCallback;
        return this;
    }

    public UnbindTipsFragment setPreviousFragment(YTSFragment previousFragment) {
        this.previousFragment = previousFragment;
        return this;
    }

    @Override
    public boolean onBackPressed() {
        dismiss();
        // The back press is always reported as handled, even when dismiss has no previous fragment
        // to return to.
        return true;
    }

}
