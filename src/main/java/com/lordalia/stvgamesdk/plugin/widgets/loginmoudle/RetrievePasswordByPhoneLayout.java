/*
 * A password-reset fragment step that checks the user with an SMS code sent to a phone that is
 * already bound. setNumber must supply the account and phone before the view is created, because
 * initView builds the tip text from the phone. Tapping the code button asks for a code and starts
 * the countdown if the send succeeds. Tapping OK checks the typed code and, if it is accepted,
 * hands a RetrievePasswordStep4Layout carrying the account, phone and code to the
 * FragmentCallback.
 */
package com.lordalia.stvgamesdk.plugin.widgets.loginmoudle;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.lordalia.stvgamesdk.plugin.Launcher;
import com.lordalia.stvgamesdk.plugin.R;
import com.lordalia.stvgamesdk.plugin.bean.BaseResult;
import com.lordalia.stvgamesdk.plugin.bean.SendMessage;
import com.lordalia.stvgamesdk.plugin.framework.fragment.YTSFragment;
import com.lordalia.stvgamesdk.plugin.net.Api;
import com.lordalia.stvgamesdk.plugin.net.JsonCallback;
import com.lordalia.stvgamesdk.plugin.utils.DensityUtil;
import com.lordalia.stvgamesdk.plugin.utils.LOG;
import com.lordalia.stvgamesdk.plugin.utils.MessageResultUitl;
import com.lordalia.stvgamesdk.plugin.utils.StringUtils;
import com.lordalia.stvgamesdk.plugin.utils.ToastUtil;
import com.lordalia.stvgamesdk.plugin.widgets.CountDownButton;
import com.lordalia.stvgamesdk.plugin.widgets.FragmentCallback;
import com.lordalia.stvgamesdk.plugin.windows.ScoreTopBarLayout;

public class RetrievePasswordByPhoneLayout extends YTSFragment implements View.OnClickListener {
    private static final String TAG = "RetrievePasswordByPhoneLayout";
    private CountDownButton getVerify;
    private EditText etVerifyCode;
    private String account;
    private String phone;
    private Context mContext;
    FragmentCallback fragmentCallback;

    /**
     * Keeps the given Context, which later toasts and the device check use.
     */
    public RetrievePasswordByPhoneLayout(Context context) {
        this.mContext = context;
    }

    public void setNumber(String account, String phone) {
        this.account = account;
        this.phone = phone;

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.layout_retrieve_password_by_phone, container, false);
        initView(view);
        return view;
    }

    private void initView(View view) {
        view.findViewById(R.id.rl_left_layout).setVisibility(View.GONE);
        // Only the result of getStarString3 goes on screen, formatted into the tip text below. The
        // unchanged phone value is kept for the send request.
        String starPhone = StringUtils.getStarString3(phone, 3, 4);
        ScoreTopBarLayout back = view.findViewById(R.id.tv_login_by_phone_tips);
        TextView tv_retrieve_password_by_phone_tips = view.findViewById(R.id.tv_retrieve_password_by_phone_tips);
        Button btu_ok = view.findViewById(R.id.btu_ok);
        getVerify = view.findViewById(R.id.tv_retrieve_password_get_verify_code);
        etVerifyCode = view.findViewById(R.id.et_verify_code);
        // The countdown is only set up here. It starts in getPhCode, and only after a successful
        // send.
        getVerify.init(60000);
        getVerify.setOnClickListener(this);
        btu_ok.setOnClickListener(this);
        tv_retrieve_password_by_phone_tips.setText(String.format("您的账号已绑定：%s，点击获取验证码", starPhone));
        // The top bar's action closes this step with finish() instead of going through
        // fragmentCallback.
        back.setTitleAndAction("", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

    }

    public void setForgetPasswordCallback(FragmentCallback fragmentCallback) {
        this.fragmentCallback = fragmentCallback;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tv_retrieve_password_get_verify_code) {
            getPhCode();
        } else if (id == R.id.btu_ok) {
            checkSMSCode();
        }
    }

    private void getPhCode() {
        // When account is empty, nothing is sent and no message is shown. The request itself goes
        // to phone with the reset purpose.
        if (TextUtils.isEmpty(account)) {
            return;
        }
        Api.sendMessage(phone, "reset", new JsonCallback<SendMessage>() {
            @Override
            public void onError(Exception e) {
                LOG.i("JsonCallback", "getPhoneCode onError:" + e.getMessage());
                ToastUtil.show(mContext, e.getMessage());
            }

            @Override
            public void onResponse(SendMessage response) {
                // The countdown starts only when MessageResultUitl.isEfficacy accepts the
                // response. On devices that DensityUtil.isPhone does not report as phones, focus
                // also moves to the code field so the code can be typed at once.
                if (MessageResultUitl.isEfficacy(response)) {
                    //说明发送成功
                    if (!DensityUtil.isPhone(mContext)) {
                        etVerifyCode.requestFocus();
                    }
                    getVerify.start();
                }
            }
        });


    }

    private void checkSMSCode() {

        // Declared final because the callback below captures it and passes it to the next step.
        final String smsCode = etVerifyCode.getText().toString().trim();
        if (TextUtils.isEmpty(smsCode)) {
            ToastUtil.show(mContext, "短信验证码不能为空");
            return;
        }

        // The check sends the account, the app name from Launcher and the same reset purpose as
        // the send request.
        Api.checkSmsCode(account, Launcher.mAppName, smsCode, "reset", new JsonCallback<BaseResult>() {
            @Override
            public void onError(Exception e) {
                ToastUtil.show(mContext, "网络异常,请稍后重试~");
            }

            @Override
            public void onResponse(BaseResult baseResult) {

                if (baseResult != null) {
                    String flag = baseResult.getFlag();
                    // Either flag value, compared case-insensitively, counts as success. Any other
                    // flag shows an error toast, and a null result shows nothing. With no
                    // fragmentCallback set, an accepted code opens no next step.
                    if (flag.equalsIgnoreCase("success") || flag.equalsIgnoreCase("200")) {
                        if (fragmentCallback != null) {
                            RetrievePasswordStep4Layout step2Layout = new RetrievePasswordStep4Layout(mContext);
                            step2Layout.initData(account, phone, smsCode);
                            fragmentCallback.nextStep(step2Layout);
                        }

                    } else {
                        ToastUtil.show(mContext, "验证码错误");
                    }
                }
            }

        });

    }
}
