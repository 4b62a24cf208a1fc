/*
 * Shows a password-recovery dialog that points the user to customer service. It picks a portrait
 * or landscape layout by the current orientation and wires the title bar, back bar and close
 * button to dismiss. When shown, it fills in the user's nickname, avatar and ID. It displays the
 * service phone and QQ from DatConfigManager, with fixed fallback text when they are empty.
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
import android.widget.TextView;

import com.lordalia.stvgamesdk.plugin.Launcher;
import com.lordalia.stvgamesdk.plugin.R;
import com.lordalia.stvgamesdk.plugin.bean.InitInfo;
import com.lordalia.stvgamesdk.plugin.bean.UCUserInfo;
import com.lordalia.stvgamesdk.plugin.module.minemoudle.MineLeftLayout;
import com.lordalia.stvgamesdk.plugin.utils.DatConfigManager;
import com.lordalia.stvgamesdk.plugin.utils.DeviceState;
import com.lordalia.stvgamesdk.plugin.utils.LOG;

/**
 * Function: 找回密码-联系客服
 */

public class FindPWDByCSDialog extends BaseDialog {

    private static final String TAG = "FindPWDByCSDialog";


    public FindPWDByCSDialog(@NonNull Context context) {
        super(context);
    }

    @Override
    public int getLayout() {
        // The orientation is read each time the layout is requested, so portrait gets the portrait
        // layout and any other orientation gets the landscape one.
        return DeviceState.getOrientation(mContext) == Configuration.ORIENTATION_PORTRAIT ? R.layout.layout_find_pwd_bycs_protrait_dialog : R.layout.layout_find_pwd_bycs_dialog;
    }

    @Override
    public void initView(View view) {
        // Declared final because the show listener below fills it in later.
        final MineLeftLayout leftLayout = view.findViewById(R.id.rl_mine_left_layout);
        leftLayout.getTopBarLayout().setTitleAndAction("找回密码", v -> {
            dismiss();
        });

        ScoreTopBarLayout scoreTopBarLayout = view.findViewById(R.id.top_back);
        scoreTopBarLayout.setTitleAndAction("", v -> {
            dismiss();
        });

        Button ib_close = view.findViewById(R.id.ib_close);
        ib_close.setOnClickListener(v -> {
            dismiss();
        });
        this.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                // User info is read on each show rather than at build time, and the fields are
                // filled only when a nickname exists; otherwise the layout's own defaults remain.
                UCUserInfo userInfo = UCUserInfo.getUcUserInfo(mContext);
                if (userInfo != null && !TextUtils.isEmpty(userInfo.getNickName())) {
                    leftLayout.setTvNickname(userInfo.getNickName());
                    leftLayout.setIvUserIcon(userInfo.getHeadPortrait());
                    String userId = InitInfo.getXyCloudUsername(mContext);
                    // The ID is formatted with two spaces, e.g. "abc" becomes "ID:  abc".
                    leftLayout.setTvUserId(String.format("ID:  %s", userId));
                }
            }
        });
        TextView tvServerPhone = view.findViewById(R.id.tv_retrieve_server_phone);
        String servicePhoneNumber = DatConfigManager.getInstance().getServicePhoneNumber();
        LOG.CC("QRS 客服电话 ： " + servicePhoneNumber);
        // An empty or null config value is replaced by a fixed fallback string, and the same
        // applies to QQ below.
        tvServerPhone.setText(TextUtils.isEmpty(servicePhoneNumber) ? "400-000-0000" : servicePhoneNumber);
        TextView tvServerQQ = view.findViewById(R.id.tv_retrieve_server_qq);
        String gameCustomerQQ = DatConfigManager.getInstance().getGameCustomerQQ();
        LOG.CC("QRS 客服QQ ： " + gameCustomerQQ);
        tvServerQQ.setText(TextUtils.isEmpty(gameCustomerQQ) ? "1000000000" : gameCustomerQQ);

        //特殊处理 117025
        if (Launcher.mAppId == 117025) {
            // For app id 117025, both texts are overwritten with string resources whatever the
            // config returned; this runs last, so the override always wins.
            tvServerPhone.setText(getContext().getResources().getString(R.string.find_password_server_ph));
            tvServerQQ.setText(getContext().getResources().getString(R.string.find_password_server_qq));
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
}
