/*
 * Hosts the phone-login pages in a child fragment container and decides which one is shown.
 * showLoginType shows LoginByPhoneFastLayout only when isNew is false, a non-empty number is
 * stored, the launcher's user login reports auto phone login, and the delete-cache flag is clear.
 * In every other case it shows LoginByPhoneLayout. Child pages drive a lazily created LoadingView
 * through the LoginByPhoneGroupCallback, and first-focus queries are forwarded to the focused
 * child.
 */
package com.lordalia.stvgamesdk.plugin.widgets.loginmoudle;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lordalia.stvgamesdk.plugin.Launcher;
import com.lordalia.stvgamesdk.plugin.R;
import com.lordalia.stvgamesdk.plugin.framework.fragment.YTSFragment;
import com.lordalia.stvgamesdk.plugin.framework.fragment.YTSFragmentManager;
import com.lordalia.stvgamesdk.plugin.utils.FileUtil;
import com.lordalia.stvgamesdk.plugin.utils.LRULinkedHashMap;
import com.lordalia.stvgamesdk.plugin.utils.PreferenceUitl;
import com.lordalia.stvgamesdk.plugin.utils.RecordStatusUtil;
import com.lordalia.stvgamesdk.plugin.utils.StringUtils;
import com.lordalia.stvgamesdk.plugin.widgets.CustomFrameLayout;
import com.lordalia.stvgamesdk.plugin.windows.LoadingView;

public class LoginByPhoneGroupFragment extends YTSFragment {
    /**
     * Page currently shown; it is replaced only when the requested type differs from its class.
     */
    private YTSFragment phoneLoginLayout;
    private LoadingView loadingView;
    YTSFragmentManager ytsFragmentManager;
    /**
     * Callback given to each child page; newPhoneLogin always calls showLoginType(true), whatever
     * its argument.
     */
    private LoginByPhoneGroupCallback groupCallback = new LoginByPhoneGroupCallback() {
        @Override
        public void showLoading() {
            LoginByPhoneGroupFragment.this.showLoadingView();
        }

        @Override
        public void hideLoading() {
            LoginByPhoneGroupFragment.this.hideLoadingView();
        }

        @Override
        public void newPhoneLogin(boolean isNew) {
            showLoginType(true);
        }
    };

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.layout_login_by_phone_group_fragment, container, false);
        initView(view);
        return view;
    }

    public LoginByPhoneGroupFragment(Context context) {
        mContext = context;
    }

    private void initView(View convertView) {
        CustomFrameLayout fl_core = convertView.findViewById(R.id.fl_core);
        // The manager must be set up with the container before showLoginType, which calls show on
        // it.
        ytsFragmentManager = getChildFragmentManager();
        ytsFragmentManager.setUp(fl_core);
        showLoginType(false);
    }

    /**
     * 根据SP里的手机号显示登录显示类型
     *
     * @param isNew true为新手机号,false为旧手机号
     */
    public void showLoginType(boolean isNew) {
        String loginSmsWindowNumber = PreferenceUitl.getInstance(mContext).getString("LoginSmsWindowNumber", null);
        boolean autoPhoneLogin = Launcher.getInstance().getUserLogin().autoPhoneLogin();
        boolean isDeleteCache = RecordStatusUtil.getInstance().isDeleteCache();
        // Example: a stored "" makes showType false, so the full login page is shown even with
        // auto phone login enabled.
        boolean showType = !TextUtils.isEmpty(loginSmsWindowNumber) && autoPhoneLogin && !isDeleteCache;
        if (!isNew && showType) {
            // The page is reused while it is of the requested type; otherwise a page of that
            // type is created.
            if (phoneLoginLayout == null || phoneLoginLayout.getClass() != LoginByPhoneFastLayout.class) {
                phoneLoginLayout = new LoginByPhoneFastLayout(mContext, groupCallback);
                // The next-focus listener is copied only when a page is created; a reused page
                // keeps the one it got then.
                phoneLoginLayout.setOnNextFocusViewListener(getOnNextFocusViewListener());
            }
        } else {
            if (phoneLoginLayout == null || phoneLoginLayout.getClass() != LoginByPhoneLayout.class) {
                phoneLoginLayout = new LoginByPhoneLayout(mContext, groupCallback);
                phoneLoginLayout.setOnNextFocusViewListener(getOnNextFocusViewListener());
            }
        }
        // Called on every request, including when the existing page is reused.
        ytsFragmentManager.show(phoneLoginLayout);
    }

    @Override
    public void onShow() {
        super.onShow();
    }

    @Override
    public void finish() {
        super.finish();
    }

    public void showLoadingView() {
        // Created once and reused; the isShowing check avoids showing it twice.
        if (loadingView == null) {
            loadingView = new LoadingView(mContext);
        }
        if (!loadingView.isShowing()) {
            loadingView.show();
        }
    }

    public void hideLoadingView() {
        // Does nothing if the view was never created or is already hidden.
        if (loadingView != null && loadingView.isShowing()) {
            loadingView.dismiss();
        }
    }

    @Override
    public View getFirstFocusView() {
        // Delegates to the child the manager reports as focused, so a child must have been shown
        // first.
        return ytsFragmentManager.getFocusedFragment().getFirstFocusView();
    }

    public LRULinkedHashMap<String, String> getInfoFromLocal() {
        return FileUtil.getObjectFromFile(mContext, FileUtil.PHACCOUNT_FILE_NAME);
    }

    /**
     * Example: with {"138x" -> "abc_1", "abc" -> "pw"}, looking up "138x" gives "abc_1", the part
     * before "_" is "abc", and its non-empty value yields true. A missing or empty file, entry or
     * password yields false.
     */
    public boolean autoLogin(String loginSmsWindowName) {
        LRULinkedHashMap<String, String> info = getInfoFromLocal();
        if (info != null && info.size() > 0) {
            String loginName = info.get(loginSmsWindowName);
            if (!StringUtils.isEmpty(loginName)) {
                String pwd = info.get(loginName.split("_")[0]);
                if (!StringUtils.isEmpty(pwd)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Implemented by groupCallback; child pages call showLoading and hideLoading around a login.
     */
    interface LoginByPhoneGroupCallback {
        void showLoading();

        void hideLoading();

        void newPhoneLogin(boolean isNew);
    }
}
