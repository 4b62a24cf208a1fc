/*
 * Logs a user in with a phone number and an SMS verification code inside a fragment that is hosted
 * by a phone-login container. initView wires the views and subscribes to the LiveData streams of
 * LoginByPhoneModel. Those observers then drive the flow: a successful code request starts the
 * countdown, the phone-code status either logs in at once or routes through a set-password screen,
 * and a login result is stored and reported by dealResponse. The fields number and code_iden,
 * written by click handlers, are read later by those observers. The observers call dialog
 * directly, and initView reads parentContainer, so both must be set before the view is created.
 */
package com.lordalia.stvgamesdk.plugin.widgets.loginmoudle;

import android.content.Context;
import android.graphics.Paint;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.lordalia.stvgamesdk.plugin.Launcher;
import com.lordalia.stvgamesdk.plugin.R;
import com.lordalia.stvgamesdk.plugin.bean.InitInfo;
import com.lordalia.stvgamesdk.plugin.bean.LoginByPhoneCodeStatus;
import com.lordalia.stvgamesdk.plugin.bean.LoginResult;
import com.lordalia.stvgamesdk.plugin.bean.SendMessage;
import com.lordalia.stvgamesdk.plugin.business.UserLogin;
import com.lordalia.stvgamesdk.plugin.framework.fragment.YTSFragment;
import com.lordalia.stvgamesdk.plugin.framework.livedata.Observer;
import com.lordalia.stvgamesdk.plugin.framework.viewmodel.ViewModelProvider;
import com.lordalia.stvgamesdk.plugin.module.ad.UMEvent;
import com.lordalia.stvgamesdk.plugin.module.login.presenter.LoginByPhoneModel;
import com.lordalia.stvgamesdk.plugin.module.login.presenter.LoginMainPresenter;
import com.lordalia.stvgamesdk.plugin.utils.LOG;
import com.lordalia.stvgamesdk.plugin.utils.LRULinkedHashMap;
import com.lordalia.stvgamesdk.plugin.utils.MessageResultUitl;
import com.lordalia.stvgamesdk.plugin.utils.PhoneFormatCheckUtils;
import com.lordalia.stvgamesdk.plugin.utils.PreferenceUitl;
import com.lordalia.stvgamesdk.plugin.utils.RecordStatusUtil;
import com.lordalia.stvgamesdk.plugin.utils.StringUtils;
import com.lordalia.stvgamesdk.plugin.utils.ToastUtil;
import com.lordalia.stvgamesdk.plugin.widgets.CountDownButton;
import com.lordalia.stvgamesdk.plugin.widgets.CustomRelativeLayout;
import com.lordalia.stvgamesdk.plugin.widgets.FragmentCallback;
import com.lordalia.stvgamesdk.plugin.widgets.base.OnFocusSearchListener;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class LoginByPhoneCodeLayout extends YTSFragment implements View.OnClickListener {
    private static final String TAG = "LoginByPhoneCodeLayout";
    private CustomRelativeLayout root_view;
    private EditText etPhoneNumber;
    private EditText etVerifyCode;
    private CountDownButton tvGetVerifyCode;
    /**
     * Static, so the last prefilled phone number written by initDate is shared across every
     * instance of this class.
     */
    private static String oName;
    /**
     * The map created here is replaced in initDate by whatever the model loads from local storage,
     * so its initial contents are never read there.
     */
    private LRULinkedHashMap<String, String> ctHashMap = new LRULinkedHashMap<>(10);
    FragmentCallback fragmentCallback;
    /**
     * Becomes true once the phone field gains focus and is reset to false in finish.
     */
    private boolean isFocusCome;
    LoginByPhoneLayout parentContainer;
    LoginByPhoneModel loginByPhoneModel;
    /**
     * The code and the formatted number from the latest click; the phone-code-status observer and
     * the set-password callbacks read them later, so they reflect the last login or code request.
     */
    private String code_iden;
    private String number;
    private List<String> phnumList;
    private Context mContext;
    private Button btuLoginPhone;
    private TextView tv_to_password_login;
    LoginByPhoneGroupFragment.LoginByPhoneGroupCallback dialog;

    public LoginByPhoneCodeLayout(Context context) {
        mContext = context;
    }

    public LoginByPhoneCodeLayout(Context context, LoginByPhoneGroupFragment.LoginByPhoneGroupCallback dialog) {
        mContext = context;
        this.dialog = dialog;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment returns the inflated view itself and the host
        // attaches it.
        View root = inflater.inflate(R.layout.layout_login_by_phone_code_fragment, container,false);
        initView(root);
        return root;
    }

    private void initView(View root) {
        root_view = root.findViewById(R.id.root_view);
        etPhoneNumber = root.findViewById(R.id.et_phone_number);
        etVerifyCode = root.findViewById(R.id.et_verify_code);
        btuLoginPhone = root.findViewById(R.id.btu_login_phone);
        tv_to_password_login = root.findViewById(R.id.tv_to_password_login);
        tv_to_password_login.setOnClickListener(this);
        tv_to_password_login.getPaint().setFlags(
                Paint.UNDERLINE_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
        tvGetVerifyCode = root.findViewById(R.id.tv_login_get_verify_code);
        // 60 * 1000 = 60000 is handed to the countdown button here, but the countdown only begins
        // when start() is called after a code request succeeds.
        tvGetVerifyCode.init(60 * 1000);
        tvGetVerifyCode.setFocusable(true);
        // The provider is built on this fragment, so the model and its live data are tied to this
        // fragment.
        loginByPhoneModel = new ViewModelProvider(this).get(LoginByPhoneModel.class);

        //请求失败和连续请求停止
        loginByPhoneModel.getRefresh().observe(this, new Observer<String>() {
            @Override
            public void onChanged(String msg) {
                dialog.hideLoading();
                if (!TextUtils.isEmpty(msg)) {
                    ToastUtil.show(Launcher.activity, msg);
                }
            }
        });

        // The emitted value is ignored; any emission shows the loading view.
        loginByPhoneModel.getShowLoadingView().observe(this, new Observer<String>() {
            @Override
            public void onChanged(String showLoading) {
                dialog.showLoading();
            }
        });

        //登录返回
        loginByPhoneModel.getLoginResult().observe(this, new Observer<LoginResult>() {
            @Override
            public void onChanged(LoginResult responseLoginInfo) {
                dialog.hideLoading();
                dealResponse(responseLoginInfo);
            }
        });

        //获取验证码处理
        loginByPhoneModel.getSendMessage().observe(this, new Observer<SendMessage>() {
            @Override
            public void onChanged(SendMessage msg) {
                dialog.hideLoading();
                // Only a result accepted by isEfficacy moves focus to the code field and starts
                // the countdown; otherwise the loading view is hidden and nothing else changes.
                if (MessageResultUitl.isEfficacy(msg)) {
                    LOG.i(TAG, "获取验证码处理： ---  currentThread:" + Thread.currentThread().getName());
                    etVerifyCode.setFocusable(true);
                    etVerifyCode.requestFocus();
                    tvGetVerifyCode.start();
                }
            }
        });

        //判断接口返回
        loginByPhoneModel.getPhoneCodeStatus().observe(this, new Observer<LoginByPhoneCodeStatus>() {
            @Override
            public void onChanged(LoginByPhoneCodeStatus s) {
                dialog.hideLoading();
                // A null status, or any flag value other than 1, logs in directly with an empty
                // password; a flag of 1 first opens the set-password screen.
                if (s != null && s.getNewPwdRequired() == 1) {
                    //跳转到设置密码界面，点击登陆或返回，再回调接口loginByPhoneModel.phoneCodeLogin
                    gotoSetPasswordLayout();
                } else {
                    loginByPhoneModel.phoneCodeLogin(number, code_iden, "");
                }
            }
        });
        btuLoginPhone.setOnClickListener(this);
        tvGetVerifyCode.setOnClickListener(this);
        etPhoneNumber.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    isFocusCome = true;
                }
            }
        });

        // A left move from the agreement checkbox, either input, the login button or the
        // password-login link goes to the view named by the parent's next-focus listener;
        // returning null in all other cases leaves the normal focus search in charge.
        root_view.setOnFocusSearchListener(new OnFocusSearchListener() {
            @Override
            public View focusSearch(View v, int direction) {
                if (direction == View.FOCUS_LEFT
                        && (v.getId() == R.id.cb_agree_agreement || v == etPhoneNumber || v == etVerifyCode || v == btuLoginPhone|| v.getId() == R.id.tv_to_password_login)) {
                    if (parentContainer.getOnNextFocusViewListener() != null) {
                        return parentContainer.getOnNextFocusViewListener().nextFocusView();
                    }
                }
                return null;
            }
        });
        // Prefill runs before clearPhone, so a new phone login wipes the number that initDate just
        // filled in.
        initDate();
        if(parentContainer.isNewPhoneLogin){
            clearPhone();
        }
        // The watcher is attached after prefill and clearing, so those setText calls do not push a
        // number into the parent container.
        etPhoneNumber.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (parentContainer != null) {
                    // Keeps the parent's copy of the number current, which onShow later uses to
                    // restore the field.
                    parentContainer.setCurrentPhoneNum(etPhoneNumber.getText().toString().trim());
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    public void setFragmentCallback(FragmentCallback fragmentCallback) {
        this.fragmentCallback = fragmentCallback;
    }

    public void setParentContainer(LoginByPhoneLayout parentContainer) {
        this.parentContainer = parentContainer;
    }

    @Override
    public void onShow(){
        super.onShow();
        // Restores the field only when the parent holds a non-empty number, so an empty parent
        // value never erases what is typed.
        if (etPhoneNumber != null && parentContainer != null && !TextUtils.isEmpty(parentContainer.getCurrentPhoneNum())) {
            etPhoneNumber.setText(parentContainer.getCurrentPhoneNum());
        }
    }
    @Override
    public boolean requestTargetFocus() {
        View focus = getFirstFocusView();
        focus.requestFocus();
        return true;
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        // Both the login and the code buttons do nothing, with no message, while the privacy box
        // in the parent is unchecked.
        if (id == R.id.btu_login_phone) {
            if(parentContainer.getPrivacyChecked()){
                login();
            }
        } else if (id == R.id.tv_login_get_verify_code) {
            if(parentContainer.getPrivacyChecked()){
                getVerifyCode();
            }
        } else if (id == R.id.tv_to_password_login) {
            if (fragmentCallback != null) {
                // The countdown is cancelled before switching to the password-login layout;
                // without a fragment callback the click has no effect.
                tvGetVerifyCode.cancel();
                fragmentCallback.gotoYTSFragment(parentContainer.loginByPhonePasswordLayout);
            }
        }
    }

    private void initDate() {
        etVerifyCode.addTextChangedListener(new IdenCodeWatcher());
        LOG.e(TAG, " --- initDate ---");
        // The keys are copied to a fixed-size list and reversed, so the last key in the map's
        // iteration order becomes element 0 and is used to prefill.
        ctHashMap = loginByPhoneModel.getInfoFromLocal();
        if (ctHashMap !=null && ctHashMap.size() > 0) {
            phnumList = Arrays.asList(ctHashMap.keySet().toArray(new String[0]));
            Collections.reverse(phnumList);
            if (!StringUtils.isEmpty(phnumList.get(0))) {
                oName = phnumList.get(0);
                // Needs at least 11 characters or substring throws; for example "12345678901"
                // becomes "123 4567 8901", and the cursor is then put at the end.
                String afterFormattedPhone = String.format("%s %s %s", oName.substring(0, 3), oName.substring(3, 7), oName.substring(7, 11));
                etPhoneNumber.setText(afterFormattedPhone);
                etPhoneNumber.setSelection(afterFormattedPhone.length());
                etVerifyCode.setInputType(146);
                LOG.e(TAG, " --- initDate --- oName:" + oName);
            }
        } else {
            etVerifyCode.setInputType(146);
            etVerifyCode.setText("");
        }
    }

    /**
     * Checks run in order: empty formatted number, empty code, then an invalid number, and each
     * failure shows a toast and stops.
     */
    private void login() {
        UMEvent.onEvent(mContext, "SMSLOGIN_login_btn_clicked");
        String phone = etPhoneNumber.getText().toString().trim();
        code_iden = etVerifyCode.getText().toString().trim();
        number = PhoneFormatCheckUtils.formatPhoneNum(phone);
        if (TextUtils.isEmpty(number)) {
            ToastUtil.show(mContext, "手机号不能为空");
            return;
        }
        if (TextUtils.isEmpty(code_iden)) {
            ToastUtil.show(mContext, "验证码不能为空");
            return;
        }

        if (!PhoneFormatCheckUtils.isPhoneLegal(number)) {
            ToastUtil.show(mContext, "请输入正确的手机号");
            return;
        }
        //判断是否需要设置密码
        loginByPhoneModel.getIsNeedSetPassword(number);

    }

    /**
     * On a non-null result, the account is saved both as the auto-login name and as the phone
     * auto-login name. The native side and any login-status listener are then told of success, and
     * the privacy-checked preference is stored as true; a null result only shows a toast.
     */
    private void dealResponse(LoginResult responseLoginInfo) {
        if (responseLoginInfo != null) {
            UserLogin.setXYAccountName(responseLoginInfo.getXyAccount());
            UserLogin.setUserNickName(responseLoginInfo.getGameNickName());
            InitInfo.saveAotuLoginname(mContext, responseLoginInfo.getXyAccount());
            InitInfo.saveAotuLoginnameByPhone(mContext, responseLoginInfo.getXyAccount());
            Launcher.getInstance().callNativeLogin(responseLoginInfo);
            if(LoginStatusManager.getInstance().getLoginStatus() != null){
                LoginStatusManager.getInstance().getLoginStatus().onComplete(true);
            }
            LoginMainPresenter.saveLoginTypeCache(2);
            PreferenceUitl.getInstance(mContext).saveBoolean("has_checked_privacy",true);
            RecordStatusUtil.getInstance().setVisitorStatus(true);
            RecordStatusUtil.getInstance().setVisitor(true);
            LOG.i("登陆成功","");
        } else {
            ToastUtil.show(mContext, "登录异常");
        }
    }

    /**
     * Unlike login, the empty check here is made on the raw trimmed text, not on the formatted
     * number.
     */
    private void getVerifyCode() {
        UMEvent.onEvent(mContext, "SMSLOGIN_code_btn_clicked");
        String phone = etPhoneNumber.getText().toString().trim();
        number = PhoneFormatCheckUtils.formatPhoneNum(phone);
        if (TextUtils.isEmpty(phone)) {
            ToastUtil.show(mContext, "手机号不能为空");
        } else if (!PhoneFormatCheckUtils.isPhoneLegal(number)) {
            ToastUtil.show(mContext, "请输入正确的手机号");
        } else {
            // Any old code is cleared before a new one is requested, so a stale code cannot be
            // sent with the new request.
            etVerifyCode.setInputType(146);
            etVerifyCode.setText("");
            loginByPhoneModel.messageLogin(number);
        }
    }


    /**
     * Both outcomes of the set-password screen end in phoneCodeLogin with the saved number and
     * code; cancelling sends an empty password, which is the same call as the no-password path.
     */
    private void gotoSetPasswordLayout() {
        LoginByPhoneSetPasswordLayout loginByPhoneSetPasswordLayout = new LoginByPhoneSetPasswordLayout(mContext);
        loginByPhoneSetPasswordLayout.setOnResultCallBack(new OnResultCallBack() {
            @Override
            public void onResult(String password) {
                loginByPhoneModel.phoneCodeLogin(number, code_iden, password);
            }

            @Override
            public void onCancel() {
                loginByPhoneModel.phoneCodeLogin(number, code_iden, "");
            }
        });
        loginByPhoneSetPasswordLayout.setParentContainer(parentContainer);
        // The parent container acts as the new screen's fragment callback, while this layout's own
        // callback performs the switch to it.
        loginByPhoneSetPasswordLayout.setFragmentCallback(parentContainer);
        if (fragmentCallback != null) {
            fragmentCallback.gotoYTSFragment(loginByPhoneSetPasswordLayout);
        }

    }

    /**
     * Picks the first empty field: an empty phone gives the phone field, a phone with no code
     * gives the code field, and a phone with a code gives the login button.
     */
    @Override
    public View getFirstFocusView() {
        String phone = etPhoneNumber.getText().toString().trim();
        String verifyCode = etVerifyCode.getText().toString().trim();
        View requestFocusView = null;
        if (TextUtils.isEmpty(phone)) {
            requestFocusView = etPhoneNumber;
        } else if (TextUtils.isEmpty(verifyCode)) {
            requestFocusView = etVerifyCode;
        } else {
            requestFocusView = btuLoginPhone;
        }
        return requestFocusView;
    }

    @Override
    public boolean needNextFocusView(View view, int direction) {
        // Only a left move out of the phone field asks for a view outside this layout.
        return direction == View.FOCUS_LEFT && view == etPhoneNumber;
    }

    @Override
    public void finish() {
        super.finish();
        isFocusCome = false;
    }

    /**
     * After each edit, the cursor is moved to the end of the code field's text.
     */
    private class IdenCodeWatcher implements TextWatcher {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // the verification code itself is not logged, only its length
            LOG.e(TAG, "onTextChanged s  ：" + s.length() + " ,count:" + count + "  ,before:" + before + "  ,start:" + start);
            s.length();

        }

        @Override
        public void afterTextChanged(Editable s) {
            etVerifyCode.setSelection(etVerifyCode.getText().toString().length());
        }
    }

    /**
     * Lets the set-password screen return either the chosen password or a cancel to this layout.
     */
    public interface OnResultCallBack {
        void onResult(String password);

        void onCancel();
    }


    @Override
    public boolean onBackPressed() {
        // Returns false for every back press; no other work is done here.
        return false;
    }

    /**
     * Clears both inputs; once the phone watcher is attached, clearing the phone field also sets
     * the parent's current number to empty.
     */
    public void clearPhone(){
        etPhoneNumber.setText("");
        etVerifyCode.setText("");
    }
}
