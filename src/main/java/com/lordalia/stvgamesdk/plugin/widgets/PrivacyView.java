/*
 * Builds a consent panel with an agree checkbox, links that open the privacy policy and user
 * agreement dialogs, a line showing the subject name, and a contact line. The checkbox state is
 * restored from two stored preference flags and a channel check in updateAgreementStatus. That
 * method runs at construction and again whenever checkPrivacyListener is called. Check changes go
 * to an optional PrivacyViewListener and swap the checkbox background. Callers gate entry with
 * checkAgreementStatus, and D-pad focus can be redirected through an OnFocusSearchListener.
 */
package com.lordalia.stvgamesdk.plugin.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.lordalia.stvgamesdk.plugin.R;
import com.lordalia.stvgamesdk.plugin.utils.ChannelUtils;
import com.lordalia.stvgamesdk.plugin.utils.DatConfigManager;
import com.lordalia.stvgamesdk.plugin.utils.PreferenceUitl;
import com.lordalia.stvgamesdk.plugin.utils.SubjectManager;
import com.lordalia.stvgamesdk.plugin.utils.ToastUtil;
import com.lordalia.stvgamesdk.plugin.widgets.base.OnFocusSearchListener;
import com.lordalia.stvgamesdk.plugin.windows.UserAgreementDialog;
import com.lordalia.stvgamesdk.plugin.windows.UserPrivacyDialog;

public class PrivacyView extends PercentRelativeLayout implements View.OnClickListener {
    private CheckBox cb_agree_agreement;
    private TextView tv_privacy;
    private TextView tv_user_agreement;
    private TextView tv_company_name;
    private TextView tv_qq_group;
    private Context mContext;
    PrivacyViewListener privacyViewListener;
    private OnFocusSearchListener onFocusSearchListener;


    public PrivacyView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        // Inflated with attachToRoot false and then added explicitly, so the returned view is the
        // layout's own root, which initView searches for its children.
        View view = LayoutInflater.from(context).inflate(R.layout.privacy_view_fragment, this, false);
        addView(view);
        initView(view);

    }

    private void initView(View v) {
        cb_agree_agreement = (CheckBox) v.findViewById(R.id.cb_agree_agreement);
        tv_company_name = (TextView) v.findViewById(R.id.tv_company_name);
        tv_qq_group = (TextView) v.findViewById(R.id.tv_qq_group);

        tv_privacy = (TextView) v.findViewById(R.id.tv_privacy);
        tv_privacy.setOnClickListener(this);
        tv_user_agreement = (TextView) v.findViewById(R.id.tv_user_agreement);
        tv_user_agreement.setOnClickListener(this);
        // The string resource is a format pattern whose placeholder is filled with the current
        // subject name from SubjectManager.
        tv_company_name.setText(String.format(v.getContext().getResources().getString(R.string.user_privacy), SubjectManager.getInstance().getSubjectName()));
        // Registered before updateAgreementStatus runs, so a restored state that differs from the
        // current one passes through here and gets the matching background. At construction
        // privacyViewListener is still null, so only the background changes then.
        cb_agree_agreement.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (privacyViewListener != null) {
                    privacyViewListener.onChecked(isChecked);
                }
                if (isChecked) {
                    cb_agree_agreement.setBackgroundResource(R.drawable.privacy_checkbox_checked_selector);
                } else {
                    cb_agree_agreement.setBackgroundResource(R.drawable.privacy_checkbox_normal_big_selector);
                }

            }
        });
        updateAgreementStatus(mContext);

        String serviceQQ = DatConfigManager.getInstance().getServiceQQ();
        // A fixed label prefix is concatenated with the service contact value from
        // DatConfigManager.
        tv_qq_group.setText("官方交流群：" + serviceQQ);

    }

    /**
     * Stores the listener only when it is non-null, so passing null keeps any earlier listener. It
     * then re-reads the stored flags; if that flips the checkbox, the new listener is told at once
     * through onCheckedChanged.
     */
    public void checkPrivacyListener(Context mContext, PrivacyViewListener privacyViewListener) {
        if (privacyViewListener != null) {
            this.privacyViewListener = privacyViewListener;
        }
        updateAgreementStatus(mContext);
    }

    /**
     * 获取协议状态
     */
    public boolean getAgreementStatus() {
        return cb_agree_agreement.isChecked();
    }

    /**
     * Unlike getAgreementStatus, this shows a toast asking the user to agree when the box is
     * unchecked, so callers can use its result directly as a gate.
     */
    public boolean checkAgreementStatus() {
        if (cb_agree_agreement.isChecked()) {
            return true;
        } else {
            ToastUtil.getInstance(mContext).makeText("请先同意并勾选用户协议和隐私政策即可进入游戏");
            return false;
        }
    }

    public void updateAgreementStatus(Context mContext) {
        boolean isAlreadyPrivacyChecked = PreferenceUitl.getInstance(mContext).getBoolean("has_checked_privacy", false);//是否已经同意过
        boolean isInformationProtectionChecked = PreferenceUitl.getInstance(mContext).getBoolean("user_information_protection", false);
        // The box is checked if the user agreed before, or if the information-protection flag is
        // set and ChannelUtils.isNotPrivacySyncChannel() is false. For example,
        // has_checked_privacy false with user_information_protection true, on a channel where that
        // call returns true, leaves the box unchecked.
        if (isAlreadyPrivacyChecked || (isInformationProtectionChecked && !ChannelUtils.isNotPrivacySyncChannel())) {
            cb_agree_agreement.setChecked(true);
        } else {
            cb_agree_agreement.setChecked(false);
        }
    }


    @Override
    public void onClick(View v) {
        // Each link opens a new dialog built on the view's own context; clicks from any other id
        // are ignored.
        int id = v.getId();
        if (id == R.id.tv_privacy) {
            new UserPrivacyDialog(getContext()).show();
        } else if (id == R.id.tv_user_agreement) {
            new UserAgreementDialog(getContext()).show();
        }
    }

    @Override
    public View focusSearch(View focused, int direction) {
        View nextFocus = super.focusSearch(focused, direction);
        if (onFocusSearchListener != null) {
            View listenerFocus = onFocusSearchListener.focusSearch(focused, direction);
            if (listenerFocus == null) {
                return nextFocus;
            } else {
                return listenerFocus;
            }
        } else {
            return nextFocus;
        }

    }

    public void setOnFocusSearchListener(OnFocusSearchListener listener) {
        onFocusSearchListener = listener;
    }

    /**
     * Exposes the checkbox as the view to give focus first.
     */
    public View getFirstFocusView() {
        return cb_agree_agreement;
    }

    public interface PrivacyViewListener {
        void onChecked(boolean isCheck);
    }
}
