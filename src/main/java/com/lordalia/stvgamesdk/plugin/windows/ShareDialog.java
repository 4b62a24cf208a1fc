/*
 * A dialog that shows the user's invitation code, fetched from the server. It lets the user copy a
 * promotional text with that code to the clipboard, or share a web page through WxLoginHelper. The
 * layout is chosen from the current orientation. Each time the dialog is shown, it requests the
 * code, focuses the copy button and registers a share-result receiver. The dismiss listener
 * unregisters that receiver, so show and dismiss must stay paired. Both buttons do nothing until a
 * non-empty code has arrived.
 */
package com.lordalia.stvgamesdk.plugin.windows;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.support.annotation.NonNull;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.lordalia.stvgamesdk.plugin.R;
import com.lordalia.stvgamesdk.plugin.bean.InitInfo;
import com.lordalia.stvgamesdk.plugin.bean.InvitationCode;
import com.lordalia.stvgamesdk.plugin.net.Api;
import com.lordalia.stvgamesdk.plugin.net.JsonCallback;
import com.lordalia.stvgamesdk.plugin.utils.ClickBoardUtil;
import com.lordalia.stvgamesdk.plugin.utils.DeviceState;
import com.lordalia.stvgamesdk.plugin.utils.DisplayHelper;
import com.lordalia.stvgamesdk.plugin.utils.SelectorUtil;
import com.lordalia.stvgamesdk.plugin.utils.SubjectManager;
import com.lordalia.stvgamesdk.plugin.utils.WxLoginHelper;
import com.lordalia.stvgamesdk.plugin.widgets.PercentRelativeLayout;

import java.util.HashMap;
import java.util.Map;

public class ShareDialog extends BaseDialog {
    private PercentRelativeLayout rl_copy;
    private PercentRelativeLayout btn_go_share;
    private TextView tv_answer;
    private TextView tv_share_content;
    private TextView tv_mine_code;
    /**
     * This stays null until an invitation-code response arrives, and both click handlers check it
     * first.
     */
    private String code = null;
    private ScoreTopBarLayout scoreTopBarLayout;
    /**
     * The same receiver instance is registered on every show and unregistered on every dismiss.
     */
    private ShareResultReceiver shareResultReceiver = new ShareResultReceiver();

    public ShareDialog(@NonNull Context context) {
        super(context);
    }

    @Override
    public int getLayout() {
        int orientation = DeviceState.getOrientation(mContext);
        // Only portrait picks the portrait layout. Landscape and any other orientation value use
        // the default layout.
        if (orientation == Configuration.ORIENTATION_PORTRAIT) {
            return R.layout.layout_share_protrait_dialog;
        } else {
            return R.layout.layout_share_dialog;
        }
    }

    @Override
    public void initView(View rootView) {
        tv_answer = rootView.findViewById(R.id.tv_answer);
        tv_share_content = rootView.findViewById(R.id.tv_share_content);
        tv_share_content.setText(SubjectManager.getInstance().getSubjectName() + "将在近期隆重推出战友招募玩法，随手转发邀请链接奖励拿到手软！");
        tv_answer.setText(Html.fromHtml("答案是：<font color=\"#FFE600\">会的</font>"));
        tv_mine_code = rootView.findViewById(R.id.tv_mine_code);
        scoreTopBarLayout = rootView.findViewById(R.id.rl_title);

        // With the two-argument form, tapping back on a phone dismisses the dialog. On TV the
        // arrow is hidden and no back action is wired.
        scoreTopBarLayout.setTitleAndAction("分享链接", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        rl_copy = (PercentRelativeLayout) rootView.findViewById(R.id.rl_copy);
        btn_go_share = (PercentRelativeLayout) rootView.findViewById(R.id.btn_go_share);

        setOnShowListener(new OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                // The code is requested on every show, not once at setup. A code from an earlier
                // show stays in place until a new response replaces it.
                getShareCode();
                rl_copy.requestFocus();
                IntentFilter filter = new IntentFilter();
                filter.addAction(ShareResultReceiver.SHARE_ACTION);
                // This registration relies on the matching unregisterReceiver call in the dismiss
                // listener below.
                mContext.registerReceiver(shareResultReceiver, filter);
            }

        });

        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                mContext.unregisterReceiver(shareResultReceiver);
            }
        });

        btn_go_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Until the request succeeds, code is null or empty, so the tap is ignored.
                if (TextUtils.isEmpty(code)) {
                    return;
                }
                share();
            }
        });
        rl_copy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (TextUtils.isEmpty(code)) {
                    return;
                }
                // The copied text is the same promotional line shown in tv_share_content, plus a
                // line with the code.
                String shareHint = SubjectManager.getInstance().getSubjectName() + "将在近期隆重推出战友招募玩法，随手转发邀请链接奖励拿到手软！\n注册填我邀请码：【" + code + "】";
                ClickBoardUtil.copy2ClickBoard(mContext, shareHint);
            }
        });
        // A single drawable instance is built from getSizeByMinWidth(8) and a white colour with
        // alpha 0x12. It is shared as the background of both buttons.
        GradientDrawable selector = SelectorUtil.getDrawable(DisplayHelper.getInstance(mContext).getSizeByMinWidth(8), Color.parseColor("#12ffffff"));
        rl_copy.setBackgroundDrawable(selector);
        btn_go_share.setBackgroundDrawable(selector);
    }

    private void share() {
        String name = SubjectManager.getInstance().getSubjectName() + "邀你一起游戏，快来成为我的战友。";

        WxLoginHelper.getInstance().shareWebUrl(mContext, "http://www.game-portal.example/h5/index.html", name, "手机就是游戏机");
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed() only cancels a cancelable dialog, so the explicit dismiss() makes
        // sure Back closes this one either way. A repeated dismiss() has no further effect on a
        // Dialog.
        super.onBackPressed();
        dismiss();
    }

    private void getShareCode() {
        // With no stored account name, no request is sent and code stays null, so both buttons
        // remain inert.
        String accountName = InitInfo.getXyCloudUsername(mContext);
        if (TextUtils.isEmpty(accountName)) {
            return;
        }
        Map<String, String> params = new HashMap<String, String>();
        params.put("xyAccount", accountName);
        Api.getInvitationCode(params, new JsonCallback<InvitationCode>() {
            @Override
            public void onResponse(InvitationCode invitationCode) {
                // The response overwrites both the stored code and the label. Errors are ignored
                // and leave the previous state as it was.
                code = invitationCode.getUserInvitationCode();
                tv_mine_code.setText(Html.fromHtml("注册填我邀请码：【<font color=\"#FFE600\">" + code + "</font>】"));
            }

            @Override
            public void onError(Exception e) {
            }
        });
    }

    public class ShareResultReceiver extends BroadcastReceiver {
        public static final String SHARE_ACTION = "com.lordalia.stvgamesdk.ShareResultReceiver";

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // Only intents carrying SHARE_ACTION are logged, and nothing else is done with the
            // result.
            if (SHARE_ACTION.equals(action)) {
                Log.i("ShareResult", action);
            }
        }
    }
}
