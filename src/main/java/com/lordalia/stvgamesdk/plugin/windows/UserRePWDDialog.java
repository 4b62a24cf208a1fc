package com.lordalia.stvgamesdk.plugin.windows;

import android.content.Context;

import com.lordalia.stvgamesdk.plugin.Launcher;
import com.lordalia.stvgamesdk.plugin.R;
import com.lordalia.stvgamesdk.plugin.module.login.RetrievePasswordStep4Dialog;

/**
 * The new password of the logged-in account, after its bound phone (type 1) or email (type 3)
 * was verified with a code: the last step of the password retrieval with that code.
 */
public class UserRePWDDialog extends RetrievePasswordStep4Dialog {

    public UserRePWDDialog(Context context) {
        super(context);
    }

    public void setCurrentType(int currentType) {
        ((ScoreTopBarLayout) findViewById(R.id.tv_login_by_reset_tips)).setTitleText(currentType == 3 ? "邮箱修改密码" : "手机修改密码");
    }

    public void setPhoneNumberAndCode(String phone, String code) {
        initData(getAccount(), phone, code);
    }

    public void setEmailAndCode(String email, String code) {
        initDataEmail(getAccount(), email, code);
    }

    private static String getAccount() {
        return Launcher.getInstance().getUserLogin().getInitInfo().getXyCloudUserName();
    }
}
