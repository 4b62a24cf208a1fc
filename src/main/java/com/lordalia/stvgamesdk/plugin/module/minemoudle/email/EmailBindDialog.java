/*
 * Dialog for binding an email address, or, when currentType is 1, for changing to a new address
 * using oldEmail and oldEmailCode set beforehand. Typing an address containing "@" offers domain
 * suggestions from the presenter's suffix list in a pop list. The dialog requests a verification
 * code and runs a countdown on the code button, then submits through the presenter. When shown
 * with currentType 0, it also looks up the logged-in account through RetrievePasswordVM and writes
 * its safety level into the title row. finish() dismisses the dialog and posts EventAccountBind on
 * RxBus.
 */
package com.lordalia.stvgamesdk.plugin.module.minemoudle.email;

import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.support.annotation.NonNull;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.lordalia.stvgamesdk.plugin.R;
import com.lordalia.stvgamesdk.plugin.YTSRuntime;
import com.lordalia.stvgamesdk.plugin.bean.LoginResult;
import com.lordalia.stvgamesdk.plugin.bean.UCUserInfo;
import com.lordalia.stvgamesdk.plugin.bean.XYBindInfo;
import com.lordalia.stvgamesdk.plugin.event.RxBus;
import com.lordalia.stvgamesdk.plugin.event.bean.EventAccountBind;
import com.lordalia.stvgamesdk.plugin.framework.framework.mvp.BaseMvpDialog;
import com.lordalia.stvgamesdk.plugin.framework.livedata.MutableLiveData;
import com.lordalia.stvgamesdk.plugin.framework.livedata.Observer;
import com.lordalia.stvgamesdk.plugin.framework.viewmodel.ViewModelProvider;
import com.lordalia.stvgamesdk.plugin.module.login.presenter.RetrievePasswordVM;
import com.lordalia.stvgamesdk.plugin.utils.DensityUtil;
import com.lordalia.stvgamesdk.plugin.utils.DeviceState;
import com.lordalia.stvgamesdk.plugin.utils.ToastUtil;
import com.lordalia.stvgamesdk.plugin.widgets.CountDownWidget;
import com.lordalia.stvgamesdk.plugin.widgets.PercentLinearLayout;
import com.lordalia.stvgamesdk.plugin.widgets.PercentRelativeLayout;
import com.lordalia.stvgamesdk.plugin.widgets.PopListView;
import com.lordalia.stvgamesdk.plugin.windows.ScoreTopBarLayout;

/**
 * Module: 邮箱绑定处理dialog
 */

public class EmailBindDialog extends BaseMvpDialog<EmailBindContract.View, EmailBindPresenter> implements EmailBindContract.View {


    private EditText et_email;

    private EditText et_verify_code;

    private Button btu_change_bind;

    private TextView tv_title1;

    private TextView tv_title2;

    private TextView tv_title3;

    private ScoreTopBarLayout top_back;

    private TextView btn_get_verify_code;

    private PopListView listView;

    /**
     * Filled by showEmailSuffixList; while null or empty, typing "@" shows no suggestions.
     */
    private String[] emails;

    private PercentLinearLayout ll_title;

    private boolean isAccountBind;

    private MutableLiveData<String> emailLiveData = new MutableLiveData<>();

    private PercentRelativeLayout rl_input_email;

    private int width;

    private int height;

    RetrievePasswordVM retrievePasswordVM;

    CountDownWidget countDownWidget;

    /**
     * Defaults to 0. At 0 the show listener displays the title row and asks for account info; 1
     * selects the change path and the "changeBindNew" code type; any other value binds with the
     * title row hidden.
     */
    private int currentType;//修改邮箱传1

    //原邮箱
    private String oldEmail;

    //原邮箱验证码
    private String oldEmailCode;

    public EmailBindDialog(@NonNull Context context) {
        super(context);
    }

    @Override
    protected EmailBindPresenter createPresenter() {
        return new EmailBindPresenter(this);
    }

    @Override
    public int getLayout() {
        // The orientation is read each time the layout is requested, so portrait gets its own
        // layout and every other orientation gets the default one.
        if (DeviceState.getOrientation(mContext) == Configuration.ORIENTATION_PORTRAIT) {
            return R.layout.layout_bind_email_dialog_portrait;
        }
        return R.layout.layout_bind_email_dialog;
    }

    @Override
    public void initView(android.view.View view) {
        // Created first because getSafetyLevel and the show listener both use it.
        retrievePasswordVM = new ViewModelProvider(this).get(RetrievePasswordVM.class);
        ll_title = (PercentLinearLayout) view.findViewById(R.id.ll_title);
        rl_input_email = (PercentRelativeLayout) view.findViewById(R.id.rl_input_email);
        et_email = (EditText) view.findViewById(R.id.et_email);
        et_verify_code = (EditText) view.findViewById(R.id.et_verify_code);
        btu_change_bind = (Button) view.findViewById(R.id.btu_change_bind);
        tv_title1 = (TextView) view.findViewById(R.id.tv_title1);
        tv_title2 = (TextView) view.findViewById(R.id.tv_title2);
        tv_title3 = (TextView) view.findViewById(R.id.tv_title3);
        btn_get_verify_code = (TextView) view.findViewById(R.id.btn_get_verify_code);
        top_back = (ScoreTopBarLayout) view.findViewById(R.id.top_back);
        listView = (PopListView) view.findViewById(R.id.lvContent);
        // Hidden at start so the list only appears after the user types.
        listView.hidePopWindow();
        listView.setOnItemClickListener(new PopListView.OnItemClickListener() {
            @Override
            public void onItemClick(String s, int position) {
                // setText fires the TextWatcher synchronously, which can reopen the popup for text
                // containing "@"; hiding afterwards closes it again.
                et_email.setText(s);
                listView.hidePopWindow();
            }
        });
        btn_get_verify_code.setFocusable(true);
        top_back.setTitleAndBack("", new android.view.View.OnClickListener() {
            @Override
            public void onClick(android.view.View v) {
                dismiss();
            }
        });

        et_email.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Keeps the cursor at the end after every change, including text set from the
                // suggestion list.
                et_email.setSelection(et_email.getText().length());
            }

            @Override
            public void afterTextChanged(Editable editable) {

                // When DensityUtil.isPhone returns true, no suggestions are handled.
                if (DensityUtil.isPhone(getContext()))

                    return;
                String content = editable.toString();
                // For example "abc" hides the list, while "abc@" with suffixes loaded calls
                // showPopWindow("abc@", emails) using the untrimmed text.
                if (editable.toString().trim().isEmpty()) {
                    listView.hidePopWindow();
                    return;
                }
                if (!content.contains("@")) {
                    listView.hidePopWindow();
                    return;
                }
                if (content.contains("@")) {
                    if (emails == null || emails.length <= 0) {
                        return;
                    }
                    listView.showPopWindow(content, emails);
                }
            }
        });

        btu_change_bind.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(android.view.View v) {
                // The emptiness checks use the trimmed text, the same values that are sent.
                if (TextUtils.isEmpty(et_email.getText().toString().trim())) {
                    ToastUtil.show(mContext, "\u90ae\u7bb1\u4e0d\u80fd\u4e3a\u7a7a");
                    return;
                }
                if (TextUtils.isEmpty(et_verify_code.getText().toString().trim())) {
                    ToastUtil.show(mContext, "\u9a8c\u8bc1\u7801\u4e0d\u80fd\u4e3a\u7a7a");
                    return;
                }
                String email = et_email.getText().toString().trim();
                // Type 1 sends emailChangeBind(oldEmail, oldEmailCode, newEmail, code), so the two
                // setters must be called before submitting; any other type sends emailBind with
                // "bind".
                if (getCurrentType() == 1)
                    presenter.emailChangeBind(oldEmail, oldEmailCode, email, et_verify_code.getText().toString().trim());
                else
                    presenter.emailBind(email, et_verify_code.getText().toString().trim(), "bind");
            }
        });


        //获取验证码
        btn_get_verify_code.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(android.view.View v) {
                if (TextUtils.isEmpty(et_email.getText())) {
                    ToastUtil.getInstance(mContext).makeText("\u90ae\u7bb1\u4e0d\u80fd\u4e3a\u7a7a");
                    return;
                }
                String email = et_email.getText().toString().trim();
                // The code request uses "bind" by default and "changeBindNew" in change mode, so
                // the code goes to the new address.
                String operatorType = "bind";
                if (getCurrentType() == 1) {
                    operatorType = "changeBindNew";
                }
                presenter.getEmailVerificationCode(email, operatorType);
            }
        });

        // The listener stays registered and refreshes width and height on every layout pass of
        // rl_input_email.
        rl_input_email.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                width = rl_input_email.getWidth();
                height = rl_input_email.getHeight();
            }
        });

        // The observer is registered here, before the show listener can call confirmAccount.
        getSafetyLevel();

        setOnShowListener(new OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                // Only type 0 shows the title row and asks the VM about the current account; with
                // no login result, no request is made.
                if (getCurrentType() == 0) {
                    ll_title.setVisibility(android.view.View.VISIBLE);
                    LoginResult loginResult = YTSRuntime.getInstance().getCurrentLoginAccount();
                    if (loginResult != null) {
                        String account = loginResult.getXyAccount();
                        retrievePasswordVM.confirmAccount(account);
                    }
                } else {
                    // INVISIBLE keeps the title row's space in the layout, unlike GONE.
                    ll_title.setVisibility(android.view.View.INVISIBLE);
                }
                // The suffix list is requested on every show, and the reply arrives through
                // showEmailSuffixList.
                presenter.getEmailSuffixList();
                UCUserInfo userInfo = UCUserInfo.getUcUserInfo(mContext);
                if (userInfo != null) {
                    String nickName = userInfo.getNickName();
                    if (!TextUtils.isEmpty(nickName)) {

                    }
                }
            }
        });
        // While ticking, the code button loses focusability and shows the tick text; onFinish
        // restores focusability and the saved hint.
        countDownWidget = new CountDownWidget()
                .setOnFinish(new CountDownWidget.OnFinishCallback() {
                    @Override
                    public void onFinish() {
                        btn_get_verify_code.setFocusable(true);
                        btn_get_verify_code.setText(countDownWidget.getHint());
                    }
                }).setOnTickCallback(new CountDownWidget.OnTickCallback() {
                    @Override
                    public void onTick(String text) {
                        btn_get_verify_code.setFocusable(false);
                        btn_get_verify_code.setText(text);
                    }
                });
        // The button's starting label is saved as the hint, so the countdown's finish puts it
        // back.
        countDownWidget.setHint(btn_get_verify_code.getText().toString().trim());
    }

    public int getCurrentType() {
        return currentType;
    }

    public void setCurrentType(int currentType) {
        this.currentType = currentType;
    }

    public String getOldEmail() {
        return oldEmail;
    }

    public void setOldEmail(String oldEmail) {
        this.oldEmail = oldEmail;
    }

    public String getOldEmailCode() {
        return oldEmailCode;
    }

    public void setOldEmailCode(String oldEmailCode) {
        this.oldEmailCode = oldEmailCode;
    }

    public void isAccountBind(boolean flag) {
        this.isAccountBind = flag;
    }

    private void getSafetyLevel() {
        // The dialog is passed as the lifecycle owner for this observer.
        retrievePasswordVM.getBindInfoMutableLiveData().observe(this, new Observer<XYBindInfo>() {
            @Override
            public void onChanged(XYBindInfo xyBindInfo) {
                // Safety levels other than "1", "2" and "3" leave the titles unchanged; only "3"
                // also rewrites tv_title1 and hides tv_title3.
                String safetyLevel = xyBindInfo.getSafetyLevel();
                if ("1".equals(safetyLevel))
                    tv_title2.setText("\u4f4e");
                else if ("2".equals(safetyLevel))
                    tv_title2.setText("\u4e2d");
                else if ("3".equals(safetyLevel)) {
                    tv_title1.setText("\u60a8\u7684\u5e10\u53f7\u5b89\u5168\u7ea7\u522b\u4e3a\uff1a");
                    tv_title2.setText("\u9ad8");
                    tv_title3.setVisibility(View.GONE);
                }
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back on an open suggestion list only closes the list and consumes the key; otherwise the
        // dialog is dismissed and the key still reaches super.
        if (event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_BACK) {
            if (listView.isShowPopWindow()) {
                listView.hidePopWindow();
                return true;
            } else {
                dismiss();
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }

    @Override
    public void showEmailSuffixList(String[] array) {
        // Stored as given, including null or empty, and afterTextChanged reads it on later
        // keystrokes.
        this.emails = array;
        if (array == null || array.length <= 0) {
            return;
        }
    }

    @Override
    public void checkEmailVerificationSuccess() {

    }

    @Override
    public void getEmailVerificationSuccess() {
        // Focus moves to the code field before the countdown starts, with a value of 60 passed to
        // the widget.
        et_verify_code.setFocusable(true);
        et_verify_code.requestFocus();
        countDownWidget.start(60);
    }

    @Override
    public void finish() {
        // The dialog closes first, then EventAccountBind is posted so RxBus subscribers learn of
        // the binding change.
        dismiss();
        RxBus.getDefault().post(new EventAccountBind());
    }
}
