/*
 * Hosts the account-login screen inside its own child fragment manager and routes navigation among
 * the login and password-retrieval steps. onCreateView inflates the container, binds the child
 * manager to the fl_core frame and shows a LoginByYAccountLayout as the first child. Step screens
 * call back through the FragmentCallback methods: nextStep wires a retrieval step back to this
 * object and shows it, and preStep swaps the focused child for an earlier one. clearStack works on
 * the outer manager rather than the child one. Focus queries are forwarded to whichever child
 * currently holds focus.
 */
package com.lordalia.stvgamesdk.plugin.widgets.loginmoudle;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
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

public class LoginByYAccountFragment extends YTSFragment implements FragmentCallback {

    private Context mContext;
    private View view;
    /**
     * Child manager assigned in onCreateView, so nextStep, preStep and getFirstFocusView need the
     * view to have been created first.
     */
    YTSFragmentManager ytsFragmentManager;
    private BaseDialog dialog;
    private LoginByYAccountLayout loginByYAccountLayout;
    private CustomRelativeLayout root_view;

    public LoginByYAccountFragment(Context context, BaseDialog baseDialog, boolean isSplitScreen) {
        this.mContext = context;
        this.dialog = baseDialog;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.layout_xy_login_fragment, container, false);
        root_view = view.findViewById(R.id.root_view);
        CustomFrameLayout customFrameLayout = view.findViewById(R.id.fl_core);
        // setUp must bind the frame before initView calls show, since the child manager places its
        // screens in that frame.
        ytsFragmentManager = this.getChildFragmentManager();
        ytsFragmentManager.setUp(customFrameLayout);
        initView(view);
        return view;
    }

    private void initView(View view) {
        // The child gets the same dialog so it can show and hide the loading view, and this object
        // as parent so it can route focus-left and retrieval screens back here.
        loginByYAccountLayout = new LoginByYAccountLayout(mContext, dialog, false);
        loginByYAccountLayout.setParentContainer(this);
        ytsFragmentManager.show(loginByYAccountLayout);
    }

    @Override
    public void gotoYTSFragment(YTSFragment youTSfragment) {

    }

    @Override
    public void nextStep(YTSFragment fragment) {
        // Each retrieval step type receives this object as its callback so its forward and back
        // actions return through nextStep and preStep; any other fragment type is shown without a
        // callback.
        if (fragment instanceof RetrievePasswordStep1Layout) {
            ((RetrievePasswordStep1Layout) fragment).setForgetPasswordCallback(this);
        } else if (fragment instanceof RetrievePasswordStep2Layout) {
            ((RetrievePasswordStep2Layout) fragment).setForgetPasswordCallback(this);
        } else if (fragment instanceof RetrievePasswordStep3Layout) {
            ((RetrievePasswordStep3Layout) fragment).setForgetPasswordCallback(this);
        } else if (fragment instanceof RetrievePasswordByPhoneLayout) {
            ((RetrievePasswordByPhoneLayout) fragment).setForgetPasswordCallback(this);
        } else if (fragment instanceof RetrievePasswordStep4Layout) {
            ((RetrievePasswordStep4Layout) fragment).setForgetPasswordCallback(this);
        }
        ytsFragmentManager.show(fragment);
    }

    @Override
    public void preStep(YTSFragment fragment) {
        // The focused child is captured before the transaction so the hide targets the screen
        // being left, not the one being shown.
        YTSFragment focusedFragment = ytsFragmentManager.getFocusedFragment();
        YTSFragmentTransaction ytsFragmentTransaction = ytsFragmentManager.beginTransaction();
        ytsFragmentTransaction.show(fragment, true);
        ytsFragmentTransaction.hide(focusedFragment);
        ytsFragmentTransaction.commit();
    }

    @Override
    public View getFirstFocusView() {
        // Assumes some child holds focus and delegates the choice of view to it.
        YTSFragment focusedFragment = ytsFragmentManager.getFocusedFragment();
        return focusedFragment.getFirstFocusView();
    }

    @Override
    public boolean onBackPressed() {
        return super.onBackPressed();
    }

    @Override
    public void clearStack() {
        // Uses the manager this fragment itself lives in, not the child one: it looks up the
        // LoginByYAccountLayout there by class, shows it, and hides this whole container in one
        // commit.
        YTSFragmentTransaction beginTransaction = this.getFragmentLayoutManager().beginTransaction();
        beginTransaction.show(getFragmentLayoutManager().getYTSFragment(LoginByYAccountLayout.class), true);
        beginTransaction.hide(this);
        beginTransaction.commit();
    }
}
