/*
 * Shows a quick phone-login page with two entries: the most recently used phone account, built
 * from preferences, a cached user-info object and InitInfo, and an entry that opens a full
 * phone-login page for a new number. Clicking the last account passes the privacy agreement check
 * and then asks LoginByPhoneFastModel to log in. The model's three live-data streams drive the
 * group callback's loading indicator and show failure text as a toast. A delete button appears
 * only while the last-account item or the button itself holds focus, and its confirmation wipes
 * the stored number everywhere. A custom focus-search listener routes D-pad moves between the
 * items and hands left moves to the next-focus listener.
 */
package com.lordalia.stvgamesdk.plugin.widgets.loginmoudle;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lordalia.stvgamesdk.plugin.Launcher;
import com.lordalia.stvgamesdk.plugin.R;
import com.lordalia.stvgamesdk.plugin.bean.InitInfo;
import com.lordalia.stvgamesdk.plugin.bean.LoginResult;
import com.lordalia.stvgamesdk.plugin.bean.UCUserInfo;
import com.lordalia.stvgamesdk.plugin.framework.fragment.YTSFragment;
import com.lordalia.stvgamesdk.plugin.framework.fragment.YTSFragmentTransaction;
import com.lordalia.stvgamesdk.plugin.framework.viewmodel.ViewModelProvider;
import com.lordalia.stvgamesdk.plugin.module.login.presenter.LoginByPhoneFastModel;
import com.lordalia.stvgamesdk.plugin.utils.FileUtil;
import com.lordalia.stvgamesdk.plugin.utils.LOG;
import com.lordalia.stvgamesdk.plugin.utils.LRULinkedHashMap;
import com.lordalia.stvgamesdk.plugin.utils.PreferenceUitl;
import com.lordalia.stvgamesdk.plugin.utils.RecordStatusUtil;
import com.lordalia.stvgamesdk.plugin.utils.SubjectManager;
import com.lordalia.stvgamesdk.plugin.utils.ToastUtil;
import com.lordalia.stvgamesdk.plugin.widgets.CustomRelativeLayout;
import com.lordalia.stvgamesdk.plugin.widgets.PrivacyView;
import com.lordalia.stvgamesdk.plugin.widgets.base.OnFocusSearchListener;
import com.lordalia.stvgamesdk.plugin.windows.MyAlertDialog;

/**
 * 快速登录
 */
public class LoginByPhoneFastLayout extends YTSFragment implements View.OnClickListener, View.OnLongClickListener {
    /**
     * Context from the constructor, used for preferences, the account file, the confirm dialog and
     * the new-number page.
     */
    private Context mContext;
    private LoginPhoneItemView login_phone_number;
    private LoginPhoneItemView login_phone_last_account;
    private View rl_phone_delete;//删除手机号
    private TextView tv_company_name;
    private PrivacyView privacyView;

    /**
     * Group callback, called without a null check by every observer, so it must not be null; it is
     * also handed to the new-number page.
     */
    private LoginByPhoneGroupFragment.LoginByPhoneGroupCallback listener;

    public LoginByPhoneFastLayout(@NonNull Context context, LoginByPhoneGroupFragment.LoginByPhoneGroupCallback callback) {
        this.mContext = context;
        this.listener = callback;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.layout_login_phone_fast_dialog_fragment, container, false);
        initView(view);
        return view;
    }

    /**
     * Set in initView, so it is null until onCreateView has run; onClick depends on it.
     */
    LoginByPhoneFastModel loginByPhoneFastModel;

    public void initView(View convertView) {
        login_phone_last_account = convertView.findViewById(R.id.login_phone_last_account);
        login_phone_number = convertView.findViewById(R.id.login_phone_number);
        rl_phone_delete = convertView.findViewById(R.id.rl_phone_delete);
        tv_company_name = convertView.findViewById(R.id.tv_company_name);
        // Fills the placeholder in the privacy text with the name from SubjectManager.
        tv_company_name.setText(String.format(convertView.getContext().getResources().getString(R.string.user_privacy), SubjectManager.getInstance().getSubjectName()));
        privacyView = convertView.findViewById(R.id.privacyView);
        // Model obtained through a ViewModelProvider bound to this fragment; the observers below
        // are registered with this fragment as owner.
        loginByPhoneFastModel = new ViewModelProvider(this).get(LoginByPhoneFastModel.class);
        // Ends a login attempt: loading is always hidden, and only a non-empty string is shown as
        // a toast, so an empty value closes the spinner silently.
        loginByPhoneFastModel.getRefresh().observe(this, new com.lordalia.stvgamesdk.plugin.framework.livedata.Observer<String>() {
            @Override
            public void onChanged(String s) {
                listener.hideLoading();
                //  登录失败
                if (!TextUtils.isEmpty(s)) {
                    ToastUtil.show(Launcher.activity,s);
                }
            }
        });
        // The emitted string is ignored; any emission shows the loading view.
        loginByPhoneFastModel.showLoadingView().observe(this, new com.lordalia.stvgamesdk.plugin.framework.livedata.Observer<String>() {
            @Override
            public void onChanged(String s) {
                listener.showLoading();
            }
        });
        // The login result itself is not used here; its arrival only hides the loading view.
        loginByPhoneFastModel.getAutoPhoneLogin().observe(this, new com.lordalia.stvgamesdk.plugin.framework.livedata.Observer<LoginResult>() {
            @Override
            public void onChanged(LoginResult loginResult) {
                listener.hideLoading();
            }
        });
        rl_phone_delete.setOnClickListener(this);
        login_phone_last_account.setOnClickListener(this);
        login_phone_last_account.setOnLongClickListener(this);
        login_phone_number.setOnClickListener(this);
        // The second item is reused as a fixed "new number" entry: static title and icon, ID line
        // hidden and ring cleared.
        login_phone_number.setTitle("登录新手机号");
        login_phone_number.setIcon(R.drawable.login_new_phone_icon);
        login_phone_number.hideID();
        login_phone_number.cleanRing();

        // Decides whether the last-account item stays visible, which getFirstFocusView and the
        // focus rules below depend on.
        lastPhoneAcctuont();

        CustomRelativeLayout rootView = convertView.findViewById(R.id.root_view);

        // Returning null means this listener names no target for that move.
        rootView.setOnFocusSearchListener(new OnFocusSearchListener() {
            @Override
            public View focusSearch(View focused, int direction) {
                // Leaving left from the agreement checkbox, the last account, the delete button,
                // or the new-number item when no last account is shown goes to the next-focus
                // listener's view; with no listener it falls through to null.
                if (direction == View.FOCUS_LEFT) {
                    if (focused.getId() == R.id.cb_agree_agreement
                            || focused == login_phone_last_account
                            || focused == rl_phone_delete
                            || (focused == login_phone_number && login_phone_last_account.getVisibility() == View.GONE)
                            || focused == login_phone_last_account) {
                        if (getOnNextFocusViewListener() != null) {
                            return getOnNextFocusViewListener().nextFocusView();
                        }
                    }
                } else if (direction == View.FOCUS_DOWN) {
                    // Down runs last account, delete button, then the privacy view's first
                    // focusable view.
                    if (focused == login_phone_last_account) {
                        return rl_phone_delete;
                    } else if (focused == rl_phone_delete) {
                        return privacyView.getFirstFocusView();
                    }
                } else if (direction == View.FOCUS_UP) {
                    // Up reverses that chain; from the agreement checkbox it returns to whichever
                    // item getFirstFocusView picks.
                    if (focused == rl_phone_delete) {
                        return login_phone_last_account;
                    } else if (focused.getId() == R.id.cb_agree_agreement) {
                        return getFirstFocusView();
                    }
                } else if (direction == View.FOCUS_RIGHT) {
                    // Right from the last account picks no target and only hides the delete
                    // button.
                    if (focused == login_phone_last_account) {
                        rl_phone_delete.setVisibility(View.GONE);
                    }
                }
                return null;
            }
        });

        // When focus moves from the item onto the delete button, the isFocused check keeps the
        // button visible.
        login_phone_last_account.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    rl_phone_delete.setVisibility(View.VISIBLE);
                } else {
                    if (!rl_phone_delete.isFocused()) {
                        rl_phone_delete.setVisibility(View.GONE);
                    }
                }
            }
        });

        // The button hides whenever it loses focus, so it is only reachable directly from the
        // last-account item.
        rl_phone_delete.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {
                    rl_phone_delete.setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * 最后一个登入的手机号用户
     */
    private void lastPhoneAcctuont() {
        // Stored number, or null if never saved; after a deletion it holds an empty string
        // instead.
        String loginSmsWindowNumber = PreferenceUitl.getInstance(mContext).getString("LoginSmsWindowNumber", null);
        String gameId = InitInfo.getAotuLoginnameByPhone(mContext);
        UCUserInfo ucUserInfo = UCUserInfo.getUcUserInfo(mContext, "uc_phone_cache_user_info");
        // Stays empty when there is no cached user info or it has no portrait.
        String headPortrait = "";
        if (ucUserInfo != null && !TextUtils.isEmpty(ucUserInfo.getHeadPortrait())) {
            headPortrait = ucUserInfo.getHeadPortrait();
        }
        LOG.i("gxl", "lastPhoneAcctuont: " + ucUserInfo + ";   loginSmsWindowNumber = " + loginSmsWindowNumber);
        // Hidden only when no number was ever stored and the delete-cache flag is set; in every
        // other case the stored value, the ID and the portrait are shown.
        if (loginSmsWindowNumber == null && RecordStatusUtil.getInstance().isDeleteCache()) {
            login_phone_last_account.setVisibility(View.GONE);
        } else {
            login_phone_last_account.setTitle(loginSmsWindowNumber);
            login_phone_last_account.setGameID("ID:" + gameId);
            login_phone_last_account.setIcon(headPortrait);
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.login_phone_last_account) {
            // Login starts only when the agreement check returns true.
            if (privacyView.checkAgreementStatus())
                loginByPhoneFastModel.autoPhoneLogin();
        } else if (id == R.id.login_phone_number) {
            // The new-number page gets the same callback and next-focus listener, is added at the
            // manager root, and this page is hidden rather than removed.
            LoginByPhoneLayout mLoginByPhoneLayout = new LoginByPhoneLayout(mContext, listener);
            mLoginByPhoneLayout.setOnNextFocusViewListener(getOnNextFocusViewListener());
            mLoginByPhoneLayout.setNewPhoneLogin(true);
            YTSFragmentTransaction transaction = getFragmentLayoutManager().beginTransaction();
            transaction.add(getFragmentLayoutManager().getRoot(), mLoginByPhoneLayout, true);
            transaction.hide(this);
            transaction.commit();
        } else if (id == R.id.rl_phone_delete) {
            deleteCacheNamber();
        }
    }

    /**
     * 删除缓存的手机号
     */
    private void deleteCacheNamber() {
        MyAlertDialog alertDialog = MyAlertDialog.getInstance(mContext);
        alertDialog.setAlertMes("确认删除此手机号吗");
        alertDialog.setPositiveButton(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
                login_phone_last_account.setVisibility(View.GONE);
                // Focus moves to the new-number item because the last-account item has just been
                // hidden.
                login_phone_number.setFocusable(true);
                login_phone_number.requestFocus();
                // Read before it is overwritten, because the old number is the key removed from
                // the account map.
                String loginSmsWindowNumber = PreferenceUitl.getInstance(mContext).getString("LoginSmsWindowNumber", null);
                // Stored as an empty string rather than removed; showLoginType treats an empty
                // number like a missing one.
                PreferenceUitl.getInstance(mContext).saveString("LoginSmsWindowNumber", "");
                LRULinkedHashMap<String, String> account = FileUtil.getObjectFromFile(mContext, FileUtil.PHACCOUNT_FILE_NAME);
                account.remove(loginSmsWindowNumber);
                FileUtil.saveObjectToFile(mContext, account, FileUtil.PHACCOUNT_FILE_NAME);
                // This flag makes lastPhoneAcctuont hide the item and makes the group fragment
                // choose the full login page.
                RecordStatusUtil.getInstance().setDeleteCache(true);
                InitInfo.savePhoneUserTk(mContext, "");
            }
        });
        alertDialog.show();
    }

    @Override
    public boolean onLongClick(View v) {
        if (v.getId() == R.id.login_phone_last_account) {
            deleteCacheNamber();
        }
        // Returns true for any view, so every long click is consumed.
        return true;
    }

    @Override
    public void onShow() {
        super.onShow();
    }

    @Override
    public View getFirstFocusView() {
        // Depends on the visibility set by lastPhoneAcctuont or by a deletion.
        if (login_phone_last_account.getVisibility() == View.VISIBLE) {
            return login_phone_last_account;
        } else {
            return login_phone_number;
        }
    }

    @Override
    public boolean needNextFocusView(View currentFocus, int direction) {
        if (direction == View.FOCUS_LEFT) {
            // A left move from either item always leaves this page.
            if (currentFocus == login_phone_last_account || currentFocus == login_phone_number) {
                return true;
            }
        }
        return false;
    }
}
