/*
 * Shows the user's real-name verification details and lets them submit or resubmit them. Each time
 * the screen is shown, init fetches a RealInfo from Api and renders the confirmed name and ID
 * number under a header saying the account is verified. When an earlier submission is under review
 * (checkStatus 0) or was rejected (2), the not-myself button switches to that submission and its
 * status, and back returns to the confirmed view. Otherwise the button opens
 * CertificationModifyDialog, whose OK reloads the data. The isInit flag records which view is
 * showing and decides whether back leaves for MineFragment.
 */
package com.lordalia.stvgamesdk.plugin.module.minemoudle.certification;

import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lordalia.stvgamesdk.plugin.R;
import com.lordalia.stvgamesdk.plugin.bean.InitInfo;
import com.lordalia.stvgamesdk.plugin.bean.UCUserInfo;
import com.lordalia.stvgamesdk.plugin.core.BaseFragment;
import com.lordalia.stvgamesdk.plugin.framework.fragment.YTSFragment;
import com.lordalia.stvgamesdk.plugin.framework.fragment.YTSFragmentTransaction;
import com.lordalia.stvgamesdk.plugin.module.addication.bean.RealInfo;
import com.lordalia.stvgamesdk.plugin.module.minemoudle.home.MineFragment;
import com.lordalia.stvgamesdk.plugin.net.Api;
import com.lordalia.stvgamesdk.plugin.net.JsonCallback;
import com.lordalia.stvgamesdk.plugin.utils.DensityUtil;
import com.lordalia.stvgamesdk.plugin.utils.LOG;
import com.lordalia.stvgamesdk.plugin.widgets.PercentRelativeLayout;
import com.lordalia.stvgamesdk.plugin.windows.CertificationDialog;
import com.lordalia.stvgamesdk.plugin.windows.CertificationModifyDialog;
import com.lordalia.stvgamesdk.plugin.windows.ScoreTopBarLayout;

public class CertificationFragment extends BaseFragment {
    private static final String TAG = "CertificatedDialog";
    private PercentRelativeLayout rl_check_status;
    private TextView tv_bind_dec;
    private TextView btn_name;
    private TextView btn_ID;
    private TextView btn_not_myself;
    private TextView tv_check_status;
    private TextView tv_resubmit;
    private String realName;
    private String userName;

    public String getRealName() {
        return realName;
    }

    public void setRealName(String realName) {
        this.realName = realName;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getID() {
        return ID;
    }

    public void setID(String ID) {
        this.ID = ID;
    }

    private String ID;
    /**
     * True while the confirmed view is showing; setCheckStatus writes it, and onBackPressed
     * dismisses only when it is true.
     */
    private boolean isInit = true;
    /**
     * Last response from init; it is null until the first fetch succeeds, and while null the
     * not-myself button opens the modify dialog.
     */
    private RealInfo realInfo;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View mView = inflater.inflate(R.layout.fragment_certification_info, container, false);
        initView(mView);
        return mView;
    }

    private void initView(View mView) {
        tv_bind_dec = (TextView) mView.findViewById(R.id.tv_bind_dec);
        btn_name = (TextView) mView.findViewById(R.id.btn_name);
        btn_ID = (TextView) mView.findViewById(R.id.btn_ID);
        btn_not_myself = (TextView) mView.findViewById(R.id.btn_not_myself);
        rl_check_status = (PercentRelativeLayout) mView.findViewById(R.id.rl_check_status);
        tv_check_status = (TextView) mView.findViewById(R.id.tv_check_status);
        tv_resubmit = (TextView) mView.findViewById(R.id.tv_resubmit);

        ScoreTopBarLayout topBack = (ScoreTopBarLayout) mView.findViewById(R.id.top_back);
        topBack.setTitleAndBack("实名认证", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        btn_not_myself.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Example: checkStatus 2 shows the submitted name and ID, a visible resubmit
                // button and an orange not-approved label. A checkStatus of 1, or a realInfo not
                // yet loaded, goes straight to the modify dialog.
                if (realInfo != null && (realInfo.getCheckStatus() == 0 || realInfo.getCheckStatus() == 2)) {
                    setCheckInfo(realInfo);
                    setCheckStatus(realInfo, false);
                } else {
                    gotoModify();
                }
            }
        });
        tv_resubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gotoModify();
            }
        });
    }

    @Override
    public void onShow() {
        super.onShow();
        init();
    }

    private void init() {
        Api.getUsernameInfo(new JsonCallback<RealInfo>() {
            @Override
            public void onError(Exception e) {
                // Failures are only logged; the views keep whatever they showed before.
                LOG.i("sjy", "get id card has exception = " + e.getMessage());
            }

            @Override
            public void onResponse(RealInfo response) {
                realInfo = response;
                setHasAuthInfo(response);
                setCheckStatus(response, true);
            }
        });
    }

    private void gotoModify() {
        new CertificationModifyDialog(mContext, new CertificationDialog.CertificationDialogCallback() {
            @Override
            public void ok() {
                // Reloads after a successful change so both the confirmed and the pending data are
                // current.
                init();
            }

            @Override
            public void cancel() {

            }
        }).show();

    }

    public void setCheckStatus(RealInfo realInfo, boolean isInit) {
        // The flag is stored before the early return, so it changes even when the texts below are
        // left untouched.
        this.isInit = isInit;
        UCUserInfo ucUserInfo = UCUserInfo.getUcUserInfo(mContext);
        // Without a stored user with a non-empty nickname, no text or visibility is updated.
        if (ucUserInfo == null || TextUtils.isEmpty(ucUserInfo.getNickName()))
            return;
        String userName = InitInfo.getXyCloudUsername(mContext);
        // isInit short-circuits, so realInfo may be null on this path. The pending branch needs it
        // non-null, which holds because the only false caller, the not-myself handler, checks for
        // null first.
        if (isInit || (realInfo.getCheckStatus() != 0 && realInfo.getCheckStatus() != 2)) {
            tv_bind_dec.setText(String.format("您的账号（%s）已实名制", userName));
            rl_check_status.setVisibility(View.GONE);
        } else {
            rl_check_status.setVisibility(View.VISIBLE);
            tv_bind_dec.setText(String.format("您的账号（%s）已提交实名信息审核", userName));
            // Status 0 reads under review in yellow; the only other value reaching this branch, 2,
            // reads not approved in orange.
            tv_check_status.setText(realInfo.getCheckStatus() == 0 ? "审核中" : "审核未通过");
            tv_check_status.setTextColor(Color.parseColor(realInfo.getCheckStatus() == 0 ? "#FFE600" : "#FF6D0C"));
        }
    }

    public void setHasAuthInfo(RealInfo realInfo) {
        if (realInfo != null) {
            btn_name.setText(realInfo.getName());
            btn_ID.setText(realInfo.getIdcard());
            if (tv_resubmit != null) {
                tv_resubmit.clearFocus();
                tv_resubmit.setVisibility(View.GONE);
            }
            if (btn_not_myself != null) {
                // A getIsUpd of 0 hides the not-myself button, so no change can be started from
                // the confirmed view.
                btn_not_myself.setVisibility(realInfo.getIsUpd() == 0 ? View.GONE : View.VISIBLE);
                btn_not_myself.setFocusable(true);
                btn_not_myself.setFocusableInTouchMode(true);
                // Focus goes to not-myself after resubmit is hidden and cleared; setCheckInfo does
                // the reverse.
                btn_not_myself.requestFocus();
            }
        }
    }

    public void setCheckInfo(RealInfo realInfo) {
        if (realInfo != null) {
            btn_name.setText(realInfo.getCheckUserName());
            btn_ID.setText(realInfo.getCheckIdCard());
            if (btn_not_myself != null) {
                btn_not_myself.clearFocus();
                btn_not_myself.setVisibility(View.GONE);
            }
            if (tv_resubmit != null) {
                // Resubmit appears only for a rejected submission (status 2); while the submission
                // is under review it stays hidden.
                tv_resubmit.setVisibility(realInfo.getCheckStatus() == 2 ? View.VISIBLE : View.GONE);
                tv_resubmit.setFocusable(true);
                tv_resubmit.setFocusableInTouchMode(true);
                tv_resubmit.requestFocus();
            }
        }
    }


    private void dismiss() {
        // Always returns to the mine screen, whichever screen opened this one.
        YTSFragment mMineFragment = getFragmentLayoutManager().getYTSFragment(MineFragment.class);
        YTSFragmentTransaction mTransaction = getFragmentLayoutManager().beginTransaction();
        mTransaction.show(mMineFragment, true);
        mTransaction.remove(this);
        mTransaction.commit();
    }

    @Override
    public boolean onBackPressed() {
        if (isInit) {
            dismiss();
        } else {
            // Restores the confirmed view and sets isInit back to true, so the next back press
            // leaves the screen.
            setHasAuthInfo(realInfo);
            setCheckStatus(realInfo, true);
            // Made visible again because setCheckInfo hid it; this also overrides the
            // getIsUpd-based visibility set just above.
            btn_not_myself.setVisibility(View.VISIBLE);
            // On phones no focus is requested.
            if (!DensityUtil.isPhone(mContext)) {
                btn_not_myself.requestFocus();
            }
        }
        return true;
    }
}
