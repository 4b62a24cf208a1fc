/*
 * Lets the user view and change the qq value stored in their server-side profile. Each time the
 * dialog shows, it fills the left panel from the cached UCUserInfo and fetches the profile through
 * Api.getUserInfo to prefill the input. The OK button sends the trimmed input back through
 * Api.submitUserInfo and closes the dialog only when the reply flag is "0". The account name read
 * in initView is shared by the fetch, the submit and the ID label.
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

import com.lordalia.stvgamesdk.plugin.R;
import com.lordalia.stvgamesdk.plugin.bean.InitInfo;
import com.lordalia.stvgamesdk.plugin.bean.UCUserInfo;
import com.lordalia.stvgamesdk.plugin.bean.UserInfoModule;
import com.lordalia.stvgamesdk.plugin.module.minemoudle.MineLeftLayout;
import com.lordalia.stvgamesdk.plugin.net.Api;
import com.lordalia.stvgamesdk.plugin.net.JsonCallback;
import com.lordalia.stvgamesdk.plugin.utils.DeviceState;
import com.lordalia.stvgamesdk.plugin.utils.LOG;
import com.lordalia.stvgamesdk.plugin.utils.ToastUtil;

import java.util.HashMap;
import java.util.Map;

public class UserAddQQDialog extends BaseDialog {

    private EditText etQQ;
    private Button btn_cancle;
    private Button btn_ok;
    private int radii;
    private MineLeftLayout mineLayout;
    private String xyCloudUsername;

    public UserAddQQDialog(@NonNull Context context) {
        super(context);

    }

    @Override
    public int getLayout() {
        // A portrait orientation picks the portrait layout; any other value, landscape included,
        // gets the default layout.
        if (DeviceState.getOrientation(getContext()) == Configuration.ORIENTATION_PORTRAIT) {
            return R.layout.layout_add_qq_protrait;
        }
        return R.layout.layout_add_qq_n;
    }

    @Override
    public void initView(View view) {
        // One percent of baseRealScreenSize[0], truncated by the int cast: 1920 gives 19.2, stored
        // as 19.
        radii = (int) (baseRealScreenSize[0] * 0.01f);
        etQQ = (EditText) view.findViewById(R.id.et_qq);
        btn_cancle = (Button) view.findViewById(R.id.btn_cancle);
        btn_ok = (Button) view.findViewById(R.id.btn_ok);
        btn_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submit();
            }
        });
        btn_cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        mineLayout = (MineLeftLayout) view.findViewById(R.id.rl_mine_left_layout);
        ScoreTopBarLayout topBarLayout = (ScoreTopBarLayout) view.findViewById(R.id.top_back);
        // This bar and the top bar inside mineLayout get the same title and a dismiss action, so
        // either one closes the dialog.
        topBarLayout.setTitleAndAction("添加QQ", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        // Read once here, so the ID label, the profile fetch on every show and submit all use the
        // account name as it was when the view was set up.
        xyCloudUsername = InitInfo.getXyCloudUsername(mContext);
        setOnShowListener(new OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                UCUserInfo ucUserInfo = UCUserInfo.getUcUserInfo(mContext);
                // Name and avatar are copied only when a cached profile exists with a non-empty
                // nickname; otherwise the panel keeps what it already shows.
                if (ucUserInfo != null && !TextUtils.isEmpty(ucUserInfo.getNickName())) {
                    mineLayout.setTvNickname(ucUserInfo.getNickName());
                    mineLayout.setIvUserIcon(ucUserInfo.getHeadPortrait());
                }
                // Runs on every show, so the input is refilled from the server each time the
                // dialog opens.
                getUserInfo(xyCloudUsername);
            }
        });

        mineLayout.setTvUserId(String.format("ID:  %s", xyCloudUsername));
        mineLayout.getTopBarLayout().setTitleAndAction("添加QQ", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }


    private void getUserInfo(String userId) {
        Api.getUserInfo(userId, new JsonCallback<UserInfoModule>() {
            @Override
            public void onResponse(UserInfoModule response) {
                LOG.CC("HQH response : " + response.toString());
                // Flag "0" is treated as success; with any other flag the input keeps whatever
                // text it already had.
                if (response != null && "0".equals(response.getFlag())) {
                    etQQ.setText(response.getQq());
                    // Places the cursor after the last character, so typing appends to the
                    // prefilled value.
                    etQQ.setSelection(response.getQq().length());

                }
            }

            @Override
            public void onError(Exception e) {
                // A failed fetch shows the exception message as a toast and leaves the input
                // unchanged.
                ToastUtil.show(mContext, e.getMessage());

            }
        });

    }

    @Override
    public int getBackGroundColor() {
        // Supplies a fully transparent colour as this dialog's background.
        return Color.parseColor("#00000000");
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back closes the dialog on its down event, and the event still goes to the superclass,
        // whose result is returned.
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            switch (keyCode) {
                case KeyEvent.KEYCODE_BACK:
                    dismiss();
                    break;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    private void submit() {
        // Because of the trim, input made only of spaces counts as empty and is rejected with a
        // toast before any request is sent.
        String qq = etQQ.getText().toString().trim();
        if (TextUtils.isEmpty(qq)) {
            ToastUtil.show(mContext, "QQ不能为空");
        } else {
            Map<String, String> params = new HashMap<>();
            params.put("xyAccount", xyCloudUsername);
            // The request carries only the account and the qq value; the other profile fields are
            // sent as empty strings.
            params.put("phone", "");
            params.put("qq", qq);
            params.put("bloodType", "");
            params.put("profession", "");
            params.put("educationBackground", "");
            Api.submitUserInfo(params, new JsonCallback<UserInfoModule>() {
                @Override
                public void onResponse(UserInfoModule response) {
                    // Dismisses only on flag "0". A different flag or an exception shows a failure
                    // toast and leaves the dialog open for another try.
                    if (response != null && "0".equals(response.getFlag())) {
                        ToastUtil.getInstance(mContext).showToast("添加成功", true);
                        dismiss();
                    } else {
                        ToastUtil.getInstance(mContext).showToast("添加失败", false);
                    }
                }

                @Override
                public void onError(Exception e) {
                    ToastUtil.getInstance(mContext).showToast("添加失败", false);

                }
            });
        }

    }
}
