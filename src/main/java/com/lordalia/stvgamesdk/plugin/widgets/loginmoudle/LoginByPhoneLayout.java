/*
 * Hosts the phone login's pages in the child container fl_core, with the code page shown first.
 * This class is the pages' FragmentCallback, and the password and set-password pages are switched
 * in through its gotoYTSFragment. The pages reach back into it for the shared typed number, the
 * privacy tick and the code page instance. Their parent and callback setters must point at this
 * object before the pages are used. Back from the password page returns to the code page; any
 * other Back is left to the caller.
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
import com.lordalia.stvgamesdk.plugin.utils.LOG;
import com.lordalia.stvgamesdk.plugin.widgets.FragmentCallback;
import com.lordalia.stvgamesdk.plugin.widgets.PrivacyView;
import com.lordalia.stvgamesdk.plugin.windows.BaseDialog;

/**
 * The plain phone login page: the SMS code page or the password page in fl_core (they share the
 * typed number) above the privacy agreement; the set-password step opens in the same place.
 */
public class LoginByPhoneLayout extends YTSFragment implements FragmentCallback {
    private static final String TAG = "LoginByPhoneLayout";
    /**
     * A login with a new number: the code page starts with empty fields.
     */
    boolean isNewPhoneLogin;
    /**
     * Package-visible so the other pages can switch to the code page through parentContainer.
     */
    LoginByPhoneCodeLayout loginByPhoneCodeLayout;
    LoginByPhonePasswordLayout loginByPhonePasswordLayout;
    /**
     * Handed to both pages, which use it for the loading view.
     */
    private final LoginByPhoneGroupFragment.LoginByPhoneGroupCallback groupCallback;
    private YTSFragmentManager pageManager;
    private PrivacyView privacyView;
    /**
     * Written by the password page on every edit and read back when that page is shown again.
     */
    private String currentPhoneNum;

    public LoginByPhoneLayout(Context context, LoginByPhoneGroupFragment.LoginByPhoneGroupCallback callback) {
        mContext = context;
        groupCallback = callback;
    }

    /**
     * For a dialog that holds the page: the loading view is the dialog's.
     */
    public LoginByPhoneLayout(Context context, BaseDialog dialog) {
        this(context, dialogCallback(dialog));
    }

    /**
     * Adapts a BaseDialog to the group callback. Loading goes to the dialog, and a new-phone
     * notice is only logged.
     */
    private static LoginByPhoneGroupFragment.LoginByPhoneGroupCallback dialogCallback(final BaseDialog dialog) {
        return new LoginByPhoneGroupFragment.LoginByPhoneGroupCallback() {
            @Override
            public void showLoading() {
                dialog.showLoadingView();
            }

            @Override
            public void hideLoading() {
                dialog.hideLoadingView();
            }

            @Override
            public void newPhoneLogin(boolean isNew) {
                LOG.i(TAG, "newPhoneLogin:" + isNew);
            }
        };
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.layout_login_by_phone_fragment, container, false);
        privacyView = view.findViewById(R.id.privacyView);
        pageManager = getChildFragmentManager();
        // Binds the child manager to fl_core before any page is shown.
        pageManager.setUp((ViewGroup) view.findViewById(R.id.fl_core));
        // Both pages are built here, but only the code page is shown; the password page is added
        // on its first gotoYTSFragment.
        loginByPhoneCodeLayout = new LoginByPhoneCodeLayout(mContext, groupCallback);
        loginByPhoneCodeLayout.setParentContainer(this);
        loginByPhoneCodeLayout.setFragmentCallback(this);
        loginByPhonePasswordLayout = new LoginByPhonePasswordLayout(mContext, groupCallback);
        loginByPhonePasswordLayout.setParentContainer(this);
        loginByPhonePasswordLayout.setFragmentCallback(this);
        pageManager.show(loginByPhoneCodeLayout);
        return view;
    }

    public void setNewPhoneLogin(boolean newPhoneLogin) {
        isNewPhoneLogin = newPhoneLogin;
        // The code page may already have filled in the last number.
        if (newPhoneLogin && loginByPhoneCodeLayout != null && loginByPhoneCodeLayout.getView() != null) {
            loginByPhoneCodeLayout.clearPhone();
        }
    }

    public void setCurrentPhoneNum(String currentPhoneNum) {
        this.currentPhoneNum = currentPhoneNum;
    }

    public String getCurrentPhoneNum() {
        return currentPhoneNum;
    }

    /**
     * The agreement must be ticked before a code is sent or a login starts (with the toast).
     */
    public boolean getPrivacyChecked() {
        // privacyView is set in onCreateView, so this works only once the view exists.
        return privacyView.checkAgreementStatus();
    }

    @Override
    public void gotoYTSFragment(YTSFragment fragment) {
        // Read before the transaction, so the page being left can be hidden in it.
        YTSFragment current = pageManager.getFocusedFragment();
        YTSFragmentTransaction transaction = pageManager.beginTransaction();
        // A page already added is shown again, and one never added is added to the root. For
        // example, the first switch to the password page adds it and hides the code page.
        if (fragment.isAdded()) {
            transaction.show(fragment, true);
        } else {
            transaction.add(pageManager.getRoot(), fragment, true);
        }
        // Going to the page already in front only shows it, without hiding it.
        if (current != fragment) {
            transaction.hide(current);
        }
        transaction.commit();
    }

    @Override
    public void nextStep(YTSFragment next) {
        gotoYTSFragment(next);
    }

    @Override
    public void preStep(YTSFragment last) {
        gotoYTSFragment(last);
    }

    @Override
    public void clearStack() {
        // Always returns to the code page, from whichever page is in front.
        gotoYTSFragment(loginByPhoneCodeLayout);
    }

    @Override
    public boolean onBackPressed() {
        // From the password page Back returns to the code page.
        if (pageManager.getFocusedFragment() == loginByPhonePasswordLayout) {
            clearStack();
            return true;
        }
        return false;
    }

    @Override
    public View getFirstFocusView() {
        // Focus goes to the page in front, which picks its own first field.
        return pageManager.getFocusedFragment().getFirstFocusView();
    }

    @Override
    public boolean requestTargetFocus() {
        getFirstFocusView().requestFocus();
        return true;
    }
}
