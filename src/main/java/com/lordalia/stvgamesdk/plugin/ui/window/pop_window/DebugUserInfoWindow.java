/*
 * Debug popup that shows the current login as JSON and offers two copy buttons. onCreateView, run
 * from BasePopWindow's constructor, takes the account from YTSRuntime. If that is null, it falls
 * back to the launcher's auto-login result. With no login found, the text view stays as the layout
 * has it and neither button gets a listener. One button copies the raw login result as JSON. The
 * other wraps the login type, account name and token in an ApiEventMsg named "login" and copies
 * that JSON.
 */
package com.lordalia.stvgamesdk.plugin.ui.window.pop_window;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.lordalia.stvgamesdk.plugin.Launcher;
import com.lordalia.stvgamesdk.plugin.R;
import com.lordalia.stvgamesdk.plugin.YTSRuntime;
import com.lordalia.stvgamesdk.plugin.bean.LoginResult;
import com.lordalia.stvgamesdk.plugin.cloud.ApiEventMsg;
import com.lordalia.stvgamesdk.plugin.utils.ClickBoardUtil;
import com.lordalia.stvgamesdk.plugin.utils.DensityUtil;
import com.lordalia.stvgamesdk.plugin.utils.GsonUtil;
import com.lordalia.stvgamesdk.plugin.utils.ToastUtil;

import java.util.HashMap;
import java.util.Map;

public class DebugUserInfoWindow extends BasePopWindow {


    private Button btn_copy_login_info;
    private Button btn_user_info;
    private TextView tv_user_info;
    /**
     * Package-private and read later by the click listeners, so they copy the login found when the
     * view was built, not the account current at click time.
     */
    LoginResult loginResult;

    public DebugUserInfoWindow(Context context) {
        super(context);
    }

    @Override
    public PopWindowConfig onCreatePopWindowConfig() {
        PopWindowConfig config = new PopWindowConfig();
        config.setBkgColor(getContext().getResources().getColor(R.color.Grey_Material_Design_600_saturation));
        config.setAnimationStyle(R.style.DefaultPopWindowsStyle);
        config.setCancelByKeyBack(true);
        config.setEnterAndExitWithAnimation(true);
        int width = DensityUtil.getRealScreenWidthOfPx(getContext());
        int height = DensityUtil.getRealScreenHeightOfPx(getContext());
        config.setHeight((int) (height * 0.7f));
        config.setWidth((int) (width * 0.7f));
        config.setOutsideTouchable(true);
        return config;
    }


    @Override
    public View onCreateView(LayoutInflater inflater) {
        View view = inflater.inflate(R.layout.pop_window_user_info_debug, null);


        btn_copy_login_info = (Button) view.findViewById(R.id.btn_copy_login_info);
        btn_user_info = (Button) view.findViewById(R.id.btn_user_info);
        tv_user_info = (TextView) view.findViewById(R.id.tv_user_info);

        // Lookup order: the runtime's current account first, then the auto-login result of the
        // launcher's user login.
        loginResult = YTSRuntime.getInstance().getCurrentLoginAccount();
        // Checks that the user login is non-null before reading its auto-login result.
        if (loginResult == null && Launcher.getInstance().getUserLogin() != null) {
            if (Launcher.getInstance().getUserLogin().getAutoLoginResult() != null) {
                loginResult = Launcher.getInstance().getUserLogin().getAutoLoginResult();
            }
        }

        // Without a login, neither button gets a click listener, so both do nothing.
        if (loginResult != null) {

            tv_user_info.setText(GsonUtil.bean2Json(loginResult));
            btn_copy_login_info.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The payload maps the login type, the game account as userName and the user
                    // token as accessToken, with 0 for vMacNum and uuidInt. The map becomes the
                    // event value, and GsonUtil serialises the whole message for the clipboard.
                    ApiEventMsg apiEventMsg = new ApiEventMsg("login");
                    Map<String, Object> value = new HashMap<>();
                    value.put("loginType", loginResult.getLoginType());
                    value.put("userName", loginResult.getGameAccount());
                    value.put("accessToken", loginResult.getUserTk());
                    value.put("vMacNum", 0);
                    value.put("uuidInt", 0);
                    apiEventMsg.setValue(value);
                    ClickBoardUtil.copy2ClickBoard(getContext(), GsonUtil.bean2Json(apiEventMsg));
                    ToastUtil.show(getContext(), "云游戏登录信息已复制到剪切板");

                }
            });

            btn_user_info.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Copies the same JSON of the full login result that tv_user_info shows.
                    ClickBoardUtil.copy2ClickBoard(getContext(), GsonUtil.bean2Json(loginResult));
                    ToastUtil.show(getContext(), "普通登录信息已复制到剪切板");
                }
            });
        }
        return view;
    }
}
