/*
 * Dialog for a frozen account that lets the user close it or send a feedback message. Closing
 * calls the callback's close(), clears the stored login through Launcher's UserLogin and
 * dismisses. Submitting blank text does the same clearing and dismissing but calls no callback.
 * Otherwise the text is sent with Api.freezeFeedback, and only a response whose flag is "success"
 * calls ok(), clears the login and dismisses. setLoginResult must be called before a non-blank
 * submission, because the request reads the user name from it.
 */
package com.lordalia.stvgamesdk.plugin.windows;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.lordalia.stvgamesdk.plugin.Launcher;
import com.lordalia.stvgamesdk.plugin.R;
import com.lordalia.stvgamesdk.plugin.bean.BaseResult;
import com.lordalia.stvgamesdk.plugin.bean.LoginResult;
import com.lordalia.stvgamesdk.plugin.business.UserLogin;
import com.lordalia.stvgamesdk.plugin.net.Api;
import com.lordalia.stvgamesdk.plugin.utils.DensityUtil;
import com.lordalia.stvgamesdk.plugin.utils.GsonUtil;
import com.lordalia.stvgamesdk.plugin.utils.LOG;
import com.lordalia.stvgamesdk.plugin.utils.ToastUtil;

/**
 * @Description: 账号封停提示，可提交反馈信息
 */

public class DisableAccountDialog extends BaseDialog {

    private static final  String TAG = "DisableAccountDialog";
    private LoginResult initInfo;
    /**
     * Optional; every call site checks it for null.
     */
    private DisableAccountDialog.DisableAccountCallback disableAccountCallback;
    private TextView tv_account_unusual;
    private EditText et_feedback;
    private Button btn_close;
    private Button btn_ok;


    public DisableAccountDialog(@NonNull Context context, DisableAccountDialog.DisableAccountCallback callback) {
        super(context);
        this.disableAccountCallback = callback;
    }

    @Override
    public int getLayout() {
        return R.layout.layout_disable_account_dialog;
    }

    @Override
    public void initView(View view) {
        tv_account_unusual = (TextView) view.findViewById(R.id.tv_account_unusual);
        et_feedback = (EditText) view.findViewById(R.id.et_feedback);
        btn_close = (Button) view.findViewById(R.id.btn_close);
        btn_ok = (Button) view.findViewById(R.id.btn_ok);
        btn_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (disableAccountCallback != null) {
                    disableAccountCallback.close();
                }
                toLogin();
                dismiss();
            }
        });
        btn_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                feedback();
            }
        });
        // On devices that DensityUtil does not treat as phones, OK takes the initial focus so key
        // navigation starts there.
        if (!DensityUtil.isPhone(getContext())) {
            btn_ok.setFocusable(true);
            btn_ok.setFocusableInTouchMode(true);
            btn_ok.requestFocus();
        }
    }

    private void toLogin(){
        LOG.i(TAG,"toLogin");
        // Both the launcher and its UserLogin are null-checked; if either is missing, the stored
        // login is left in place.
        if (Launcher.getInstance() != null) {
            UserLogin userLogin = Launcher.getInstance().getUserLogin();
            if (userLogin != null) {
                userLogin.clearLoginInfo();
            }
        }
    }

    @Override
    public int getBackGroundColor() {
        return Color.parseColor("#00000000");
    }

    public interface DisableAccountCallback{

        void close();

        void ok();
    }

    public void setLoginResult(LoginResult result) {
        this.initInfo = result;
    }

    private void feedback() {
        // The text is trimmed, so whitespace-only input counts as blank.
        String content = et_feedback.getText().toString().trim();
        if (TextUtils.isEmpty(content)) {
            toLogin();
            dismiss();
            return;
        }
        Api.freezeFeedback(initInfo.getUserName(), content, new Api.ApiCallback<String>() {
            @Override
            public void onResponse(String json) {
                LOG.i(TAG, json);
                BaseResult baseResult = GsonUtil.parseJsonToBean(json, BaseResult.class);
                // A null parse result or any other flag leaves the dialog open so the user can
                // retry; the failure is only logged, with no toast.
                if (baseResult != null && "success".equals(baseResult.getFlag())) {
                    if (disableAccountCallback != null) {
                        disableAccountCallback.ok();
                    }
                    toLogin();
                    dismiss();
                } else {
                    LOG.i(TAG, "提交反馈失败");
                }
            }

            @Override
            public void onError(Exception e) {
                LOG.i(TAG, "提交反馈失败: " + e);
                // On a transport error only a toast appears; the dialog stays open and the login
                // is kept.
                ToastUtil.show(mContext, "网络异常,请稍后重试~");
            }
        });
    }

}
