/*
 * Choice screen listing up to four ways to recover a password: phone code, email code, security
 * question and customer service. It serves three flows, chosen by currentType: retrieve before
 * login, change the old password, and set a new one. Callers call setUIDialogType, then
 * loadingUIDialogType, then show. On show, the phone row is hidden when the phone is empty, the
 * question row when isProtectSet is false, and the email row when the email is empty. A click
 * opens that method's dialog with arguments picked by type. Focus draws a yellow rounded outline
 * around the focused row and hides its divider line. A "com.lordalia.close.page" broadcast
 * dismisses the dialog.
 */
package com.lordalia.stvgamesdk.plugin.module.login;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lordalia.stvgamesdk.plugin.R;
import com.lordalia.stvgamesdk.plugin.module.minemoudle.email.EmailUpdateDialog;
import com.lordalia.stvgamesdk.plugin.module.secretquestion.UserSecretQuestionDialog;
import com.lordalia.stvgamesdk.plugin.utils.DensityUtil;
import com.lordalia.stvgamesdk.plugin.utils.DeviceState;
import com.lordalia.stvgamesdk.plugin.utils.DisplayHelper;
import com.lordalia.stvgamesdk.plugin.utils.SelectorUtil;
import com.lordalia.stvgamesdk.plugin.widgets.PercentRelativeLayout;
import com.lordalia.stvgamesdk.plugin.windows.BaseDialog;
import com.lordalia.stvgamesdk.plugin.windows.PhoneConfirmDialog;
import com.lordalia.stvgamesdk.plugin.windows.ScoreTopBarLayout;

public class RetrievePasswordStep2Dialog extends BaseDialog implements View.OnClickListener, View.OnFocusChangeListener {

    private static final String TAG = "RetrievePasswordStep2Layout";
    private View rootView;
    private ScoreTopBarLayout back;
    private PercentRelativeLayout passwordLayout;
    private PercentRelativeLayout personLayout;
    private PercentRelativeLayout emailLayout;
    private PercentRelativeLayout questionLayout;

    private String account, phone;
    private String email;

    /**
     * onClick checks only TYPE_RETRIEVE_LOGIN_BEFORE; types 1 and 2 take the same branches, and
     * loadingUIDialogType alone uses them for different label text.
     */
    public static final int TYPE_RETRIEVE_LOGIN_BEFORE = 0;    //找回密码
    public static final int TYPE_REBY_OLDPWD = 1;              //修改密码
    public static final int TYPE_NEW_PEDED = 2;                //设置新密码

    /**
     * Defaults to 0, which equals TYPE_RETRIEVE_LOGIN_BEFORE when no setter is called.
     */
    private int currentType;

    /**
     * Defaults to false, which keeps the security-question row hidden.
     */
    private boolean isProtectSet;

    /**
     * Built once in initView and shared as the focus background by all four rows.
     */
    private GradientDrawable selectorDrawable;
    private View line1;
    private View line2;
    private View line3;
    private View line4;
    private TextView tv_phone;
    private TextView tv_email;
    private TextView tv_question;
    private TextView tv_persion;

    public RetrievePasswordStep2Dialog(@NonNull Context context) {
        super(context);
    }

    @Override
    public int getLayout() {
        return DeviceState.getOrientation(mContext) == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT ? R.layout.layout_retrieve_password_step_2_portrait : R.layout.layout_retrieve_password_step_2;
    }

    public int getCurrentType() {
        return currentType;
    }

    public void setCurrentType(int currentType) {
        this.currentType = currentType;
    }

    public void setRetrievePasswordByPhone(String account, String phone) {
        this.account = account;
        this.phone = phone;
    }

    public void setProtectSet(boolean protectSet) {
        isProtectSet = protectSet;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    @Override
    public void initView(View view) {
        this.rootView = view;
        back = view.findViewById(R.id.tv_retrieve_password_tips);
        back.setTitleAndBack("", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        passwordLayout = view.findViewById(R.id.rl_retrieve_password_by_number_parent_layout);
        personLayout = view.findViewById(R.id.rl_retrieve_password_by_person_parent_layout);
        questionLayout = view.findViewById(R.id.rl_retrieve_password_by_question_parent_layout);
        emailLayout = view.findViewById(R.id.rl_retrieve_password_by_email_parent_layout);
        PercentRelativeLayout rl_parent_root = (PercentRelativeLayout) view.findViewById(R.id.rl_parent_root);
        line1 = view.findViewById(R.id.register_password_step_2_line1);
        line2 = view.findViewById(R.id.register_password_step_2_line2);
        line3 = view.findViewById(R.id.register_password_step_2_line3);
        line4 = view.findViewById(R.id.register_password_step_2_line4);
        tv_phone = view.findViewById(R.id.tv_retrieve_by_phone);
        tv_email = view.findViewById(R.id.tv_retrieve_by_email);
        tv_question = view.findViewById(R.id.tv_retrieve_by_question);
        tv_persion = view.findViewById(R.id.tv_retrieve_by_persion);
        passwordLayout.setOnFocusChangeListener(this);
        personLayout.setOnFocusChangeListener(this);
        questionLayout.setOnFocusChangeListener(this);
        emailLayout.setOnFocusChangeListener(this);
        // Radius 12 and stroke width 2 are scaled through DisplayHelper by the screen's minimum
        // width.
        int radius = DisplayHelper.getInstance(mContext)
                .getSizeByMinWidth(12);
        int storkeWidth = DisplayHelper.getInstance(mContext)
                .getSizeByMinWidth(2);
        // Transparent fill with a #FFE600 stroke gives an outline-only highlight.
        selectorDrawable = SelectorUtil.getDrawable(radius, Color.parseColor("#00000000"), storkeWidth, Color.parseColor("#FFE600"));
        // One receiver instance is captured by both listeners, so the one unregistered on dismiss
        // is the one registered on show.
        final CloseBroadcast closeBroadcast = new CloseBroadcast();
        setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                mContext.unregisterReceiver(closeBroadcast);
            }
        });
        setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                IntentFilter intentFilter = new IntentFilter("com.lordalia.close.page");
                mContext.registerReceiver(closeBroadcast, intentFilter);

                // Visibility is decided at show time from the fields, so setUIDialogType or the
                // setters must run before show.
                passwordLayout.setVisibility(TextUtils.isEmpty(phone) ? View.GONE : View.VISIBLE);
                passwordLayout.setOnClickListener(RetrievePasswordStep2Dialog.this);
                personLayout.setOnClickListener(RetrievePasswordStep2Dialog.this);
                emailLayout.setOnClickListener(RetrievePasswordStep2Dialog.this);
                // On phones the root container takes focus so no row starts out highlighted;
                // otherwise the phone row requests focus, and onFocusChange outlines it.
                if (DensityUtil.isPhone(getContext())) {
                    rl_parent_root.setFocusable(true);
                    rl_parent_root.setFocusableInTouchMode(true);
                    rl_parent_root.requestFocus();
                } else {
                    passwordLayout.setFocusableInTouchMode(true);
                    personLayout.setFocusableInTouchMode(true);
                    passwordLayout.requestFocus();
                }
                questionLayout.setVisibility(isProtectSet ? View.VISIBLE : View.GONE);
                // The click listener is attached only when a question is set, matching the row's
                // visibility.
                if (isProtectSet) {
                    questionLayout.setOnClickListener(RetrievePasswordStep2Dialog.this);
                }
                emailLayout.setVisibility(TextUtils.isEmpty(email) ? View.GONE : View.VISIBLE);
            }
        });
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.rl_retrieve_password_by_number_parent_layout) {
            // Retrieve-before-login opens the phone-code dialog with account and phone; other
            // types open PhoneConfirmDialog in TYPE_CONFIRM_PWD mode with the bound phone.
            if (currentType == TYPE_RETRIEVE_LOGIN_BEFORE) {
                RetrievePasswordByPhoneDialog retrievePasswordByPhoneDialog = new RetrievePasswordByPhoneDialog(mContext);
                retrievePasswordByPhoneDialog.setNumber(account, phone);
                retrievePasswordByPhoneDialog.show();
            } else {
                //修改密码、设置新密码校验手机号
                PhoneConfirmDialog phoneConfirmDialog = new PhoneConfirmDialog(mContext);
                phoneConfirmDialog.setCurrentType(PhoneConfirmDialog.TYPE_CONFIRM_PWD);
                phoneConfirmDialog.setLastPhone(phone);
                phoneConfirmDialog.show();
            }
        } else if (id == R.id.rl_retrieve_password_by_person_parent_layout) {
            // The customer-service row opens step 3 whatever the current type.
            RetrievePasswordStep3Dialog retrievePasswordStep3Dialog = new RetrievePasswordStep3Dialog(mContext);
            retrievePasswordStep3Dialog.show();
        } else if (id == R.id.rl_retrieve_password_by_email_parent_layout) {
            // For example, currentType 1 gives TYPE_EMAIL_CHANGE_PASSWORD, and 0 gives
            // TYPE_EMAIL_RETRIEVE_PASSWORD.
            int type = currentType == TYPE_RETRIEVE_LOGIN_BEFORE ? EmailUpdateDialog.TYPE_EMAIL_RETRIEVE_PASSWORD : EmailUpdateDialog.TYPE_EMAIL_CHANGE_PASSWORD;
            EmailUpdateDialog emailUpdateDialog = new EmailUpdateDialog(mContext);
            emailUpdateDialog.setCurrentType(type);
            emailUpdateDialog.setLastEmail(email);
            emailUpdateDialog.setAccount(account);
            emailUpdateDialog.show();
        } else if (id == R.id.rl_retrieve_password_by_question_parent_layout) {
            UserSecretQuestionDialog userSecretQuestionDialog = null;
            // Retrieve-before-login passes 2 plus the account; the other types pass 3 with no
            // account.
            if (currentType == TYPE_RETRIEVE_LOGIN_BEFORE) {
                userSecretQuestionDialog = new UserSecretQuestionDialog(mContext, 2, account);
            } else {
                userSecretQuestionDialog = new UserSecretQuestionDialog(mContext, 3);
            }
            userSecretQuestionDialog.show();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, @NonNull KeyEvent event) {
        // Unlike the other dialogs in this flow, the back key-down is consumed here by returning
        // true after dismissing.
        if (event.getAction() == KeyEvent.ACTION_DOWN && event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            dismiss();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }


    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // The cast works because only the four PercentRelativeLayout rows register this listener.
        ViewGroup layout = (ViewGroup) v;
        // Children copy the focus state as their selected state, so their own selectors change
        // with the row.
        for (int i = 0; i < layout.getChildCount(); i++) {
            View child = layout.getChildAt(i);
            child.setSelected(hasFocus);
        }
        // Row-to-divider mapping: phone row to line1, email to line2, question to line3, person to
        // line4.
        if (v.getId() == R.id.rl_retrieve_password_by_number_parent_layout && hasFocus) {
            passwordLayout.setBackground(selectorDrawable);
            line1.setVisibility(View.GONE);
        } else if (v.getId() == R.id.rl_retrieve_password_by_email_parent_layout && hasFocus) {
            emailLayout.setBackground(selectorDrawable);
            line2.setVisibility(View.GONE);
        } else if (v.getId() == R.id.rl_retrieve_password_by_question_parent_layout && hasFocus) {
            questionLayout.setBackground(selectorDrawable);
            line3.setVisibility(View.GONE);
        } else if (v.getId() == R.id.rl_retrieve_password_by_person_parent_layout && hasFocus) {
            personLayout.setBackground(selectorDrawable);
            line4.setVisibility(View.GONE);
        } else {
            passwordLayout.setBackgroundResource(android.R.color.transparent);
            emailLayout.setBackgroundResource(android.R.color.transparent);
            questionLayout.setBackgroundResource(android.R.color.transparent);
            personLayout.setBackgroundResource(android.R.color.transparent);
            line1.setVisibility(View.VISIBLE);
            line2.setVisibility(View.VISIBLE);
            line3.setVisibility(View.VISIBLE);
            line4.setVisibility(View.VISIBLE);
        }
    }


    private class CloseBroadcast extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (TextUtils.isEmpty(intent.getAction())) return;
            if ("com.lordalia.close.page".endsWith(intent.getAction())) {
                dismiss();
            }
        }
    }

    /**
     * Only stores the values; the views change at show time and in loadingUIDialogType.
     */
    public void setUIDialogType(String account, String phone, String email, boolean isProtectSet, int currentType) {
        setRetrievePasswordByPhone(account, phone);
        setEmail(email);
        setProtectSet(isProtectSet);
        setCurrentType(currentType);
    }

    /**
     * Title by type: 1 gives "修改密码", 2 gives "设置新密码", and any other value, including 0, keeps
     * "找回密码". The same word ends all four row labels. It writes to back and the tv_ fields, so
     * initView must already have found those views.
     */
    public void loadingUIDialogType() {
        String content = "找回密码";
        if (currentType == TYPE_REBY_OLDPWD) {
            content = "修改密码";
        } else if (currentType == TYPE_NEW_PEDED) {
            content = "设置新密码";
        }
        back.setTitle(content);
        tv_phone.setText("通过手机验证码方式" + content);
        tv_email.setText("通过邮箱验证码方式" + content);
        tv_question.setText("通过密保问题方式" + content);
        tv_persion.setText("通过联系客服方式" + content);
    }
}
