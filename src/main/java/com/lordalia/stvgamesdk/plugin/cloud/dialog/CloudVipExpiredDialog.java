/*
 * Tells the player their VIP membership has expired and offers renewal. The left button opens the
 * VIP mall and closes the dialog, and the right button just closes it. It registers for recharge
 * callbacks while the view is built and unregisters in every dismiss, so a successful recharge
 * also closes it. Each show fetches the account's VIP info.
 */
package com.lordalia.stvgamesdk.plugin.cloud.dialog;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.lordalia.stvgamesdk.plugin.R;
import com.lordalia.stvgamesdk.plugin.YTSRuntime;
import com.lordalia.stvgamesdk.plugin.bean.LoginResult;
import com.lordalia.stvgamesdk.plugin.bean.VipInfo;
import com.lordalia.stvgamesdk.plugin.net.Api;
import com.lordalia.stvgamesdk.plugin.net.JsonCallback;
import com.lordalia.stvgamesdk.plugin.utils.CloudVipManager;
import com.lordalia.stvgamesdk.plugin.windows.BaseDialog;

/**
 * 会员过期弹窗
 */
public class CloudVipExpiredDialog extends BaseDialog implements CloudVipManager.OnVipChargeListener {


    private ImageView ivFirstView;
    String gameId;

    private TextView hintPlayer;
    private TextView hintPlayerSpan;
    private TextView vipHintType;
    private TextView hintPlayerEnd;

    public String getGameId() {
        return gameId;
    }

    public void setGameId(String gameId) {
        this.gameId = gameId;
    }

    public CloudVipExpiredDialog(@NonNull Context context) {
        super(context);
    }

    @Override
    public int getLayout() {
        return R.layout.dialog_cloud_vip_hint;
    }

    @Override
    public void initView(View view) {
        Button leftBtn = view.findViewById(R.id.btn_left);
        Button rightBtn = view.findViewById(R.id.btn_right);

        leftBtn.setText("立即续费");
        rightBtn.setText("暂不续费");

        // Opening the mall comes before dismiss, and dismiss then also removes the recharge
        // listener.
        view.findViewById(R.id.btn_left).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CloudVipManager.getInstance().openVipMall();
                //关闭弹窗
                dismiss();
            }
        });

        view.findViewById(R.id.btn_right).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        ((TextView) view.findViewById(R.id.vip_hint_title)).setText("会员已过期");
        hintPlayer = view.findViewById(R.id.tv_hint_player);
        hintPlayerEnd = view.findViewById(R.id.tv_hint_player_end);
        hintPlayerSpan = view.findViewById(R.id.tv_hint_player_span);
        vipHintType = view.findViewById(R.id.tv_vip_hint_type);
        ivFirstView = view.findViewById(R.id.iv_vip_first_hint);

        // The renew button takes the initial focus.
        setFocusBtn(leftBtn);

        hintPlayer.setText("亲爱的玩家，您的会员已过期");
        // Both extra hint lines are hidden, so only the fixed expiry sentence is shown.
        hintPlayerSpan.setVisibility(View.GONE);
        hintPlayerEnd.setVisibility(View.GONE);

        vipHintType.setText("续费会员，继续享受以下特权");

        //注册监听VIP充值
        CloudVipManager.getInstance().registerOnVipChargeListener(this);

    }

    /**
     * Runs for the buttons, for recharge success and for any other dismiss call, so the listener
     * is removed on each of these paths.
     */
    @Override
    public void dismiss() {
        super.dismiss();
        //取消注册VIP充值监听
        CloudVipManager.getInstance().unregisterOnVipChargeListener(this);
    }

    @Override
    public void onRechargeSuccess() {
        dismiss();
    }

    @Override
    public void onRechargeFailure(int errorCode, String subErrorCode) {
    }

    /**
     * Focusable in touch mode so that requestFocus still takes effect when the device is in touch
     * mode.
     */
    private void setFocusBtn(final Button focus_btn) {
        focus_btn.setFocusableInTouchMode(true);
        focus_btn.setFocusable(true);
        focus_btn.requestFocus();
    }

    @Override
    public void show() {
        super.show();
        requestVipInfo();
    }

    private void requestVipInfo() {
        LoginResult loginResult = YTSRuntime.getInstance().getCurrentLoginAccount();
        // Without a logged-in account no request is made and the image keeps its layout state.
        if (loginResult == null) {
            return;
        }
        String xyAccount = loginResult.getXyAccount();
        Api.getVipUserInfo(xyAccount, new JsonCallback<VipInfo>() {
            @Override
            public void onError(Exception e) {
                // On a failed request the image with id iv_vip_first_hint is hidden.
                ivFirstView.setVisibility(View.GONE);
            }

            @Override
            public void onResponse(VipInfo data) {
                if (data == null) {
                    return;
                }
                int buyType = data.getBuyType();
            }
        });
    }
}
