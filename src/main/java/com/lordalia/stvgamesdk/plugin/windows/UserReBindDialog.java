/*
 * Dialog that binds or replaces a phone number through an SMS code. Both buttons first normalise
 * and validate the phone number. Get Code asks the server for a "bind" code and runs the button's
 * countdown only when the send succeeded. Bind sends the account name, the new phone and code, and
 * any previous phone and code set by the caller. A reply with code 200 marks the visitor status,
 * posts EventAccountBind, notifies the optional listener and closes the dialog.
 */
package com.lordalia.stvgamesdk.plugin.windows;

import android.content.Context;
import android.content.DialogInterface;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.lordalia.stvgamesdk.plugin.Launcher;
import com.lordalia.stvgamesdk.plugin.R;
import com.lordalia.stvgamesdk.plugin.bean.SendMessage;
import com.lordalia.stvgamesdk.plugin.event.RxBus;
import com.lordalia.stvgamesdk.plugin.event.bean.EventAccountBind;
import com.lordalia.stvgamesdk.plugin.net.Api;
import com.lordalia.stvgamesdk.plugin.net.JsonCallback;
import com.lordalia.stvgamesdk.plugin.utils.MessageResultUitl;
import com.lordalia.stvgamesdk.plugin.utils.PhoneFormatCheckUtils;
import com.lordalia.stvgamesdk.plugin.utils.RecordStatusUtil;
import com.lordalia.stvgamesdk.plugin.utils.ToastUtil;
import com.lordalia.stvgamesdk.plugin.widgets.TimeButton;

import org.json.JSONObject;

/**
 * Binds a phone to the account with an SMS code: type 0 a first phone (also the visitor bind),
 * type 1 another phone after PhoneConfirmDialog verified the bound one, whose number and code go
 * along.
 */
public class UserReBindDialog extends BaseDialog implements View.OnClickListener {
    /**
     * Optional listener; it is null when the one-argument constructor is used and is only called
     * after a successful bind.
     */
    private LoginTvDialog.LoginCompleteListener listener;
    private EditText et_phone;
    private EditText et_code;
    private TimeButton bt_getCode;
    private ScoreTopBarLayout top_back;
    /**
     * Both stay null unless the setters are called, and are passed to phoneBind as they are.
     */
    private String lastPhoneNumber;
    private String lastPhoneCode;

    public UserReBindDialog(@NonNull Context context) {
        super(context);
    }

    public UserReBindDialog(@NonNull Context context, LoginTvDialog.LoginCompleteListener listener) {
        super(context);
        this.listener = listener;
    }

    @Override
    public int getLayout() {
        return R.layout.layout_user_rebind_dialog;
    }

    @Override
    public void initView(View view) {
        et_phone = view.findViewById(R.id.et_phone);
        et_code = view.findViewById(R.id.et_code);
        bt_getCode = view.findViewById(R.id.bt_getCode);
        bt_getCode.setOnClickListener(this);
        view.findViewById(R.id.bt_bind).setOnClickListener(this);
        top_back = view.findViewById(R.id.top_back);
        top_back.setTitleAndBack("绑定手机号", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        // Stops the countdown when the dialog closes so the button timer does not keep running.
        setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                bt_getCode.clearTimer();
            }
        });
    }

    /**
     * Must be called after initView has bound top_back. Any value other than 1 shows the
     * first-bind title.
     */
    public void setCurrentType(int currentType) {
        top_back.setTitleText(currentType == 1 ? "更换手机号" : "绑定手机号");
    }

    /**
     * Binding a phone to an account (not a visitor): the hint says what it is for.
     */
    public void isAccountBind(boolean accountBind) {
        // With false, the hint from the layout is left unchanged.
        if (accountBind) {
            et_phone.setHint("绑定手机号，保护账号安全");
        }
    }

    public void setLastPhoneNumber(String lastPhoneNumber) {
        this.lastPhoneNumber = lastPhoneNumber;
    }

    public void setLastPhoneCode(String lastPhoneCode) {
        this.lastPhoneCode = lastPhoneCode;
    }

    @Override
    public void onClick(View v) {
        // The number is formatted before the empty and format checks, and the formatted value is
        // what gets sent.
        String phone = PhoneFormatCheckUtils.formatPhoneNum(et_phone.getText().toString().trim());
        if (TextUtils.isEmpty(phone)) {
            ToastUtil.show(mContext, "手机号不能为空");
            return;
        }
        if (!PhoneFormatCheckUtils.isPhoneLegal(phone)) {
            ToastUtil.show(mContext, "请输入正确的手机号");
            return;
        }
        // Validation runs before this dispatch, so neither a code request nor a bind is sent for a
        // bad number.
        if (v.getId() == R.id.bt_getCode) {
            getCode(phone);
        } else if (v.getId() == R.id.bt_bind) {
            bindPhone(phone, et_code.getText().toString().trim());
        }
    }

    private void getCode(String phone) {
        Api.sendMessage(phone, "bind", new JsonCallback<SendMessage>() {
            @Override
            public void onResponse(SendMessage result) {
                // On an invalid send result the timer is cleared, so the button stays usable for
                // another try.
                if (MessageResultUitl.isEfficacy(result)) {
                    et_code.requestFocus();
                    bt_getCode.startTimer();
                } else {
                    bt_getCode.clearTimer();
                }
            }

            @Override
            public void onError(Exception e) {
                ToastUtil.show(mContext, e.getMessage());
                bt_getCode.clearTimer();
            }
        });
    }

    private void bindPhone(String phone, String code) {
        // The code is checked only after the phone passed validation in onClick.
        if (TextUtils.isEmpty(code)) {
            ToastUtil.show(mContext, "验证码不能为空");
            return;
        }
        // The server binds the phone to the account name held in the login's init info.
        String cpUserId = Launcher.getInstance().getUserLogin().getInitInfo().getXyCloudUserName();
        Api.phoneBind(cpUserId, phone, code, lastPhoneNumber, lastPhoneCode, new JsonCallback<String>() {
            @Override
            public void onResponse(String s) {
                // Default message, kept when the reply cannot be parsed or has no "msg".
                String msg = "网络异常,请稍后重试~";
                try {
                    JSONObject obj = new JSONObject(s);
                    // getInt throws if "code" is missing. The catch below then shows the default
                    // message.
                    if (obj.getInt("code") == 200) {
                        ToastUtil.show(mContext, "手机号绑定成功");
                        // Sets the visitor status to true and posts EventAccountBind before the
                        // listener runs and the dialog closes.
                        RecordStatusUtil.getInstance().setVisitorStatus(true);
                        RxBus.getDefault().post(new EventAccountBind());
                        if (listener != null) {
                            listener.onComplete();
                        }
                        dismiss();
                        // Returning here skips the failure toast at the end.
                        return;
                    }
                    msg = obj.optString("msg", msg);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                ToastUtil.show(mContext, msg);
            }

            @Override
            public void onError(Exception e) {
                ToastUtil.show(mContext, "网络异常,请稍后重试~");
            }
        });
    }
}
