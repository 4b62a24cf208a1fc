/*
 * Collects a new password twice, checks it, and sends its MD5 hash to one of three reset
 * endpoints, picked by whichever initData variant ran last. Each variant stores its own
 * credentials (SMS code, protection token or email code) and sets currentType, so one must run
 * before the user presses the reset button. On success the hash is written to the local account
 * file with the app name appended, a close-page broadcast goes out, and the dialog dismisses. The
 * protection path may also store a new user token and show an exit prompt. show() posts an
 * EventQuestion about half a second after the dialog appears.
 */
package com.lordalia.stvgamesdk.plugin.module.login;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.lordalia.stvgamesdk.plugin.Launcher;
import com.lordalia.stvgamesdk.plugin.R;
import com.lordalia.stvgamesdk.plugin.YTSRuntime;
import com.lordalia.stvgamesdk.plugin.bean.InitInfo;
import com.lordalia.stvgamesdk.plugin.bean.LoginResult;
import com.lordalia.stvgamesdk.plugin.bean.RePWDResult;
import com.lordalia.stvgamesdk.plugin.event.RxBus;
import com.lordalia.stvgamesdk.plugin.event.bean.EventQuestion;
import com.lordalia.stvgamesdk.plugin.net.Api;
import com.lordalia.stvgamesdk.plugin.net.JsonCallback;
import com.lordalia.stvgamesdk.plugin.utils.DeviceState;
import com.lordalia.stvgamesdk.plugin.utils.FileUtil;
import com.lordalia.stvgamesdk.plugin.utils.LRULinkedHashMap;
import com.lordalia.stvgamesdk.plugin.utils.ToastUtil;
import com.lordalia.stvgamesdk.plugin.utils.Util;
import com.lordalia.stvgamesdk.plugin.utils.Utils;
import com.lordalia.stvgamesdk.plugin.windows.BaseDialog;
import com.lordalia.stvgamesdk.plugin.windows.DurationHintSingleDialog;
import com.lordalia.stvgamesdk.plugin.windows.ScoreTopBarLayout;

public class RetrievePasswordStep4Dialog extends BaseDialog {

    public static final int TYPE_FROM_CODE = 0;
    public static final int TYPE_FROM_PROTECT = 1;
    public static final int TYPE_FROM_EMAIL = 2;
    /**
     * Static cache of account to stored password; saveToLocal replaces it with the map read from
     * the account file before each write, so the initial capacity of 10 only applies until that
     * first read.
     */
    private static LRULinkedHashMap<String, String> ctHashMap = new LRULinkedHashMap<>(10);
    private Context mContext;
    private String smsCode;
    private String account;
    private String phone;
    private String pToken;
    private String email;
    private String emailCode;
    private EditText etResetPassword;
    private EditText etResetPasswordAgain;
    private Button btuResetPassword;
    /**
     * Defaults to the SMS path, so if no initData ran, a reset goes to the SMS endpoint with null
     * credentials.
     */
    private int currentType = TYPE_FROM_CODE;
    /**
     * Only set by the protection-token variant; true keeps the stored user token unchanged and
     * skips the exit prompt after a successful reset.
     */
    private boolean isFindPwd;

    public RetrievePasswordStep4Dialog(Context context) {
        super(context);
        mContext = context;
    }

    @Override
    public int getLayout() {
        int orientation = DeviceState.getOrientation(getContext());
        if (orientation == Configuration.ORIENTATION_PORTRAIT) {
            return R.layout.layout_retrieve_password_step_4_portrait;
        } else {
            return R.layout.layout_retrieve_password_step_4;
        }
    }

    public void initData(String account, String phone, String smsCode) {
        this.account = account;
        this.phone = phone;
        this.smsCode = smsCode;
        currentType = TYPE_FROM_CODE;
    }

    public void initData(String account, String pToken, boolean isFindPwd) {
        this.account = account;
        this.pToken = pToken;
        this.isFindPwd = isFindPwd;
        currentType = TYPE_FROM_PROTECT;
    }

    public void initDataEmail(String account, String email, String emailCode) {
        this.account = account;
        this.email = email;
        this.emailCode = emailCode;
        currentType = TYPE_FROM_EMAIL;
    }

    @Override
    public void initView(View view) {
        etResetPassword = (EditText) view.findViewById(R.id.et_reset_password);
        etResetPasswordAgain = (EditText) view.findViewById(R.id.et_reset_password_again);
        etResetPassword.requestFocus();
        btuResetPassword = (Button) view.findViewById(R.id.btu_login_reset);
        ScoreTopBarLayout topLayout = (ScoreTopBarLayout) view.findViewById(R.id.tv_login_by_reset_tips);
        topLayout.setTitleAndBack("", new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        btuResetPassword.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both inputs are trimmed, so leading or trailing spaces never become part of the
                // password.
                String pwdFirst = etResetPassword.getText().toString().trim();
                String pwdSecond = etResetPasswordAgain.getText().toString().trim();
                // Checks run in order (empty, then format, then match), and the first failure
                // shows its toast and stops; nothing is sent until all three pass.
                if (TextUtils.isEmpty(pwdFirst) || TextUtils.isEmpty(pwdSecond)) {
                    ToastUtil.show(mContext, "密码不能为空");
                    return;
                }
                if (!Util.isPWDLegal(pwdFirst) || !Util.isPWDLegal(pwdSecond)) {
                    ToastUtil.show(mContext, " 请输入6-16位数字或字母");
                    return;
                }
                if (!pwdFirst.equals(pwdSecond)) {
                    ToastUtil.show(mContext, "两次密码不一致，请重新输入~");
                    return;
                }
                if (currentType == TYPE_FROM_CODE) {
                    submitNewPwd(pwdFirst);
                } else if (currentType == TYPE_FROM_EMAIL) {
                    setNewPwdFromFormEmail(pwdFirst);
                } else {
                    setNewPwdFromProtect(pwdFirst);
                }
            }
        });
    }

    private void submitNewPwd(final String newPwd) {
        showLoadingView();
        // Only the MD5 hash of the new password is sent, together with the account, phone, app
        // name and SMS code given to initData.
        Api.setNewPWDByCode(account, phone, Util.md5(newPwd), Launcher.mAppName, smsCode, new JsonCallback<RePWDResult>() {
            @Override
            public void onError(Exception e) {
                ToastUtil.show(mContext, "网络异常,请稍后重试~");
                hideLoadingView();
            }

            @Override
            public void onResponse(RePWDResult response) {
                hideLoadingView();
                // A null response only hides the loading view: no toast, and the dialog stays
                // open.
                if (response != null) {
                    if ("success".equalsIgnoreCase(response.getFlag())) {
                        // The local record is the hash plus an underscore and the app name, e.g.
                        // md5("abc123") followed by "_" and the name Utils.getAPPName returns.
                        String password = Util.md5(newPwd) + "_" + Utils.getAPPName(mContext);
                        saveToLocal(account, password);
                        ToastUtil.show(mContext, "设置成功");
                        mContext.sendBroadcast(new Intent("com.lordalia.close.page"));
                        dismiss();
                    } else {
                        // An empty flag or empty message shows a generic server-error toast;
                        // otherwise the server's own message is shown.
                        if (TextUtils.isEmpty(response.getFlag()) || TextUtils.isEmpty(response.getResultMessage())) {
                            ToastUtil.show(mContext, "服务器内部异常");
                        } else {
                            ToastUtil.show(mContext, response.getResultMessage());
                        }
                    }
                }
            }
        });
    }

    private void setNewPwdFromFormEmail(final String newPwd) {
        // Without the email and code from initDataEmail the request is not sent at all.
        if (TextUtils.isEmpty(email) || TextUtils.isEmpty(emailCode)) {
            ToastUtil.show(mContext, "邮箱验证码不能为空");
            return;
        }
        showLoadingView();
        // Unlike the other two paths, this request sends the email address and no account.
        Api.setNewPWDByEmailCode(email, Util.md5(newPwd), emailCode, new JsonCallback<String>() {
            @Override
            public void onError(Exception e) {
                ToastUtil.show(mContext, "网络异常,请稍后重试~");
                hideLoadingView();
            }

            @Override
            public void onResponse(String response) {
                hideLoadingView();
                String password = Util.md5(newPwd) + "_" + Utils.getAPPName(mContext);
                // The local copy is only updated when initDataEmail was given a non-empty account,
                // though saveToLocal may replace it with the logged-in user's name.
                if (!TextUtils.isEmpty(account)) {
                    saveToLocal(account, password);
                }
                ToastUtil.show(mContext, "设置成功");
                mContext.sendBroadcast(new Intent("com.lordalia.close.page"));
                dismiss();
            }
        });
    }

    /**
     * 使用密保重置password
     */
    private void setNewPwdFromProtect(final String newPassword) {
        showLoadingView();
        Api.setNewPasswordByProtectToken(account, pToken, Util.md5(newPassword), new JsonCallback<RePWDResult>() {
            @Override
            public void onError(Exception e) {
                ToastUtil.show(mContext, "网络异常,请稍后重试~");
                hideLoadingView();
            }

            @Override
            public void onResponse(RePWDResult response) {
                hideLoadingView();
                if (response != null) {
                    // The flag is compared ignoring case, so "SUCCESS" also counts.
                    if ("success".equalsIgnoreCase(response.getFlag())) {
                        String password = Util.md5(newPassword) + "_" + Utils.getAPPName(mContext);
                        saveToLocal(account, password);
                        ToastUtil.show(mContext, "设置成功");
                        final String userTk = response.getUserTk();
                        // A returned user token is stored only outside the find-password flow and
                        // only when it is non-empty.
                        if (!isFindPwd && !TextUtils.isEmpty(userTk)) {
                            InitInfo.saveUserTk(mContext, userTk);
                        }
                        mContext.sendBroadcast(new Intent("com.lordalia.close.page"));
                        // The 500 ms delay lets the success toast and close broadcast go out
                        // before the exit prompt appears and this dialog dismisses.
                        btuResetPassword.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                if (!isFindPwd) {
                                    restartApp();
                                }
                                dismiss();
                            }
                        }, 500);

                    } else {
                        if (TextUtils.isEmpty(response.getFlag()) || TextUtils.isEmpty(response.getResultMessage())) {
                            ToastUtil.show(mContext, "服务器内部异常");
                        } else {
                            ToastUtil.show(mContext, response.getResultMessage());
                        }
                    }
                }
            }
        });
    }

    /**
     * The name of the currently logged-in account, when present, wins over the account passed in,
     * so the stored password lands under that user.
     */
    private void saveToLocal(String account, String password) {
        LoginResult loginResult = YTSRuntime.getInstance().getCurrentLoginAccount();
        if (loginResult != null && !TextUtils.isEmpty(loginResult.getUserName())) {
            account = loginResult.getUserName();
        }
        ctHashMap = FileUtil.getObjectFromFile(mContext, FileUtil.ACCOUNT_FILE_NAME);
        // Removing before putting re-inserts the key instead of only updating its value, so in an
        // insertion-ordered map it becomes the newest entry.
        ctHashMap.remove(account);
        ctHashMap.put(account, password);
        FileUtil.saveObjectToFile(mContext, ctHashMap, FileUtil.ACCOUNT_FILE_NAME);
    }

    /**
     * Shows a one-button hint on the launcher activity; pressing its button calls onExit and then
     * exitSystem on the Launcher before closing the hint.
     */
    private void restartApp() {
        // Built on Launcher.activity rather than this dialog's context, so it can stay up after
        // this dialog has dismissed.
        final DurationHintSingleDialog alertDialog = new DurationHintSingleDialog(Launcher.activity);
        alertDialog.getHintTime(mContext.getResources().getString(R.string.tips_reset_password));
        alertDialog.setRightClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Launcher.getInstance().onExit();
                Launcher.getInstance().exitSystem();
                alertDialog.dismiss();
            }
        });
        alertDialog.setBtn_right_text("知道了");
        alertDialog.setLeftVisible(false);
        alertDialog.setRightVisible(true);
        alertDialog.show();
    }

    @Override
    public void show() {
        super.show();
        View decorView = getWindow().getDecorView();
        // Without a decor view the event is posted at once; otherwise it waits 500 ms after the
        // dialog is shown.
        if (decorView == null) {
            RxBus.getDefault().post(new EventQuestion(true));
            return;
        }
        decorView.postDelayed(new Runnable() {
            @Override
            public void run() {
                RxBus.getDefault().post(new EventQuestion(true));
            }
        }, 500);
    }

    @Override
    public boolean onKeyDown(int keyCode, @NonNull KeyEvent event) {
        // Back dismisses the dialog on key down and is still passed to the superclass.
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            switch (keyCode) {
                case KeyEvent.KEYCODE_BACK:
                    dismiss();
                    break;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

}
