/*
 * Shows a quick-login dialog for a device-bound account. When built, it either restores a
 * previously generated account from preferences, along with a cached password digest from a
 * file-backed map, or asks the server to generate an account from the app name and MD5 digests of
 * the device ID and MAC. The login button validates the password and sends the account plus its
 * MD5 to the server. On success it records login state and user names, updates the cache, notifies
 * loginStatus and dismisses. mIsGenerateAccountSuccess blocks login until an account is known, and
 * the static fields are shared by every instance in the process.
 */
package com.lordalia.stvgamesdk.plugin.windows;

import android.content.Context;
import android.content.DialogInterface;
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
import com.lordalia.stvgamesdk.plugin.bean.BindResultInfo_SMS;
import com.lordalia.stvgamesdk.plugin.bean.InitInfo;
import com.lordalia.stvgamesdk.plugin.bean.LoginStatus;
import com.lordalia.stvgamesdk.plugin.bean.XYFastAccount;
import com.lordalia.stvgamesdk.plugin.business.UserLogin;
import com.lordalia.stvgamesdk.plugin.net.Api;
import com.lordalia.stvgamesdk.plugin.net.exception.ResultException;
import com.lordalia.stvgamesdk.plugin.utils.Encrypt;
import com.lordalia.stvgamesdk.plugin.utils.FileUtil;
import com.lordalia.stvgamesdk.plugin.utils.LOG;
import com.lordalia.stvgamesdk.plugin.utils.LRULinkedHashMap;
import com.lordalia.stvgamesdk.plugin.utils.NetWorkUtil;
import com.lordalia.stvgamesdk.plugin.utils.PreferenceUitl;
import com.lordalia.stvgamesdk.plugin.utils.ToastUtil;
import com.lordalia.stvgamesdk.plugin.utils.Util;
import com.lordalia.stvgamesdk.plugin.utils.Utils;

/**
 * Function: 快速登录
 */

public class FastLoginDialog extends BaseDialog {

    private static final String TAG = "FastLoginDialog";
    /**
     * Preference key holding the generated account name: written after a successful generation and
     * read by initData to decide between restoring and requesting.
     */
    private static final String ACCOUNT = "FAST_ACCOUNT";
    private boolean mIsGenerateAccountSuccess; // no initializer: it would run after initView (from BaseDialog's constructor) set the flag

    /**
     * MD5 of the password, either restored from the cache by initData or computed from typed text
     * in xyFastLogin; it is static, so a value left by an earlier dialog stays until overwritten.
     */
    private static String pwdMd5 = "";
    private TextView tv_tips;
    private TextView tv_account;
    private EditText et_set_pwd;
    private Button bt_login_guest;
    private TopBarLayout topBarLayout;

    private LoginStatus loginStatus;
    /**
     * Account and game name last loaded from the cache; saveToLocal compares against them to skip
     * rewriting an unchanged entry.
     */
    private static String oName = "";
    private static String ocurentGame = "";
    /**
     * Cache from account to "md5_gameName", created with argument 10 and replaced in initData by
     * whatever getInfoFromLocal returns.
     */
    private static LRULinkedHashMap<String, String> ctHashMap = new LRULinkedHashMap<>(10);
    /**
     * Preference key that receives the server's alreadyLogin value and is set to "1" after a
     * successful login.
     */
    private static final String ALREADYLOGIN = "alreadyLogin";


    /**
     * loginStatus is assigned only after super returns, and every use of it null-checks it.
     */
    public FastLoginDialog(@NonNull Context context, LoginStatus loginStatus) {
        super(context);
        this.loginStatus = loginStatus;
    }

    @Override
    public int getLayout() {
        return R.layout.layout_fastlogin_dialog;
    }

    @Override
    public void initView(View view) {
        tv_tips = view.findViewById(R.id.tv_tips);
        tv_account = view.findViewById(R.id.tv_account);
        et_set_pwd = view.findViewById(R.id.et_set_pwd);
        bt_login_guest = view.findViewById(R.id.bt_login_guest);
        topBarLayout = view.findViewById(R.id.rl_title);
        // Closing from the title bar dismisses without calling loginStatus.
        topBarLayout.setTitleAndAction("快速登录", v -> {
            dismiss();
        });
        this.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
            }
        });
        bt_login_guest.setOnClickListener(v -> xyFastLogin());

        initData();
    }

    private void initData() {
        // An empty default means no account has been generated on this device yet, so the else
        // branch requests one.
        String account = PreferenceUitl.getInstance(mContext).getString(ACCOUNT, "");
        if (!TextUtils.isEmpty(account)) {
            tv_tips.setVisibility(View.INVISIBLE);
            //获取之前本地的快速登录账户
            tv_account.setText(account);
            // The cache is reloaded from the file every time the dialog is built, replacing the
            // static map.
            ctHashMap = getInfoFromLocal();
            mIsGenerateAccountSuccess = true;
            // Entries have the form "md5_game": for "aaa_GameX", split gives ["aaa", "GameX"], so
            // pwdMd5 becomes "aaa" and ocurentGame becomes "GameX".
            if (ctHashMap != null && ctHashMap.size() > 0 && ctHashMap.containsKey(account)) {
                String pwdnametag = ctHashMap.get(account);
                String[] data = pwdnametag.split("_");
                oName = account;
                ocurentGame = data[1];
                pwdMd5 = data[0];
                // 判断本地密码登录
                if (!TextUtils.isEmpty(pwdMd5)) {
                    // Six dots act as a marker rather than a password: xyFastLogin sees them and
                    // reuses the cached pwdMd5 instead of hashing the field text.
                    et_set_pwd.setText("......");
                    et_set_pwd.setSelection(et_set_pwd.getText().toString().length());
                }
            }
        } else {
            getXYAccount();
        }
    }

    /**
     * 获取账户信息
     */
    private void getXYAccount() {
        showLoadingView();
        // The flag is cleared for the duration of the request, so the login button refuses until
        // onResponse succeeds.
        mIsGenerateAccountSuccess = false;
        String appId = Launcher.mAppName;
        // The device ID and MAC are sent only as MD5 digests, the same way xyFastLogin sends them.
        String imei = Encrypt.encryptToMD5(Utils.getDeviceID(mContext));
        String mac = Encrypt.encryptToMD5(Utils.getLocalMacAddressFromWifiInfo(mContext));
        Api.getXYAccount(appId, imei, mac, new Api.ApiCallback<XYFastAccount>() {
            @Override
            public void onError(Exception e) {
                hideLoadingView();
                ToastUtil.show(mContext, "服务器繁忙,请稍后再试!");
                mIsGenerateAccountSuccess = false;
            }

            @Override
            public void onResponse(final XYFastAccount proto) {
                hideLoadingView();
                if (proto != null && proto.getFlag().equalsIgnoreCase("success")) {
                    String xy_account = proto.getAccount();
                    tv_account.setText(xy_account);
                    // The account is saved before any password exists, so a later opening takes
                    // initData's restore branch with no cached digest.
                    PreferenceUitl.getInstance(mContext).saveString(ACCOUNT, xy_account);
                    String isSetPwd = proto.getAlreadyLogin();
                    PreferenceUitl.getInstance(mContext).saveString(ALREADYLOGIN, isSetPwd);

                    // "1" means the account has logged in before, so the hint asks for the
                    // existing password; any other value asks the user to set a new one.
                    if (!TextUtils.isEmpty(isSetPwd) && isSetPwd.equals("1")) {
                        //已经登录过
                        tv_tips.setVisibility(View.INVISIBLE);
                        et_set_pwd.setHint("输入密码（6~16位数字/字母）");
                    } else {
                        tv_tips.setVisibility(View.VISIBLE);
                        et_set_pwd.setHint("设置密码（6~16位数字/字母）");
                    }
                    mIsGenerateAccountSuccess = true;
                } else {
                    //如果生成的随机账号有误
                    ToastUtil.show(mContext, "生成随机账户失败,无法快速登录,请申请账户登陆!");
                    mIsGenerateAccountSuccess = false;
                }
            }
        });

    }

    /**
     * Checks run in order: network, account availability, non-empty password, then password form.
     * The first failure shows a toast and returns before any request is made.
     */
    private void xyFastLogin() {
        if (!NetWorkUtil.isNetworkConnected(mContext)) {
            ToastUtil.show(mContext, "网络异常,请检查网络");
            return;
        }
        //判断密码合法
        String pwd = et_set_pwd.getText().toString().trim();
        String account = tv_account.getText().toString().trim();
        if (!mIsGenerateAccountSuccess || TextUtils.isEmpty(account)) {
            ToastUtil.show(mContext, "快速登录账户生成失败，请注册其它账户或者联系客服人员!");
            return;
        }

        if (TextUtils.isEmpty(pwd)) {
            ToastUtil.show(mContext, "密码不能为空");
            return;
        }

        // Text without the marker is typed input: it must pass Util.isPWDLegal and is then hashed
        // into the static pwdMd5.
        if (!pwd.contains("......")) {
            if (!Util.isPWDLegal(pwd)) {
                ToastUtil.show(mContext, "请输入6-16位数字或字母");
                return;
            }
            pwdMd5 = Util.md5(pwd);
        } else {
            //满足该条件说明使用的是本地历史记录的密码
            if (pwd.length() < 6 || pwd.length() > 16) {
                ToastUtil.show(mContext, "请输入6-16位数字或字母");
                return;
            }
        }
        showLoadingView();
        String appId = Launcher.mAppName;
        String imei = Encrypt.encryptToMD5(Utils.getDeviceID(mContext));
        String mac = Encrypt.encryptToMD5(Utils.getLocalMacAddressFromWifiInfo(mContext));
        Api.xyFastLogin(appId, imei, mac, account, pwdMd5, new Api.ApiCallback<BindResultInfo_SMS>() {
            @Override
            public void onError(Exception e) {
                hideLoadingView();
                String error = null;
                if (e instanceof ResultException) {
                    error = ((ResultException) e).getMessage();
                } else {
                    error = e.getMessage();
                }
                // A null or empty message from either branch falls back to a generic busy text.
                error = TextUtils.isEmpty(error) ? "服务器正忙，请稍后重试..." : error;
                ToastUtil.show(mContext, error);

            }

            @Override
            public void onResponse(final BindResultInfo_SMS proto) {
                hideLoadingView();
                // A null flag hides the loading view but shows no toast and leaves loginStatus
                // uncalled.
                if (proto.getFlag() == null) {
                    return;
                }
                dealResponse(account, pwdMd5, proto);

            }
        });
    }


    /**
     * Only an exact, case-sensitive "success" counts as login, whereas account generation compares
     * ignoring case; any other flag reports false and keeps the dialog open for another try.
     */
    private void dealResponse(String account1, String pwdMd5, BindResultInfo_SMS proto) {
        // 关联的返回结果处理
        if (proto.getFlag().equals("success")) {
            //登录成功
            PreferenceUitl.getInstance(mContext).saveString(ALREADYLOGIN, "1");
            UserLogin.setUserNickName(proto.getUserNickName());
            UserLogin.setXYAccountName(proto.getXyCloudUserName());
            // Stores the cloud user name for later automatic login.
            InitInfo.saveAotuLoginname(mContext, proto.getXyCloudUserName());
            //保存本地
            String currentGame = Utils.getAPPName(mContext);
            // Builds the "md5_game" value in the same format that initData splits on "_".
            String value = pwdMd5 + "_" + currentGame;
            saveToLocal(account1, value, currentGame);

            if (loginStatus != null) {
                // Listeners are notified before dismiss so they run while the dialog is still
                // attached.
                loginStatus.onComplete(true);
            }
            dismiss();
            LOG.i("登陆成功！", "");

        } else {
            if (loginStatus != null) {
                loginStatus.onComplete(false);
            }
            ToastUtil.show(mContext, "账号密码不匹配");

        }
    }

    @Override
    public int getBackGroundColor() {
        return Color.parseColor("#00000000");
    }


    /**
     * Back dismisses on ACTION_DOWN and still passes the event on to super.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                dismiss();
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
    }

    /**
     * 保存本地
     *
     * @param account     生成的账户
     * @param pwdNameTag  格式：密码_游戏名称
     * @param curentgName 当前游戏名称缓存
     */
    private void saveToLocal(String account, String pwdNameTag, String curentgName) {
        // If the entry matches what was loaded (same account, same game ignoring case, same stored
        // value), the file write is skipped. Otherwise the old entry is removed before put, and
        // the whole map is written to the file.
        if (ctHashMap.containsKey(account)) {
            if (account.equalsIgnoreCase(oName) && ocurentGame.equalsIgnoreCase(curentgName)
                    && pwdNameTag.equals(ctHashMap.get(account))) {
                return;
            } else {
                ctHashMap.remove(account);
            }
        }
        ctHashMap.put(account, pwdNameTag);
        FileUtil.saveObjectToFile(mContext, ctHashMap, FileUtil.ACCOUNT_FILE_NAME);
    }

    /**
     * Returns whatever FileUtil reads for the account file; initData null-checks the result before
     * using it.
     */
    private LRULinkedHashMap<String, String> getInfoFromLocal() {
        return FileUtil.getObjectFromFile(mContext, FileUtil.ACCOUNT_FILE_NAME);
    }


}
