/*
 * Dialog that changes the logged-in account's password. Pressing OK reads the three fields and
 * runs the local checks: none empty, new password legal, confirmation matching. It then sends MD5
 * hashes of the old and new passwords to the server. On a success flag it removes the nickname's
 * entry from the local account file, stores the returned user token and dismisses. On devices
 * other than phones, a focus listener restyles the three input fields.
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
import com.lordalia.stvgamesdk.plugin.bean.InitInfo;
import com.lordalia.stvgamesdk.plugin.bean.RePWDResult;
import com.lordalia.stvgamesdk.plugin.net.Api;
import com.lordalia.stvgamesdk.plugin.net.JsonCallback;
import com.lordalia.stvgamesdk.plugin.utils.DensityUtil;
import com.lordalia.stvgamesdk.plugin.utils.FileUtil;
import com.lordalia.stvgamesdk.plugin.utils.LOG;
import com.lordalia.stvgamesdk.plugin.utils.LRULinkedHashMap;
import com.lordalia.stvgamesdk.plugin.utils.ToastUtil;
import com.lordalia.stvgamesdk.plugin.utils.Util;
import com.lordalia.stvgamesdk.plugin.widgets.PercentRelativeLayout;

public class ModifyPWDDialog extends BaseDialog implements View.OnClickListener {
    private static final String TAG = "ModifyPWDDialog";
    /**
     * Static cache; deleteFromLocal replaces it with whatever FileUtil loads from the account
     * file.
     */
    private static LRULinkedHashMap<String, String> ctHashMap = new LRULinkedHashMap<>(10);

    private PercentRelativeLayout rl_reset_pwd;
    private EditText et_oldpwd;
    private EditText et_newpwd;
    private EditText et_re_newpwd;
    private Button btn_ok;
    private TextView tv_title;


    public ModifyPWDDialog(@NonNull Context context) {
        super(context);
    }

    @Override
    public int getLayout() {
        return R.layout.layout_modify_pwd_dialog;
    }

    @Override
    public void initView(View view) {
        rl_reset_pwd = (PercentRelativeLayout) view.findViewById(R.id.rl_modify_pwd);
        et_oldpwd = (EditText) view.findViewById(R.id.et_oldpwd);
        et_oldpwd.setOnFocusChangeListener(new MyOnFouceListener());
        et_newpwd = (EditText) view.findViewById(R.id.et_newpwd);
        et_newpwd.setOnFocusChangeListener(new MyOnFouceListener());
        et_re_newpwd = (EditText) view.findViewById(R.id.et_re_newpwd);
        et_re_newpwd.setOnFocusChangeListener(new MyOnFouceListener());
        btn_ok = (Button) view.findViewById(R.id.btn_ok);
        btn_ok.setOnClickListener(this);
        tv_title = (TextView) view.findViewById(R.id.tv_title);

        setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
            }
        });
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_ok) {
            submmitNewPwd();
        }
    }

    private void submmitNewPwd() {
        // Two identities are used: the cloud user name goes to the server, and the nickname is the
        // key in the local account file.
        InitInfo initInfo = Launcher.getInstance().getUserLogin().getInitInfo();
        final String accountName = initInfo.getXyCloudUserName();
        final String username = initInfo.getUserNickName();
        String old_pwd = et_oldpwd.getText().toString().trim();
        String new_pwd = et_newpwd.getText().toString().trim();
        String re_new_pwd = et_re_newpwd.getText().toString().trim();
        // Fields are trimmed first, so whitespace-only input counts as empty.
        if (TextUtils.isEmpty(old_pwd) || TextUtils.isEmpty(new_pwd) || TextUtils.isEmpty(re_new_pwd)){
            ToastUtil.show(mContext, "密码不能为空");
            return;
        }
        // Format rules come from Util.isPWDLegal and are checked on the new password only.
        if (!Util.isPWDLegal(new_pwd) || TextUtils.isEmpty(re_new_pwd) || TextUtils.isEmpty(old_pwd)) {
            ToastUtil.show(mContext, "密码格式不合法！");
            return;
        }
        if (!new_pwd.equals(re_new_pwd)){
            ToastUtil.show(mContext, "两次密码不一致，请重新输入~");
            return;
        }
        LOG.i("renbj","xyAccountName:"+accountName);
        // Only MD5 digests of the passwords leave the device; results come back through
        // JsonCallback.
        Api.updatePWDByXYAccount(accountName, Util.md5(old_pwd), Util.md5(new_pwd), new JsonCallback<RePWDResult>() {
            @Override
            public void onError(Exception e) {
                ToastUtil.show(mContext, "网络异常,请稍后重试!");
            }

            @Override
            public void onResponse(RePWDResult response) {
                if (response!=null){
                    String flag = response.getFlag();
                    // Flags are compared case-insensitively. Any flag not listed below produces no
                    // toast, and the dialog stays open.
                    if (flag.equalsIgnoreCase("success")){
                        //成功
                        deleteFromLocal(username,"");
                        // The token from the response is stored only after the cached entry has
                        // been removed.
                        InitInfo.saveUserTk(mContext,response.getUserTk());
                        ToastUtil.show(mContext, "修改密码成功");
                        // The dialog closes only on success, so after an error the user can edit
                        // the fields and retry.
                        dismiss();
                    }else if (flag.equalsIgnoreCase("401")){
                        ToastUtil.show(mContext, "参数不能为空");
                    }else if (flag.equalsIgnoreCase("402")){
                        ToastUtil.show(mContext, "新密码与原密码相同");
                    }else if (flag.equalsIgnoreCase("403")){
                        ToastUtil.show(mContext, "用户不存在");
                    }else if (flag.equalsIgnoreCase("405")){
                        ToastUtil.show(mContext, "原密码错误");
                    }
                }
            }
        });
    }


    @Override
    public int getBackGroundColor() {
        return Color.parseColor("#00000000");
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // Back dismisses the dialog on key-down, and the event is still passed to the superclass.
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

    private void deleteFromLocal(String username, String oldpwd) {
        // Re-reads the account map from disk. The file is rewritten only when the nickname key is
        // present, so an unknown name leaves it untouched.
        ctHashMap = FileUtil.getObjectFromFile(mContext, FileUtil.ACCOUNT_FILE_NAME);
        if (ctHashMap.containsKey(username)) {
            ctHashMap.remove(username);
            FileUtil.saveObjectToFile(mContext, ctHashMap, FileUtil.ACCOUNT_FILE_NAME);
        }
    }


    class MyOnFouceListener implements View.OnFocusChangeListener {

        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            // Phones keep the default field styling.
            if (DensityUtil.isPhone(mContext)) {
                return;
            }
            EditText editText = null;
            if (v instanceof EditText) {
                editText = (EditText) v;
            }
            if (editText != null) {
                int id = v.getId();
                // Only the three password fields are restyled, according to whether they now have
                // focus.
                if (id == R.id.et_oldpwd || id == R.id.et_newpwd || id == R.id.et_re_newpwd) {
                    setEditViewStyle(editText, hasFocus);
                }
            }

        }
    }
}
