/*
 * Runs a multi-step password-retrieval flow inside a child fragment manager bound to the fl_core
 * frame. onCreateView inflates the layout, sets up that child manager, then initView shows the
 * first step and registers a close receiver on mContext, which onFinish unregisters. Each step
 * fragment gets this object as its callback through nextStep and calls back into nextStep, preStep
 * or clearStack to move forward, move back or leave. clearStack works on the enclosing manager
 * instead: it shows the account login page again and removes this fragment, and the close
 * broadcast triggers the same exit.
 */
package com.lordalia.stvgamesdk.plugin.widgets.loginmoudle;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lordalia.stvgamesdk.plugin.R;
import com.lordalia.stvgamesdk.plugin.framework.fragment.YTSFragment;
import com.lordalia.stvgamesdk.plugin.framework.fragment.YTSFragmentManager;
import com.lordalia.stvgamesdk.plugin.framework.fragment.YTSFragmentTransaction;
import com.lordalia.stvgamesdk.plugin.widgets.CustomFrameLayout;
import com.lordalia.stvgamesdk.plugin.widgets.CustomRelativeLayout;
import com.lordalia.stvgamesdk.plugin.widgets.FragmentCallback;
import com.lordalia.stvgamesdk.plugin.windows.BaseDialog;

/**
 * 登录模块 -- 忘记密码
 */
public class ForgetPasswordFragment extends YTSFragment implements FragmentCallback {

    private View view;

    private CustomRelativeLayout root_view;
    /**
     * Child manager that owns the step fragments; it is assigned in onCreateView, so nextStep,
     * preStep and getFirstFocusView need onCreateView to have run first.
     */
    YTSFragmentManager ytsFragmentManager;
    private Context mContext;
    LoginByYAccountFragment parentContainer;
    private BaseDialog dialog;
    /**
     * A single instance, so the receiver registered in initView is the same object unregistered in
     * onFinish; unregistering an instance that was never registered throws
     * IllegalArgumentException.
     */
    final CloseBroadcast closeBroadcast = new CloseBroadcast();

    public ForgetPasswordFragment(Context context) {
        this.mContext = context;
    }

    public ForgetPasswordFragment(Context mContext, BaseDialog dialog) {
        this(mContext);
        this.dialog = dialog;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.layout_retrieve_password_fragment, container, false);
        root_view = view.findViewById(R.id.root_view);
        CustomFrameLayout fl_core = view.findViewById(R.id.fl_core);
        // setUp must come before initView, because initView's nextStep call shows the first step
        // inside fl_core.
        ytsFragmentManager = getChildFragmentManager();
        ytsFragmentManager.setUp(fl_core);
        initView(view);
        return view;
    }

    private void initView(View view) {
        RetrievePasswordStep1Layout retrieveView = new RetrievePasswordStep1Layout(mContext);
        nextStep(retrieveView);
        IntentFilter filter = new IntentFilter(CloseBroadcast.ACTION);
        // Registered each time onCreateView runs; the matching unregister is in onFinish.
        mContext.registerReceiver(closeBroadcast, filter);
    }

    @Override
    public void onFinish() {
        super.onFinish();
        mContext.unregisterReceiver(closeBroadcast);
    }

    @Override
    public void onHide() {
        super.onHide();
    }

    public void setParentContainer(LoginByYAccountFragment loginByYAccountFragment) {
        this.parentContainer = loginByYAccountFragment;
    }

    @Override
    public void gotoYTSFragment(YTSFragment ytsFragment) {

    }

    @Override
    public void clearStack() {
        // Uses the manager that holds this fragment, not the child manager, so the account login
        // page is shown alongside this page and this page is removed, all in one commit.
        YTSFragmentTransaction transaction = getFragmentLayoutManager().beginTransaction();
        transaction.show(getFragmentLayoutManager().getYTSFragment(LoginByYAccountLayout.class), true);
        transaction.remove(this);
        transaction.commit();
    }

    @Override
    public View getFirstFocusView() {
        // Focus goes to whichever step is currently focused in the child manager, so it follows
        // the step the user is on.
        YTSFragment fragment = ytsFragmentManager.getFocusedFragment();
        return fragment.getFirstFocusView();
    }

    @Override
    public void nextStep(YTSFragment ytsFragment) {
        // Gives each of the five known step types this object as its callback; any other fragment
        // type is still shown, but without a callback.
        if (ytsFragment instanceof RetrievePasswordStep1Layout) {
            ((RetrievePasswordStep1Layout) ytsFragment).setForgetPasswordCallback(this);
        } else if (ytsFragment instanceof RetrievePasswordStep2Layout) {
            ((RetrievePasswordStep2Layout) ytsFragment).setForgetPasswordCallback(this);
        } else if (ytsFragment instanceof RetrievePasswordStep3Layout) {
            ((RetrievePasswordStep3Layout) ytsFragment).setForgetPasswordCallback(this);
        } else if (ytsFragment instanceof RetrievePasswordByPhoneLayout) {
            ((RetrievePasswordByPhoneLayout) ytsFragment).setForgetPasswordCallback(this);
        } else if (ytsFragment instanceof RetrievePasswordStep4Layout) {
            ((RetrievePasswordStep4Layout) ytsFragment).setForgetPasswordCallback(this);
        }
        ytsFragmentManager.show(ytsFragment);
    }

    @Override
    public void preStep(YTSFragment ytsFragment) {
        // The current top step is read before the transaction starts, so the step being left is
        // hidden while the given earlier step is shown, in one commit.
        YTSFragment topFr = ytsFragmentManager.getFocusedFragment();
        YTSFragmentTransaction ytsFragmentTransaction = ytsFragmentManager.beginTransaction();
        ytsFragmentTransaction.show(ytsFragment, true);
        ytsFragmentTransaction.hide(topFr);
        ytsFragmentTransaction.commit();
    }


    /**
     * A non-static inner class, so onReceive can reach the enclosing fragment's clearStack.
     */
    private class CloseBroadcast extends BroadcastReceiver {
        static final String ACTION = "com.lordalia.close.page";
        @Override
        public void onReceive(Context context, Intent intent) {
            // Needed before endsWith, since ACTION.endsWith("") is true and an empty action would
            // otherwise close the page.
            if (TextUtils.isEmpty(intent.getAction())) {
                return;
            }
            // This matches when the received action is a suffix of ACTION, e.g.
            // "com.lordalia.close.page" or "close.page".
            if (ACTION.endsWith(intent.getAction())) {
                ForgetPasswordFragment.this.clearStack();
            }
        }
    }

}
