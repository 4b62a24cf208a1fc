/*
 * Shows a password-recovery screen that only displays customer-service contact details and lets
 * the user leave. The layout follows the device orientation, and the phone and QQ fields are
 * filled from DatConfigManager with fixed defaults. The top bar's back action, the back button and
 * the Back key all dismiss the dialog.
 */
package com.lordalia.stvgamesdk.plugin.module.login;

import android.content.Context;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.lordalia.stvgamesdk.plugin.Launcher;
import com.lordalia.stvgamesdk.plugin.R;
import com.lordalia.stvgamesdk.plugin.utils.DatConfigManager;
import com.lordalia.stvgamesdk.plugin.utils.DeviceState;
import com.lordalia.stvgamesdk.plugin.utils.LOG;
import com.lordalia.stvgamesdk.plugin.windows.BaseDialog;
import com.lordalia.stvgamesdk.plugin.windows.ScoreTopBarLayout;

public class RetrievePasswordStep3Dialog extends BaseDialog {

    public RetrievePasswordStep3Dialog(Context context) {
        super(context);
    }

    @Override
    public int getLayout() {
        // 1 equals Configuration.ORIENTATION_PORTRAIT; any other value from DeviceState gets the
        // landscape layout.
        if (DeviceState.getOrientation(mContext) == 1) {
            return R.layout.layout_retrieve_password_step_3_portrait;
        } else {
            return R.layout.layout_retrieve_password_step_3;
        }
    }

    @Override
    public void initView(View view) {
        ScoreTopBarLayout topLayout = (ScoreTopBarLayout) view.findViewById(R.id.tv_retrieve_password_step3_tips);
        topLayout.setTitleAndBack("", new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        view.findViewById(R.id.btu_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        // The back button takes initial focus, so key navigation starts on it rather than on the
        // top bar.
        view.findViewById(R.id.btu_back).requestFocus();
        TextView tv_phone = (TextView) view.findViewById(R.id.tv_retrieve_server_phone);
        String servicePhoneNumber = DatConfigManager.getInstance().getServicePhoneNumber();
        LOG.CC("ABC 客服电话 ： " + servicePhoneNumber);
        // A null or empty config value falls back to fixed default text rather than leaving the
        // field blank; the QQ field below follows the same rule.
        tv_phone.setText(TextUtils.isEmpty(servicePhoneNumber) ? "400-000-0000" : servicePhoneNumber);
        TextView tv_qq = (TextView) view.findViewById(R.id.tv_retrieve_server_qq);
        String gameCustomerQQ = DatConfigManager.getInstance().getGameCustomerQQ();
        LOG.CC("ABC 客服QQ ： " + gameCustomerQQ);
        tv_qq.setText(TextUtils.isEmpty(gameCustomerQQ) ? "1234567890" : gameCustomerQQ);
        // For this one app id both fields are overwritten from string resources, so the config
        // values and defaults above never show for it.
        if (Launcher.mAppId == 117025) {
            tv_phone.setText(getContext().getResources().getString(R.string.find_password_server_ph));
            tv_qq.setText(getContext().getResources().getString(R.string.find_password_server_qq));
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            switch (keyCode) {
                case KeyEvent.KEYCODE_BACK:
                    dismiss();
                    break;
            }
        }
        // Back dismisses the dialog here and is still passed to the superclass, whose return value
        // is reported unchanged.
        return super.onKeyDown(keyCode, event);
    }
}
