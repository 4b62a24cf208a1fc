/*
 * Dialog for changing the logged-in user's nickname. Each time it shows, it fills the field from
 * the cached user info. On OK it checks the trimmed text and sends it. It closes only after the
 * server accepts the change; the back button and Cancel close it at once.
 */
package com.lordalia.stvgamesdk.plugin.windows;

import android.content.Context;
import android.content.DialogInterface;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.lordalia.stvgamesdk.plugin.R;
import com.lordalia.stvgamesdk.plugin.bean.UCUserInfo;
import com.lordalia.stvgamesdk.plugin.net.Api;
import com.lordalia.stvgamesdk.plugin.net.JsonCallback;
import com.lordalia.stvgamesdk.plugin.utils.ToastUtil;

/**
 * "修改昵称": the new nickname goes to the server (Api.ucUpdateUserInfo without an avatar); after
 * the change the user center fetches the user's info again, which the screens showing it hear.
 */
public class UserChangeNickNameDialog extends BaseDialog {
    private EditText et_nickname;

    public UserChangeNickNameDialog(@NonNull Context context) {
        super(context);
        // The show listener is registered once in the constructor but runs on every show, so
        // reopening the dialog discards old edits and reloads the cached nickname. It depends on
        // initView having bound et_nickname before the first show.
        setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                UCUserInfo ucUserInfo = UCUserInfo.getUcUserInfo(mContext);
                // With no cached user info the field starts empty instead of failing.
                et_nickname.setText(ucUserInfo == null ? "" : ucUserInfo.getNickName());
                // Puts the cursor after the last character so typing extends the current name.
                et_nickname.setSelection(et_nickname.getText().length());
                et_nickname.requestFocus();
            }
        });
    }

    @Override
    public int getLayout() {
        return R.layout.layout_change_nickname_dialog;
    }

    @Override
    public void initView(View view) {
        et_nickname = (EditText) view.findViewById(R.id.et_nickname);
        ScoreTopBarLayout topBarLayout = (ScoreTopBarLayout) view.findViewById(R.id.top_back);
        topBarLayout.setTitleAndBack("修改昵称", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        view.findViewById(R.id.btn_cancle).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        view.findViewById(R.id.btn_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submit();
            }
        });
    }

    private void submit() {
        // The text is trimmed first, so a name of only spaces counts as empty and is rejected
        // below.
        String nickName = et_nickname.getText().toString().trim();
        if (TextUtils.isEmpty(nickName)) {
            ToastUtil.show(mContext, "昵称不能为空");
            return;
        }
        // The empty third argument leaves the avatar out of the update.
        Api.ucUpdateUserInfo(mContext, nickName, "", new JsonCallback<String>() {
            @Override
            public void onResponse(String response) {
                ToastUtil.show(mContext, "修改成功");
                // The static reference is null when no user center is open, so the refresh is
                // skipped.
                if (UserCenterDialog.userCenterDialog != null) {
                    UserCenterDialog.userCenterDialog.getServerInfo();
                }
                // The dialog closes only on success. On error it stays open with the typed name so
                // the user can retry.
                dismiss();
            }

            @Override
            public void onError(Exception e) {
                ToastUtil.show(mContext, e.getMessage());
            }
        });
    }
}
