/*
 * Confirms the bound phone number with an SMS code before a password reset, a rebind or an unbind.
 * The caller sets the phone with setLastPhone and the mode with setCurrentType before showing; the
 * mode picks the message type sent with each request and decides what the next button does. For
 * reset and bind, a code that Api.checkSmsCode accepts opens UserRePWDDialog or UserReBindDialog
 * with the phone and code, then closes this dialog. For unbind, Api.phoneUnbind is called
 * directly. On code 200, the stored SMS login number and the cached account entry are cleared
 * before a delayed close. Every close posts EventUnbindSuccess on the RxBus.
 */
package com.lordalia.stvgamesdk.plugin.windows;

import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.lordalia.stvgamesdk.plugin.Launcher;
import com.lordalia.stvgamesdk.plugin.R;
import com.lordalia.stvgamesdk.plugin.bean.BaseResult;
import com.lordalia.stvgamesdk.plugin.bean.InitInfo;
import com.lordalia.stvgamesdk.plugin.bean.SendMessage;
import com.lordalia.stvgamesdk.plugin.bean.UCUserInfo;
import com.lordalia.stvgamesdk.plugin.business.UserLogin;
import com.lordalia.stvgamesdk.plugin.event.RxBus;
import com.lordalia.stvgamesdk.plugin.event.bean.EventUnbindSuccess;
import com.lordalia.stvgamesdk.plugin.net.Api;
import com.lordalia.stvgamesdk.plugin.net.JsonCallback;
import com.lordalia.stvgamesdk.plugin.utils.DeviceState;
import com.lordalia.stvgamesdk.plugin.utils.DisplayHelper;
import com.lordalia.stvgamesdk.plugin.utils.FileUtil;
import com.lordalia.stvgamesdk.plugin.utils.LOG;
import com.lordalia.stvgamesdk.plugin.utils.LRULinkedHashMap;
import com.lordalia.stvgamesdk.plugin.utils.MessageResultUitl;
import com.lordalia.stvgamesdk.plugin.utils.PhoneFormatCheckUtils;
import com.lordalia.stvgamesdk.plugin.utils.PreferenceUitl;
import com.lordalia.stvgamesdk.plugin.utils.StringUtils;
import com.lordalia.stvgamesdk.plugin.utils.ToastUtil;
import com.lordalia.stvgamesdk.plugin.widgets.TimeButton;

import org.json.JSONObject;

public class PhoneConfirmDialog extends BaseDialog implements View.OnClickListener {

    private static final String TAG = "PhoneConfirmDialog";

    /**
     * Modes passed to setCurrentType; each one maps to a message type string sent with the SMS and
     * code-check requests.
     */
    public static final int TYPE_CONFIRM_PWD = 0x00;
    public static final int TYPE_CONFIRM_PHONE = 0x01;
    public static final int TYPE_CONFIRM_RELIEVE_PHONE = 0x02;


    private TimeButton bt_getCode;
    private TextView tvPhoneNumber;
    private EditText et_code;
    private Button bt_next;
    private int screenWidth;
    private int currentType;
    /**
     * One of "reset", "bind" or "unbind", set only by setCurrentType; if that is never called it
     * stays null, and onClick then takes the non-unbind path.
     */
    private String messageType;
    /**
     * Phone the codes are sent to, set by the caller through setLastPhone. It is read when the
     * dialog shows, when a code is requested and when results are handed on.
     */
    private String lastPhone;

    /**
     * Code typed by the user, captured on each next-button click and passed on to the next dialog
     * or to the unbind request.
     */
    private String lastPhCode;

    /**
     * Kept so that a repeated success can close any earlier instance before a new one is built.
     */
    private UserReBindDialog userReBindDialog;
    private UserRePWDDialog rePWDDialog;

    public PhoneConfirmDialog(@NonNull Context context) {
        super(context);
        screenWidth = DisplayHelper.getRealScreenSize(context)[0];
    }

    @Override
    public int getLayout() {
        // Portrait and landscape use different layouts, and both must contain the view ids looked
        // up in initView.
        if (DeviceState.getOrientation(mContext) == Configuration.ORIENTATION_PORTRAIT) {
            return R.layout.layout_confirm_phone_dialog_portrait;
        }
        return R.layout.layout_confirm_phone_dialog;
    }

    @Override
    public void initView(View view) {
        bt_getCode = (TimeButton) view.findViewById(R.id.bt_getCode);
        tvPhoneNumber = (TextView) view.findViewById(R.id.tv_phone_dec);
        et_code = (EditText) view.findViewById(R.id.et_code);
        et_code.requestFocus();
        bt_next = (Button) view.findViewById(R.id.bt_next);
        bt_getCode.setOnClickListener(this);
        bt_next.setOnClickListener(this);
        ScoreTopBarLayout mTopBarLayout = (ScoreTopBarLayout) view.findViewById(R.id.top_back);
        mTopBarLayout.setTitleAndBack("", new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
        // The prompt is filled in each time the dialog shows, so it reflects whatever lastPhone
        // holds at that moment.
        setOnShowListener(new OnShowListener() {
            @Override
            public void onShow(DialogInterface dialogInterface) {

                // StringUtils.getStarString3 formats the phone with the arguments 3 and 4 before
                // it is placed into the prompt.
                String phone = StringUtils.getStarString3(lastPhone, 3, 4);

                tvPhoneNumber.setText(String.format("当前账号已绑定 %s, 点击获取验证码", phone));
                UCUserInfo user = UCUserInfo.getUcUserInfo(mContext);
                if (user != null) {
                    String nickName = user.getNickName();

                    if(!TextUtils.isEmpty(nickName)){

                    }
                }

            }
        });
    }

    public int getCurrentType() {
        return currentType;
    }

    public void setCurrentType(int currentType) {
        this.currentType = currentType;

        // Example: TYPE_CONFIRM_PWD gives "reset", TYPE_CONFIRM_RELIEVE_PHONE gives "unbind", and
        // TYPE_CONFIRM_PHONE or any other value gives "bind".
        if (currentType == PhoneConfirmDialog.TYPE_CONFIRM_PWD) {
            messageType = "reset";
        } else if (currentType == PhoneConfirmDialog.TYPE_CONFIRM_RELIEVE_PHONE) {
            messageType = "unbind";
        } else {
            messageType = "bind";
        }
    }

    public void setNextText(String text) {
        // Null or empty text keeps the layout's label; bt_next must already be bound by initView.
        if (!TextUtils.isEmpty(text)) {
            bt_next.setText(text);
        }
    }

    @Override
    public int getBackGroundColor() {
        // Alpha is zero, so only the layout's own background shows.
        return Color.parseColor("#00000000");
    }

    public String getLastPhone() {
        return lastPhone;
    }

    public void setLastPhone(String lastPhone) {
        this.lastPhone = lastPhone;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back closes the dialog on key down, and the event still goes on to the superclass.
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            switch (keyCode) {
                case KeyEvent.KEYCODE_BACK:
                    dismiss();
                    break;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);

    }

    @Override
    public void onClick(View view) {

        int id = view.getId();
        // Both branches call Api.sendMessage with messageType; the unbind case has its own method,
        // but its handling is the same.
        if (id == R.id.bt_getCode) {
            if (TextUtils.equals(messageType, "unbind")) {
                getCodeUnbind(lastPhone);
            } else {
                getCode(lastPhone);
            }
        } else if (id == R.id.bt_next) {
            // Trimmed so that spaces alone count as empty and are rejected by the check in
            // unbindPhone or checkSMSCode.
            lastPhCode = et_code.getText().toString().trim();

            if (TextUtils.equals(messageType, "unbind")) {
                unbindPhone();
            } else {
                checkSMSCode(lastPhone, lastPhCode);
            }
        }
    }

    /**
     * Runs only after the server accepts the code. TYPE_CONFIRM_PHONE opens the rebind dialog. Any
     * other mode opens the password dialog; in practice that is reset, since unbind never reaches
     * here. Phone and code are handed on so the next step can use the verified code.
     */
    private void showNextDialog() {

        if (getCurrentType() == TYPE_CONFIRM_PHONE) {
            // Any earlier instance is closed first so two copies never stack.
            if (userReBindDialog != null) {
                if (userReBindDialog.isShowing()) {
                    userReBindDialog.dismiss();
                }
                userReBindDialog = null;
            }
            userReBindDialog = new UserReBindDialog(mContext);
            userReBindDialog.setCurrentType(1);
            userReBindDialog.setLastPhoneNumber(lastPhone);
            userReBindDialog.setLastPhoneCode(lastPhCode);
            userReBindDialog.show();
        } else {
            if (rePWDDialog != null) {
                if (rePWDDialog.isShowing()) {
                    rePWDDialog.dismiss();
                }
                rePWDDialog = null;
            }
            rePWDDialog = new UserRePWDDialog(mContext);
            rePWDDialog.setCurrentType(1);
            rePWDDialog.setPhoneNumberAndCode(lastPhone, lastPhCode);
            rePWDDialog.show();
        }

        // This close also posts EventUnbindSuccess, as every dismissal does.
        dismiss();

    }

    private void getCode(String phoneNum) {

        // Sends only for a non-empty number that PhoneFormatCheckUtils accepts; otherwise only a
        // toast is shown and no request is made.
        if (!TextUtils.isEmpty(phoneNum) && PhoneFormatCheckUtils.isPhoneLegal(phoneNum)) {

            Api.sendMessage(phoneNum, messageType, new JsonCallback<SendMessage>() {
                @Override
                public void onError(Exception e) {
                    ToastUtil.show(mContext, e.getMessage());
                    bt_getCode.clearTimer();
                }

                @Override
                public void onResponse(SendMessage result) {
                    // The button countdown starts only when MessageResultUitl.isEfficacy accepts
                    // the reply; otherwise, as on error, the timer is cleared.
                    if (MessageResultUitl.isEfficacy(result)) {
                        //发送成功
                        et_code.setFocusable(true);
                        et_code.requestFocus();
                        bt_getCode.startTimer();
                    } else {
                        bt_getCode.clearTimer();
                    }


                }
            });
        } else {
            ToastUtil.getInstance(mContext).makeText("服务器繁忙...");
        }
    }

    private void getCodeUnbind(String phoneNum) {

        if (!TextUtils.isEmpty(phoneNum) && PhoneFormatCheckUtils.isPhoneLegal(phoneNum)) {

            Api.sendMessage(phoneNum, messageType, new JsonCallback<SendMessage>() {
                @Override
                public void onError(Exception e) {
                    ToastUtil.show(mContext, e.getMessage());
                    bt_getCode.clearTimer();
                }

                @Override
                public void onResponse(SendMessage result) {
                    if (MessageResultUitl.isEfficacy(result)) {
                        //发送成功
                        et_code.setFocusable(true);
                        et_code.requestFocus();
                        bt_getCode.startTimer();
                    } else {
                        bt_getCode.clearTimer();
                    }


                }
            });
        } else {
            ToastUtil.getInstance(mContext).makeText("服务器繁忙...");
        }
    }

    private void unbindPhone() {

        // The unbind request needs the cloud user name from the current login's InitInfo. With no
        // login, no InitInfo or an empty name, the method returns without any message.
        UserLogin tmpUserLogin = Launcher.getInstance().getUserLogin();

        InitInfo initInfo = null;
        if (tmpUserLogin != null) {
            initInfo = tmpUserLogin.getInitInfo();
        }

        String cpUserId = "";

        if (initInfo != null) {
            cpUserId = initInfo.getXyCloudUserName();
        }

        if (TextUtils.isEmpty(cpUserId)) {
            return;
        }

        if (TextUtils.isEmpty(lastPhCode)) {
            ToastUtil.show(mContext, "短信验证码不能为空");
            return;
        }

        // The reply arrives as a raw string rather than a parsed bean, so it is read as JSON by
        // hand below.
        Api.phoneUnbind(cpUserId, lastPhone, lastPhCode, new JsonCallback<String>() {
            @Override
            public void onError(Exception e) {
                ToastUtil.show(mContext, "网络异常,请稍后重试~");
            }

            @Override
            public void onResponse(String s) {

                // Shown unless a non-empty msg from the reply replaces it. Example: code 200
                // succeeds and returns early, and code 500 with msg "x" toasts "x". An empty
                // reply, one that fails to parse, or one without msg toasts this default, since
                // getString throws on a missing key and the catch skips to the toast.
                String msg = "网络异常,请稍后重试~";
                try {
                    if (!TextUtils.isEmpty(s)) {
                        JSONObject obj = new JSONObject(s);
                        String msgObj = obj.getString("msg");
                        if (TextUtils.isEmpty(msgObj)) {
                            msg = "网络异常,请稍后重试~";
                        } else {
                            msg = msgObj;
                        }
                        int code = obj.getInt("code");
                        if (code == 200) {
                            ToastUtil.show(mContext, "手机号解绑成功");

                            unbindPhoneAfter();

                            return;
                        }
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }

                ToastUtil.show(mContext, msg);
            }
        });
    }

    private void checkSMSCode(String phoneNum, String code) {
        // Checks the field lastPhCode, which onClick has just set to the same value that arrives
        // here as code.
        if (TextUtils.isEmpty(lastPhCode)) {
            ToastUtil.show(mContext, "短信验证码不能为空");
            return;
        }

        // Launcher.mAppName is sent together with the phone, code and messageType.
        Api.checkSmsCode(phoneNum, Launcher.mAppName, code, messageType, new JsonCallback<BaseResult>() {
            @Override
            public void onError(Exception e) {
                ToastUtil.show(mContext, "网络异常,请稍后重试~");
            }

            @Override
            public void onResponse(BaseResult baseResult) {

                if (baseResult != null) {
                    String flag = baseResult.getFlag();

                    // Either "success" or "200", in any letter case, counts as a pass; any other
                    // flag shows the server's message, and a null reply does nothing.
                    if (flag.equalsIgnoreCase("success") || flag.equalsIgnoreCase("200")) {
                        //进行下一步
                        showNextDialog();

                    } else {
                        ToastUtil.show(mContext, baseResult.getResultMessage());
                    }
                }
            }
        });
    }

    /**
     * 解绑手机号成功后,更新历史账号缓存
     */
    private void unbindPhoneAfter() {
        // Clears the number stored under LoginSmsWindowNumber by writing an empty string.
        PreferenceUitl.getInstance(getContext()).saveString("LoginSmsWindowNumber", "");

        // The account cache is read from file, the unbound phone's entry is removed, and the whole
        // map is written back; other entries stay as they were.
        LRULinkedHashMap hashMap = FileUtil.getObjectFromFile(Launcher.activity, FileUtil.PHACCOUNT_FILE_NAME);

        LOG.i("dev", "hashMap: a: " + hashMap.toString());

        if (hashMap.containsKey(lastPhone)) {
            hashMap.remove(lastPhone);
        }

        FileUtil.saveObjectToFile(Launcher.activity, hashMap, FileUtil.PHACCOUNT_FILE_NAME);

        LOG.i("dev", "hashMap: " + hashMap.toString());

        // Closes 500 ms later through the decor view. Because dismiss removes this callback,
        // closing earlier by hand does not lead to a second dismiss.
        getWindow().getDecorView().postDelayed(dismissRunnable, 500);
    }

    private Runnable dismissRunnable = new Runnable() {
        @Override
        public void run() {
            dismiss();
        }
    };

    @Override
    public void dismiss() {
        try {
            // Drops any pending delayed close so it cannot run after the dialog is gone; a failure
            // here is only logged, so the close still goes ahead.
            getWindow().getDecorView().removeCallbacks(dismissRunnable);
        } catch (Throwable e) {
            e.printStackTrace();
        }

        // Posted on every close, whatever the mode or the path that led here.
        RxBus.getDefault().post(new EventUnbindSuccess());

        super.dismiss();

    }
}
