/*
 * Builds the account-and-password login form and connects its buttons, focus routing and text
 * input to a LoginByYAccountVM, then reacts to the view model's observable results. onCreateView
 * inflates the layout, initView binds views and listeners and obtains the view model, and
 * onListener subscribes to login success, failure, saved account, saved password and
 * account-switch visibility. Clicking login checks the privacy agreement and the network before
 * passing trimmed credentials to the view model. Success hides loading, caches login type 0,
 * finishes this screen and stops polling. Forget-password and register open new screens in the
 * same manager while hiding this one, and a finished registration returns through
 * onRegisterCompleted.
 */
package com.lordalia.stvgamesdk.plugin.widgets.loginmoudle;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.lordalia.stvgamesdk.plugin.Launcher;
import com.lordalia.stvgamesdk.plugin.R;
import com.lordalia.stvgamesdk.plugin.bean.LoginResult;
import com.lordalia.stvgamesdk.plugin.bean.OfflineGame;
import com.lordalia.stvgamesdk.plugin.framework.fragment.YTSFragment;
import com.lordalia.stvgamesdk.plugin.framework.fragment.YTSFragmentTransaction;
import com.lordalia.stvgamesdk.plugin.framework.livedata.Observer;
import com.lordalia.stvgamesdk.plugin.framework.viewmodel.ViewModelProvider;
import com.lordalia.stvgamesdk.plugin.module.login.PollingHelp;
import com.lordalia.stvgamesdk.plugin.module.login.presenter.LoginByYAccountVM;
import com.lordalia.stvgamesdk.plugin.module.login.presenter.LoginMainPresenter;
import com.lordalia.stvgamesdk.plugin.utils.ChannelUtils;
import com.lordalia.stvgamesdk.plugin.utils.DensityUtil;
import com.lordalia.stvgamesdk.plugin.utils.LRULinkedHashMap;
import com.lordalia.stvgamesdk.plugin.utils.NetWorkUtil;
import com.lordalia.stvgamesdk.plugin.utils.OfflineManager;
import com.lordalia.stvgamesdk.plugin.utils.PreferenceUitl;
import com.lordalia.stvgamesdk.plugin.utils.SelectorUtil;
import com.lordalia.stvgamesdk.plugin.utils.SubjectManager;
import com.lordalia.stvgamesdk.plugin.utils.ToastUtil;
import com.lordalia.stvgamesdk.plugin.utils.Utils;
import com.lordalia.stvgamesdk.plugin.widgets.CustomRelativeLayout;
import com.lordalia.stvgamesdk.plugin.widgets.PercentLinearLayout;
import com.lordalia.stvgamesdk.plugin.widgets.PrivacyView;
import com.lordalia.stvgamesdk.plugin.widgets.base.OnFocusSearchListener;
import com.lordalia.stvgamesdk.plugin.windows.BaseDialog;
import com.lordalia.stvgamesdk.plugin.windows.MyAlertDialog;
import com.lordalia.stvgamesdk.plugin.windows.ScoreTopBarLayout;

public class LoginByYAccountLayout extends YTSFragment implements View.OnClickListener, YAccountRegisterLayout.OnRegisterCompleted {
    private Context mContext;
    private CustomRelativeLayout root_view;
    private PercentLinearLayout ll_change_account;
    private EditText etYAccountNumber;
    private EditText etYAccountPassword;
    private TextView tvYAccountForgetPassword;
    private TextView tvYAccountRegister;
    Button btuLoginYAccount;
    private PrivacyView privacyView;
    private View line;

    /**
     * Last measured width of the divider line, handed to the view model to size the account popup.
     */
    private int width;
    LoginByYAccountVM loginByYAccountVM;
    private BaseDialog dialog;
    /**
     * Set by the hosting LoginByYAccountFragment; focus-left routing checks it for null before
     * use.
     */
    LoginByYAccountFragment parentContainer;

    public void setParentContainer(LoginByYAccountFragment parentContainer) {
        this.parentContainer = parentContainer;
    }

    private static final String TAG = "LoginByYAccountLayout";

    /**
     * Delegates to the one-argument constructor for the context, then keeps the dialog used for
     * the loading view and passed on to child screens.
     */
    public LoginByYAccountLayout(Context context, BaseDialog baseDialog, boolean isSplitScreen) {
        this(context);
        this.dialog = baseDialog;
    }

    public LoginByYAccountLayout(Context context) {
        this.mContext = context;
    }


    private static LRULinkedHashMap<String, String> ctHashMap = new LRULinkedHashMap<>(10);

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.layout_login_by_y_account_fragment, container, false);
        // initView must run first because initData and the observers use the view model and edit
        // texts it creates.
        initView(view);
        initData();
        return view;
    }

    private void initView(View view) {
        root_view = view.findViewById(R.id.root_view);
        ll_change_account = (PercentLinearLayout) view.findViewById(R.id.ll_change_account);
        ll_change_account.setBackground(SelectorUtil.getBgSelector(mContext, 12, "#00000000", "#00000000", "#00000000", "#FFE600", 3));

        etYAccountNumber = (EditText) view.findViewById(R.id.et_y_account_number);
        // Hint is the Chinese "please enter" prefix joined to the account description from
        // SubjectManager.
        etYAccountNumber.setHint("请输入" + SubjectManager.getInstance().getAccountDesc());
        etYAccountPassword = (EditText) view.findViewById(R.id.et_y_account_password);
        tvYAccountForgetPassword = (TextView) view.findViewById(R.id.tv_y_account_forget_password);
        tvYAccountRegister = (TextView) view.findViewById(R.id.tv_y_account_register);
        btuLoginYAccount = (Button) view.findViewById(R.id.btu_login_y_account);
        ScoreTopBarLayout topBar = (ScoreTopBarLayout) view.findViewById(R.id.tv_login_by_y_account_tips);
        if (topBar != null) {
            // The top bar action reports a non-successful completion to the login status listener,
            // if one is registered.
            topBar.setTitleAndAction("", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (LoginStatusManager.getInstance().getLoginStatus() != null) {
                        LoginStatusManager.getInstance().getLoginStatus().onComplete(false);
                    }
                }
            });
        }

        privacyView = (PrivacyView) view.findViewById(R.id.privacyView);
        line = view.findViewById(R.id.login_by_y_account_line1);
        // From the agreement checkbox, moving up goes to the register link; every other case
        // returns null and leaves the default search.
        privacyView.setOnFocusSearchListener(new OnFocusSearchListener() {
            @Override
            public View focusSearch(View view, int direction) {
                if (view.getId() == R.id.cb_agree_agreement) {
                    if (direction == View.FOCUS_UP) {
                        return tvYAccountRegister;
                    }
                }
                return null;
            }
        });

        ll_change_account.setOnClickListener(this);
        tvYAccountForgetPassword.setOnClickListener(this);
        tvYAccountRegister.setOnClickListener(this);
        btuLoginYAccount.setOnClickListener(this);
        // View model scoped to this fragment; it has to exist before the layout listener and
        // onListener use it.
        loginByYAccountVM = new ViewModelProvider(this).get(LoginByYAccountVM.class);
        // The listener stays registered, so every layout pass re-reads the line width and
        // re-initialises the popup with it.
        line.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                width = line.getWidth();
                loginByYAccountVM.initPopWindow(width);
            }
        });
        // LEFT from the checkbox, register link, login button or either field goes to the parent's
        // next-focus view when one is available. DOWN from register enters the privacy view. RIGHT
        // from the account switch, login button or password returns that same view, so focus stays
        // put. Because of the else-if chain, RIGHT from register reaches the second branch and
        // returns null.
        root_view.setOnFocusSearchListener(new OnFocusSearchListener() {
            @Override
            public View focusSearch(View view, int direction) {
                if (direction == View.FOCUS_LEFT) {
                    if (view.getId() == R.id.cb_agree_agreement || view == tvYAccountRegister || view == btuLoginYAccount || view == etYAccountNumber || view == etYAccountPassword) {
                        if (parentContainer != null) {
                            if (parentContainer.getOnNextFocusViewListener() != null) {
                                return parentContainer.getOnNextFocusViewListener().nextFocusView();
                            }
                        }
                    }
                } else if (view == tvYAccountRegister) {
                    if (direction == View.FOCUS_DOWN) {
                        return privacyView.getFirstFocusView();
                    }
                } else if (direction == View.FOCUS_RIGHT) {
                    if ((view == ll_change_account || view == btuLoginYAccount || view == etYAccountPassword)) {
                        return view;
                    }
                }
                return null;
            }
        });
        onListener();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tv_y_account_forget_password) {
            // Adds the forget-password screen at the root of this layout's own manager and hides
            // this layout in the same transaction; parentContainer is passed on so that screen can
            // reach the host.
            ForgetPasswordFragment forgetPasswordFragment = new ForgetPasswordFragment(mContext, dialog);
            forgetPasswordFragment.setParentContainer(parentContainer);
            YTSFragmentTransaction ytsFragmentTransaction = getFragmentLayoutManager().beginTransaction();
            ytsFragmentTransaction.add(getFragmentLayoutManager().getRoot(), forgetPasswordFragment, false);
            ytsFragmentTransaction.hide(this);
            ytsFragmentTransaction.commit();
        } else if (id == R.id.tv_y_account_register) {
            OfflineGame offineGame = OfflineManager.getInstance().getOffineGame();
            // Registration opens when there is no offline game config or its register status is
            // "1". Otherwise an alert shows the config's text with only a confirm button, which
            // dismisses it.
            if (offineGame == null || "1".equals(offineGame.getRegisterStatus())) {
                YAccountRegisterLayout xyAccountRegisterLayout = new YAccountRegisterLayout(mContext, dialog, false);
                xyAccountRegisterLayout.setParentContainer(parentContainer);
                // This layout is the completion listener, so the new account and password come
                // back through onRegisterCompleted.
                xyAccountRegisterLayout.setRegisterCompleted(this);
                YTSFragmentTransaction fragmentTransaction = getFragmentLayoutManager().beginTransaction();
                fragmentTransaction.add(getFragmentLayoutManager().getRoot(), xyAccountRegisterLayout, false);
                fragmentTransaction.hide(this);
                fragmentTransaction.commit();
            } else {
                final MyAlertDialog alertDialog = MyAlertDialog.getInstance(mContext);
                alertDialog.hideCancleBtn();
                alertDialog.setAlertMes(offineGame.getRegisterTextShow());
                alertDialog.setPositiveButton(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        alertDialog.dismiss();
                    }
                });
                alertDialog.show();
            }
            // Polling stops on every register click, whichever branch ran.
            PollingHelp.getInstance().stopPolling();
        } else if (id == R.id.btu_login_y_account) {
            boolean agreeAgreement = privacyView.checkAgreementStatus();
            // With the agreement unchecked nothing happens here.
            if (agreeAgreement) {
                xyLogin();
            }
        } else if (id == R.id.ll_change_account) {
            loginByYAccountVM.showPopWindow(line);
        }
    }

    private void xyLogin() {
        // Loading is shown before the network check, so the offline path must hide it again before
        // returning.
        dialog.showLoadingView();
        if (!NetWorkUtil.isNetworkConnected(mContext)) {
            ToastUtil.show(mContext, "网络异常,请检查网络");
            dialog.hideLoadingView();
            return;
        }
        String userName = etYAccountNumber.getText().toString().trim();
        String password = etYAccountPassword.getText().toString().trim();
        // The result arrives asynchronously through the observers in onListener, which hide the
        // loading view.
        loginByYAccountVM.xyLogin(userName, password);
    }

    private void onListener() {
        loginByYAccountVM.getLoginSuccessResult().observe(this, new Observer<LoginResult>() {
            @Override
            public void onChanged(LoginResult loginResult) {
                dialog.hideLoadingView();
                // Caches login type 0 for this account login.
                LoginMainPresenter.saveLoginTypeCache(0);
                finish();
                PollingHelp.getInstance().stopPolling();
            }
        });
        loginByYAccountVM.getFailedLogin().observe(this, new Observer<String>() {
            @Override
            public void onChanged(String s) {
                // An empty failure message shows no toast, but loading is still hidden.
                if (!TextUtils.isEmpty(s)) {
                    ToastUtil.show(mContext, s);
                }
                dialog.hideLoadingView();
            }
        });
        loginByYAccountVM.getAccount().observe(this, new Observer<String>() {
            @Override
            public void onChanged(String s) {
                setAccount(s);
            }
        });

        loginByYAccountVM.getPassword().observe(this, new Observer<String>() {
            @Override
            public void onChanged(String s) {
                setPassword(s);
            }
        });

        // The Boolean payload is ignored: any emission of either visibility value sets the view,
        // so whichever fires last wins.
        loginByYAccountVM.isGoneChangeAccountView().observe(this, new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean aBoolean) {
                goneChangeAccountView();
            }
        });

        loginByYAccountVM.getShowChangeAccountView().observe(this, new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean aBoolean) {
                showChangeAccountView();
            }
        });

        etYAccountNumber.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Every edit posts the whole current text, untrimmed, to the view model's username
                // value.
                loginByYAccountVM.getUserName().postValue(s.toString());
            }
        });
    }

    @Override
    public void onFinish() {
        super.onFinish();
        // Polling is stopped when this screen finishes as well as on success and on register.
        PollingHelp.getInstance().stopPolling();
    }

    private void initData() {
        loginInfoNull();
        loginByYAccountVM.initData();
    }


    @Override
    public void onRegisterCompleted(String account, String password) {
        // Credentials go to the view model, and the privacy view refreshes its agreement state
        // after returning from registration.
        loginByYAccountVM.onRegisterCompleted(account, password);
        privacyView.updateAgreementStatus(mContext);
    }

    @Override
    public void onShow() {
        super.onShow();
        // On non-phone devices, DOWN from the password field jumps straight to the login button.
        if (!DensityUtil.isPhone(Launcher.activity)) {
            etYAccountPassword.setNextFocusDownId(btuLoginYAccount.getId());
        }
    }

    public void setAccount(String account) {
        etYAccountNumber.setText(account);
        // Caret goes to the end; the account must be non-null because its length is read.
        etYAccountNumber.setSelection(account.length());
    }

    public void setPassword(String password) {
        // The stored-password key joins the view model's getOName value, "_xyAccountPwd_" and the
        // app name; a missing entry reads as empty.
        String xyAccountPassword = PreferenceUitl.getInstance(mContext).getString(loginByYAccountVM.getOName() + "_xyAccountPwd_" + Utils.getAPPName(mContext), "");
        // On the Kukai channel, a non-empty password with nothing stored under that key leaves the
        // field cleared instead of filled. Otherwise the password is shown with the caret at its
        // end, so it must be non-null.
        if (ChannelUtils.isKukai() && !TextUtils.isEmpty(password) && TextUtils.isEmpty(xyAccountPassword)) {
            etYAccountPassword.setText("");
        } else {
            etYAccountPassword.setText(password);
            etYAccountPassword.setSelection(password.length());
        }
    }

    public void goneChangeAccountView() {
        // INVISIBLE keeps the switch's space in the layout, unlike GONE.
        ll_change_account.setVisibility(View.INVISIBLE);
    }

    public void showChangeAccountView() {
        ll_change_account.setVisibility(View.VISIBLE);
    }

    public boolean loginInfoNull() {
        // True only when both fields are empty; the text is not trimmed, so spaces count as
        // content.
        return this.etYAccountPassword.getText().toString().isEmpty() && this.etYAccountNumber.getText().toString().isEmpty();
    }

    public String getUsername() {
        return this.etYAccountNumber.getText().toString();
    }

    /**
     * Picks the first empty field in order account then password, using trimmed text, so "  "
     * counts as empty. With both filled, it makes the login button focusable and returns it.
     */
    @Override
    public View getFirstFocusView() {
        String userName = etYAccountNumber.getText().toString().trim();
        String password = etYAccountPassword.getText().toString().trim();
        if (TextUtils.isEmpty(userName)) {
            return etYAccountNumber;
        }
        if (TextUtils.isEmpty(password)) {
            return etYAccountPassword;
        }
        btuLoginYAccount.setFocusable(true);
        return btuLoginYAccount;
    }

    @Override
    public boolean needNextFocusView(View focusedChild, int focusDirection) {
        // Only LEFT from either field or the login button asks the host for the next focus view.
        return (focusDirection == View.FOCUS_LEFT) && (focusedChild == etYAccountNumber || focusedChild == etYAccountPassword || focusedChild == btuLoginYAccount);
    }

    @Override
    public boolean requestTargetFocus() {
        // Focuses the view chosen by getFirstFocusView and reports success every time.
        View focusView = getFirstFocusView();
        focusView.requestFocus();
        return true;
    }
}
