package com.lordalia.stvgamesdk.plugin.windows;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.lordalia.stvgamesdk.plugin.R;

/**
 * 会员开通/续费提示弹窗: a message about the time left and two buttons whose texts, visibility and
 * clicks the caller sets. Type 1 also shows the first-purchase badge.
 */
public class CloudVipHintDialog extends BaseDialog {

    private TextView vipHintTitle;
    private TextView hintPlayer;
    private TextView hintPlayerSpan;
    private TextView hintPlayerEnd;
    private TextView vipHintType;
    private ImageView ivFirstHint;
    private Button btnLeft;
    private Button btnRight;
    private boolean backPressQuit;

    public CloudVipHintDialog(@NonNull Context context) {
        super(context);
    }

    @Override
    public int getLayout() {
        return R.layout.dialog_cloud_vip_hint;
    }

    @Override
    public void initView(View view) {
        vipHintTitle = view.findViewById(R.id.vip_hint_title);
        hintPlayer = view.findViewById(R.id.tv_hint_player);
        hintPlayerSpan = view.findViewById(R.id.tv_hint_player_span);
        hintPlayerEnd = view.findViewById(R.id.tv_hint_player_end);
        vipHintType = view.findViewById(R.id.tv_vip_hint_type);
        ivFirstHint = view.findViewById(R.id.iv_vip_first_hint);
        btnLeft = view.findViewById(R.id.btn_left);
        btnRight = view.findViewById(R.id.btn_right);
        ivFirstHint.setVisibility(View.GONE);
        btnLeft.requestFocus();
    }

    /**
     * true lets the back key close the dialog; otherwise back is ignored.
     */
    public void setBackPressQuit(boolean backPressQuit) {
        this.backPressQuit = backPressQuit;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && !backPressQuit) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    public void setLeftVisible(boolean visible) {
        btnLeft.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public void setRightVisible(boolean visible) {
        btnRight.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /**
     * 1 shows the first-purchase badge, any other type hides it.
     */
    public void setType(int type) {
        ivFirstHint.setVisibility(type == 1 ? View.VISIBLE : View.GONE);
    }

    public void setLeftClick(View.OnClickListener listener) {
        btnLeft.setOnClickListener(listener);
    }

    public void setRightClick(View.OnClickListener listener) {
        btnRight.setOnClickListener(listener);
    }

    public void setBtn_left_text(String text) {
        btnLeft.setText(text);
    }

    public void setBtn_right_text(String text) {
        btnRight.setText(text);
    }

    /**
     * The message for the seconds of play time left: type 1 asks to open the VIP, any other type to
     * renew it. For example 600 with type 1 reads "亲爱的玩家，您的免费游戏时长剩余10分钟，开通会员畅玩游戏".
     */
    public void setVipPopupMsgStringRes(int time, int type) {
        int minutes = (time + 59) / 60;
        hintPlayerSpan.setVisibility(View.VISIBLE);
        hintPlayerEnd.setVisibility(View.VISIBLE);
        hintPlayerSpan.setText(minutes + "分钟");
        if (type == 1) {
            vipHintTitle.setText("开通会员");
            hintPlayer.setText("亲爱的玩家，您的免费游戏时长剩余");
            hintPlayerEnd.setText("，开通会员畅玩游戏");
            vipHintType.setText("开通会员，享受以下特权");
        } else {
            vipHintTitle.setText("会员即将到期");
            hintPlayer.setText("亲爱的玩家，您的会员剩余");
            hintPlayerEnd.setText("，续费会员继续畅玩游戏");
            vipHintType.setText("续费会员，继续享受以下特权");
        }
    }
}
