/*
 * Dialog that lets the user claim the coin reward for a finished questionnaire, keyed by the
 * questionnaire id it is given. initView binds and styles the views and wires the button to
 * getGift, which sends the user token and that id through Api.receiveYCoin. On any response it
 * shows the server message when there is one, asks an open UserCenterDialog to reload its server
 * info and then dismisses itself.
 */
package com.lordalia.stvgamesdk.plugin.windows;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.lordalia.stvgamesdk.plugin.R;
import com.lordalia.stvgamesdk.plugin.bean.BaseResult;
import com.lordalia.stvgamesdk.plugin.bean.InitInfo;
import com.lordalia.stvgamesdk.plugin.net.Api;
import com.lordalia.stvgamesdk.plugin.net.JsonCallback;
import com.lordalia.stvgamesdk.plugin.utils.SelectorUtil;
import com.lordalia.stvgamesdk.plugin.utils.SubjectManager;
import com.lordalia.stvgamesdk.plugin.utils.ToastUtil;
import com.lordalia.stvgamesdk.plugin.widgets.PercentLinearLayout;

public class QuestionGiftWindow extends BaseDialog {

    private PercentLinearLayout root_container;

    private Button btn_get_gift;

    private TextView tv_gift_dis;

    /**
     * Sent unchanged with the claim request.
     */
    private String mSyhdQuestionnaireId;

    public QuestionGiftWindow(@NonNull Context context, String syhdQuestionnaireId) {
        super(context);
        mSyhdQuestionnaireId = syhdQuestionnaireId;
    }

    void setYCoin(String yCoin) {
        // Appends the pay description to the formatted reward text; it needs tv_gift_dis, which
        // only initView binds.
        tv_gift_dis.setText(getContext().getString(R.string.question_gift_dis, yCoin) + SubjectManager.getInstance().getPayDesc());
    }

    @Override
    public int getLayout() {
        return R.layout.layout_question_gift;
    }

    @Override
    public void initView(View view) {
        root_container = (PercentLinearLayout) view.findViewById(R.id.root_container);
        btn_get_gift = (Button) view.findViewById(R.id.btn_get_gift);
        tv_gift_dis = (TextView) view.findViewById(R.id.tv_gift_dis);

        // Same background as QuestionnaireWindow, with its two sizes passed through
        // getSizeByHeight.
        GradientDrawable drawableDialog = SelectorUtil.getDrawable(getSizeByHeight(20),
                Color.parseColor("#CC22252F"),
                getSizeByHeight(1),
                Color.parseColor("#66FFFFFF"));
        root_container.setBackgroundDrawable(drawableDialog);

        btn_get_gift.setText(SubjectManager.getInstance().getPayDesc());
        btn_get_gift.setBackgroundDrawable(SelectorUtil.getBgSelector(getContext()));
        btn_get_gift.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getGift();
            }
        });
    }

    private void getGift() {
        Api.receiveYCoin(InitInfo.getUserTk(getContext()), mSyhdQuestionnaireId, new JsonCallback<BaseResult>() {
            @Override
            public void onError(Exception e) {

            }

            @Override
            public void onResponse(BaseResult response) {
                // A null response skips the toast but still refreshes the user center and
                // dismisses.
                if (response != null) {
                    ToastUtil.getInstance(mContext).makeText(response.getMessage());
                }
                // Static reference to an open user center dialog; it reloads its server info after
                // the claim.
                if (UserCenterDialog.userCenterDialog != null) {
                    UserCenterDialog.userCenterDialog.getServerInfo();
                }

                dismiss();
            }
        });
    }

    @Override
    public void onBackPressed() {
        // Dismisses explicitly after the base back handling.
        super.onBackPressed();
        dismiss();
    }

    @Override
    public int getBackGroundColor() {
        return 0;
    }
}
