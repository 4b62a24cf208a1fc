/*
 * Final step of phone-based recovery. The user types a new password twice and the input is checked
 * locally. Its MD5 is then sent with the account, phone and SMS code through Api.setNewPWDByCode.
 * On success the saved-account map is updated and the fragment stack is cleared. initData must be
 * called before the user submits, because the request sends the values it stores.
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

import com.lordalia.stvgamesdk.plugin.Launcher;
import com.lordalia.stvgamesdk.plugin.R;
import com.lordalia.stvgamesdk.plugin.YTSRuntime;
import com.lordalia.stvgamesdk.plugin.bean.LoginResult;
import com.lordalia.stvgamesdk.plugin.bean.RePWDResult;
import com.lordalia.stvgamesdk.plugin.framework.fragment.YTSFragment;
import com.lordalia.stvgamesdk.plugin.net.Api;
import com.lordalia.stvgamesdk.plugin.net.JsonCallback;
import com.lordalia.stvgamesdk.plugin.utils.FileUtil;
import com.lordalia.stvgamesdk.plugin.utils.LRULinkedHashMap;
import com.lordalia.stvgamesdk.plugin.utils.ToastUtil;
import com.lordalia.stvgamesdk.plugin.utils.Util;
import com.lordalia.stvgamesdk.plugin.utils.Utils;
import com.lordalia.stvgamesdk.plugin.widgets.FragmentCallback;
import com.lordalia.stvgamesdk.plugin.windows.ScoreTopBarLayout;

public class RetrievePasswordStep4Layout extends YTSFragment {

    private EditText etResetPassword, etResetPasswordAgain;
    private String account;
    private String phone;
    private String smsCode;
    private Context mContext;
    /**
     * Static map shared by all instances, created with 10 as its size argument; saveToLocal
     * replaces it with the runtime or file copy before each write.
     */
    private static LRULinkedHashMap<String, String> ctHashMap  = new LRULinkedHashMap<>(10);

    public RetrievePasswordStep4Layout(Context context) {
        this.mContext = context;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.layout_retrieve_password_step_4, container, false);
        initView(view);
        return view;
    }

    public void initData(String account, String telephone, String code) {
        this.account = account;
        this.phone = telephone;
        this.smsCode = code;
    }

    FragmentCallback fragmentCallback;
    private void initView(View ctView) {
        // Hides the left part of the layout and puts the cursor in the first password field.
        ctView.findViewById(R.id.rl_left_layout).setVisibility(View.GONE);
        etResetPassword = (EditText) ctView.findViewById(R.id.et_reset_password);
        etResetPasswordAgain = (EditText) ctView.findViewById(R.id.et_reset_password_again);
        etResetPassword.requestFocus();
        Button btnLoginReset = (Button) ctView.findViewById(R.id.btu_login_reset);
        ScoreTopBarLayout scoreTopBarLayout = (ScoreTopBarLayout) ctView.findViewById(R.id.tv_login_by_reset_tips);
        // The top-bar action only finishes this fragment and does not go through the callback.
        scoreTopBarLayout.setTitleAndAction("", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                 finish();
            }
        });
        btnLoginReset.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submitNewPwd();
            }
        });
    }

    public void setForgetPasswordCallback(FragmentCallback callback) {
        this.fragmentCallback = callback;
    }

    /**
     * The checks run in order: empty, then format through Util.isPWDLegal, then match. Only the
     * first failure is shown. Input is trimmed first, so a field of spaces counts as empty.
     */
    private void submitNewPwd() {
        final  String password = etResetPassword.getText().toString().trim();
        String passwordAgain = etResetPasswordAgain.getText().toString().trim();
        if(TextUtils.isEmpty(password)||TextUtils.isEmpty(passwordAgain)){
            ToastUtil.show(mContext, "密码不能为空");
            return;
        }
        if(!Util.isPWDLegal(password) || !Util.isPWDLegal(passwordAgain) ){
            ToastUtil.show(mContext, " 请输入6-16位数字或字母");
            return;
        }
        if(!password.equals(passwordAgain) ){
            ToastUtil.show(mContext, "两次密码不一致，请重新输入~");
            return;
        }
        // Only the MD5 digest is sent; the plain text is kept in the final local so the response
        // callback can use it.
        String md5Pwd = Util.md5(password);
        Api.setNewPWDByCode(account, phone, md5Pwd, Launcher.mAppName , smsCode, new JsonCallback<RePWDResult>() {
            @Override
            public void onError(Exception e) {
                ToastUtil.show(mContext, "网络异常,请稍后重试~");
            }

            @Override
            public void onResponse(RePWDResult response) {
                // A null response shows nothing. Success is a case-insensitive match of the flag
                // against success. Otherwise the server message is shown, or a generic error when
                // the flag or the message is empty.
                if(response!=null){
                    if ("success".equalsIgnoreCase(response.getFlag())){
                        String md5Pwd = Util.md5(password);
                        // The stored value is the MD5 digest, an underscore and the app name from
                        // Utils.getAPPName.
                        String vlaue = md5Pwd + "_" + Utils.getAPPName(mContext);
                        saveToLocal(account, vlaue);
                        ToastUtil.show(mContext, "设置成功");
                        if (fragmentCallback != null) {
                            // Clearing the stack ends the whole recovery flow rather than stepping
                            // back.
                            fragmentCallback.clearStack();
                        }
                    }else{
                        if(TextUtils.isEmpty(response.getFlag())||TextUtils.isEmpty(response.getResultMessage())){
                            ToastUtil.show(mContext, "服务器内部异常");
                        }else{
                            ToastUtil.show(mContext, response.getResultMessage());
                        }
                    }
                }
            }
        });

    }

    /**
     * Uses the runtime's in-memory map if there is one, and otherwise loads the map from the
     * account file. It then writes the entry and saves the whole map back to that file. If someone
     * is logged in with a non-empty user name, that name is the key instead of the account passed
     * in. An existing key is removed before being added again.
     */
    private void saveToLocal(String account, String pwd) {
        if (YTSRuntime.getCtHashMap()!=null) {
            ctHashMap = YTSRuntime.getCtHashMap();
        } else {
            ctHashMap = FileUtil.getObjectFromFile(mContext, FileUtil.ACCOUNT_FILE_NAME);
        }
        LoginResult login = YTSRuntime.getInstance().getCurrentLoginAccount();
        if (login!=null ){
            if (!TextUtils.isEmpty(login.getUserName())) {
                account = login.getUserName();
           }
        }
        if (ctHashMap.containsKey(account)) {
            ctHashMap.remove(account);
        }
        ctHashMap.put(account, pwd);
        FileUtil.saveObjectToFile(mContext, ctHashMap, FileUtil.ACCOUNT_FILE_NAME);
    }
}
