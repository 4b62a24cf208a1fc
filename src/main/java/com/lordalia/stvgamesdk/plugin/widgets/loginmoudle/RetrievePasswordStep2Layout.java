/*
 * Second step of password recovery. It shows one row for each recovery route (bound phone, email,
 * security questions, customer service) and opens the matching fragment or dialog when a row is
 * clicked. A caller passes the account, bound phone, bound email, whether security questions exist
 * and a mode through setUIDialogType, then calls loadingUIDialogType to label the rows. Each
 * onShow then hides the phone, email and question rows whose data is missing. getFirstFocusView
 * and two focus-search listeners connect the top bar with the first visible row for key
 * navigation.
 */
package com.lordalia.stvgamesdk.plugin.widgets.loginmoudle;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lordalia.stvgamesdk.plugin.Launcher;
import com.lordalia.stvgamesdk.plugin.R;
import com.lordalia.stvgamesdk.plugin.framework.fragment.YTSFragment;
import com.lordalia.stvgamesdk.plugin.module.minemoudle.email.EmailUpdateDialog;
import com.lordalia.stvgamesdk.plugin.module.secretquestion.UserSecretQuestionDialog;
import com.lordalia.stvgamesdk.plugin.utils.DensityUtil;
import com.lordalia.stvgamesdk.plugin.widgets.CustomRelativeLayout;
import com.lordalia.stvgamesdk.plugin.widgets.FragmentCallback;
import com.lordalia.stvgamesdk.plugin.widgets.PercentRelativeLayout;
import com.lordalia.stvgamesdk.plugin.widgets.base.OnFocusSearchListener;
import com.lordalia.stvgamesdk.plugin.windows.PhoneConfirmDialog;
import com.lordalia.stvgamesdk.plugin.windows.ScoreTopBarLayout;

/**
 * Handles clicks and focus changes for the route rows; currentType holds one of the three TYPE_
 * constants below.
 */
public class RetrievePasswordStep2Layout extends YTSFragment implements View.OnClickListener, View.OnFocusChangeListener {
    private static final String TAG = "RetrievePasswordStep2Layout";
    /**
     * An int field starts at 0, so if setCurrentType is never called the fragment acts in this
     * mode. In this mode a phone click pushes a new fragment; in the other two modes it opens a
     * dialog and the top bar gets a title.
     */
    public static final int TYPE_RETRIEVE_LOGIN_BEFORE = 0;
    public static final int TYPE_REBY_OLDPWD = 1;
    public static final int TYPE_NEW_PEDED = 2;

    /**
     * The constructor's context is used to build the next fragments, while dialogs are built with
     * the inherited mContext.
     */
    private Context context;
    private CustomRelativeLayout rootView;
    ScoreTopBarLayout scoreTopBarLayout;
    private PercentRelativeLayout passwordLayout;  //通过密保手机
    private PercentRelativeLayout personLayout;    //通过联系客服
    private PercentRelativeLayout questionLayout;    //通过密保问题
    private PercentRelativeLayout emailLayout; //通过邮箱
    /**
     * One divider per row, in the order phone, email, question, service; onFocusChange hides the
     * divider of the focused row.
     */
    private View line1,line2,line3,line4;
    /**
     * account, phone, email and isProtectSet are filled by setUIDialogType; onShow reads them to
     * decide which rows are visible.
     */
    private String account;
    private String phone;
    private String email;
    private boolean isProtectSet;
    private boolean retrievePasswordByPhone;
    private TextView tv_phone,tv_email,tv_question,tv_persion;
    private int currentType;
    FragmentCallback fragmentCallback ;

    public RetrievePasswordStep2Layout(Context context){
        this.context = context;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.layout_retrieve_password_step_2_fragment,container,false);
        initView(view);
        return view;
    }

    private void initView(View mView) {
        rootView = ((CustomRelativeLayout) mView.findViewById(R.id.root_view));
        scoreTopBarLayout = (ScoreTopBarLayout) mView.findViewById(R.id.tv_retrieve_password_tips);
        // Goes back to the step-1 instance held by the fragment layout manager rather than to a
        // new one; does nothing while no callback is set.
        scoreTopBarLayout.setTitleAndBack("", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (fragmentCallback != null) {
                    fragmentCallback.preStep(getFragmentLayoutManager().getYTSFragment(RetrievePasswordStep1Layout.class));
                }
            }
        });
        scoreTopBarLayout.setOnClickListener(this);
        passwordLayout = (PercentRelativeLayout) mView.findViewById(R.id.rl_retrieve_password_by_number_parent_layout);
        personLayout = ((PercentRelativeLayout) mView.findViewById(R.id.rl_retrieve_password_by_person_parent_layout));
        questionLayout = (PercentRelativeLayout) mView.findViewById(R.id.rl_retrieve_password_by_question_parent_layout);
        emailLayout = (PercentRelativeLayout) mView.findViewById(R.id.rl_retrieve_password_by_email_parent_layout);
        PercentRelativeLayout  rl_root = (PercentRelativeLayout) mView.findViewById(R.id.rl_parent_root);
        line1 = mView.findViewById(R.id.register_password_step_2_line1);
        line2 = mView.findViewById(R.id.register_password_step_2_line2);
        line3 = mView.findViewById(R.id.register_password_step_2_line3);
        line4 = mView.findViewById(R.id.register_password_step_2_line4);
        tv_phone=(TextView)mView.findViewById(R.id.tv_retrieve_by_phone);
        tv_email=(TextView)mView.findViewById(R.id.tv_retrieve_by_email);
        tv_question=(TextView)mView.findViewById(R.id.tv_retrieve_by_question);
        tv_persion=(TextView)mView.findViewById(R.id.tv_retrieve_by_persion);
        // All four rows report focus changes, but only three get a click listener here; the
        // question row gets its listener in onShow, and only when security questions exist.
        passwordLayout.setOnFocusChangeListener(this);
        personLayout.setOnFocusChangeListener(this);
        questionLayout.setOnFocusChangeListener(this);
        emailLayout.setOnFocusChangeListener(this);
        passwordLayout.setOnClickListener(this);
        personLayout.setOnClickListener(this);
        emailLayout.setOnClickListener(this);


        // Pressing down on the top bar's first focusable view jumps to the first visible row; for
        // any other key or view the listener returns null.
        scoreTopBarLayout.setOnFocusSearchListener(new OnFocusSearchListener() {
            @Override
            public View focusSearch(View focused, int direction) {
                if (focused == scoreTopBarLayout.getFirstFocusView() && direction == View.FOCUS_DOWN) {
                    return getFirstFocusView();
                }
                return null;
            }
        });

        // The reverse rule: pressing up on the first visible row moves focus back to the top bar.
        rootView.setOnFocusSearchListener(new OnFocusSearchListener() {
            @Override
            public View focusSearch(View focused, int direction) {
                if (direction == View.FOCUS_UP && focused == getFirstFocusView()) {
                    return scoreTopBarLayout.getFirstFocusView();
                }
                return null;
            }
        });

        // When DensityUtil.isPhone reports a phone, the outer container takes focus so that no row
        // starts highlighted. Otherwise the phone row is made focusable in touch mode and
        // requested, so the list opens on it.
        if(DensityUtil.isPhone(Launcher.activity)){
            rl_root.setFocusable(true);
            rl_root.setFocusableInTouchMode(true);
            rl_root.requestFocus();
        }else{
            passwordLayout.setFocusableInTouchMode(true);
            personLayout.setFocusableInTouchMode(true);
            passwordLayout.requestFocus();
        }
        System.out.println("onShow()-------init");
    }

    /**
     * Only stores the values. onShow and loadingUIDialogType must run afterwards before the rows
     * reflect them.
     */
    public void setUIDialogType(String account, String bindPhone,String bindEmail, boolean hasProtects, int type){
        setRetrievePasswordByPhone(account,bindPhone);
        setEmail(bindEmail);
        setProtectSet(hasProtects);
        setCurrentType(type);
    }

    /**
     * Uses scoreTopBarLayout and the row texts, so it must run after onCreateView. Modes 1 and 2
     * replace the step-1 back action from initView with a titled bar whose action finishes this
     * fragment. Each label is the route name plus a mode word, e.g. mode 1 puts 手机验证码修改密码 on the
     * phone row.
     */
    public void loadingUIDialogType(){
        if(currentType==TYPE_REBY_OLDPWD || currentType==TYPE_NEW_PEDED ){
            scoreTopBarLayout.setTitleAndAction(currentType==TYPE_REBY_OLDPWD?"修改密码":"设置新密码", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
        }
        String textTitle;
        if (currentType==TYPE_REBY_OLDPWD) {
            textTitle = "修改密码";
        } else if(currentType==TYPE_NEW_PEDED  ){
            textTitle = "设置新密码";
        } else{
            textTitle = "找回";
        }
        tv_phone.setText("手机验证码"+textTitle);
        tv_email.setText("邮箱验证码"+textTitle);
        tv_question.setText("密保问题"+textTitle);
        tv_persion.setText("联系客服"+textTitle);
    }

    public int getCurrentType() {
        return currentType;
    }

    public void setCurrentType(int currentType) {
        this.currentType = currentType;
    }

    /**
     * Only stores the account and bound phone; nothing is sent.
     */
    public void setRetrievePasswordByPhone(String account,String phone){
        this.account = account;
        this.phone = phone;
    }

    public void setProtectSet(boolean isProtectSet) {
        this.isProtectSet = isProtectSet;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setForgetPasswordCallback(FragmentCallback callback) {
        this.fragmentCallback = callback;
    }

    /**
     * Runs on every show, so row visibility follows the latest values. The phone and email rows
     * hide when their value is null or empty, and the question row hides unless isProtectSet is
     * true. The service row is never hidden.
     */
    @Override
    public void onShow() {
        super.onShow();
        System.out.println("onShow()-------");
        passwordLayout.setVisibility(TextUtils.isEmpty(phone)?View.GONE:View.VISIBLE);
        questionLayout.setVisibility(isProtectSet ? View.VISIBLE : View.GONE);
        if (isProtectSet){
            questionLayout.setOnClickListener(this);
        }
        emailLayout.setVisibility(TextUtils.isEmpty(email)?View.GONE:View.VISIBLE);
    }

    @Override
    public void onFinish() {
        super.onFinish();
    }

    @Override
    public void onClick(View v) {
        // Dispatches on the id of the clicked row.
        int id = v.getId();
        if (id == R.id.rl_retrieve_password_by_number_parent_layout) {
            //通过密保手机
            if(currentType == TYPE_RETRIEVE_LOGIN_BEFORE){
                RetrievePasswordByPhoneLayout retrievePasswordByPhoneLayout = new RetrievePasswordByPhoneLayout(context);
                retrievePasswordByPhoneLayout.setNumber(account, phone);
                if (fragmentCallback != null) {
                    fragmentCallback.nextStep(retrievePasswordByPhoneLayout);
                }
            }else{
                PhoneConfirmDialog phoneConfirmDialog  = new PhoneConfirmDialog(mContext);
                phoneConfirmDialog.setCurrentType(PhoneConfirmDialog.TYPE_CONFIRM_PWD);
                phoneConfirmDialog.setLastPhone(phone);
                phoneConfirmDialog.show();
            }
        } else if (id == R.id.rl_retrieve_password_by_person_parent_layout) {
            //联系客服
            RetrievePasswordStep3Layout retrievePasswordStep3Layout = new RetrievePasswordStep3Layout(context);
            if (fragmentCallback != null) {
                fragmentCallback.nextStep(retrievePasswordStep3Layout);
            }
        } else if (id == R.id.rl_retrieve_password_by_email_parent_layout) {
            //邮箱验证
            int type = 3;
            if(currentType!=TYPE_RETRIEVE_LOGIN_BEFORE){
                type = 2;
            }
            EmailUpdateDialog  emailUpdateDialog  = new EmailUpdateDialog(mContext);
            emailUpdateDialog.setCurrentType(type);
            emailUpdateDialog.setLastEmail(email);
            emailUpdateDialog.setAccount(account);
            emailUpdateDialog.show();
        } else if (id == R.id.rl_retrieve_password_by_question_parent_layout) {
            //密保问题
            UserSecretQuestionDialog userSecretQuestionDialog;
            // Mode 0 builds the question dialog with type 2 and the account; the other modes use
            // type 3 with no account.
            if(currentType == TYPE_RETRIEVE_LOGIN_BEFORE){
                userSecretQuestionDialog = new UserSecretQuestionDialog(mContext, 2, account);
            }else{
                userSecretQuestionDialog = new UserSecretQuestionDialog(mContext, 3);
            }
            userSecretQuestionDialog.show();
        }

    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (v.getId() == R.id.rl_retrieve_password_by_number_parent_layout && hasFocus){
            passwordLayout.setBackgroundResource(R.drawable.login_retrieve_password_type_item_bg);
            line1.setVisibility(View.GONE);
        }else if(v.getId() == R.id.rl_retrieve_password_by_email_parent_layout && hasFocus){
            emailLayout.setBackgroundResource(R.drawable.login_retrieve_password_type_item_bg);
            line2.setVisibility(View.GONE);
        }else if(v.getId() == R.id.rl_retrieve_password_by_question_parent_layout && hasFocus){
            questionLayout.setBackgroundResource(R.drawable.login_retrieve_password_type_item_bg);
            line3.setVisibility(View.GONE);
        }else if(v.getId() == R.id.rl_retrieve_password_by_person_parent_layout && hasFocus){
            personLayout.setBackgroundResource(R.drawable.login_retrieve_password_type_item_bg);
            line4.setVisibility(View.GONE);
        } else{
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

    @Override
    public View getFirstFocusView() {
        if (passwordLayout.getVisibility() == View.VISIBLE) {
            return passwordLayout;
        }
        if (emailLayout.getVisibility() == View.VISIBLE) {
            return emailLayout;
        }
        if (questionLayout.getVisibility() == View.VISIBLE) {
            return questionLayout;
        }
        return personLayout;
    }
}
