/*
 * Confirms a VIP purchase. While the dialog is shown it listens for VIP info and fills in the
 * expiry date. The OK button posts a recharge-success event and then closes the dialog, and a gift
 * description can be set from outside.
 */
package com.lordalia.stvgamesdk.plugin.cloud.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.lordalia.stvgamesdk.plugin.R;
import com.lordalia.stvgamesdk.plugin.bean.VipInfo;
import com.lordalia.stvgamesdk.plugin.event.RxBus;
import com.lordalia.stvgamesdk.plugin.event.bean.EventCloudVipRecharge;
import com.lordalia.stvgamesdk.plugin.utils.CloudVipManager;
import com.lordalia.stvgamesdk.plugin.utils.DateUtil;
import com.lordalia.stvgamesdk.plugin.windows.BaseDialog;

import java.util.Date;

/**
 * 购买成功弹窗
 */
public class CloudVipSuccessDialog extends BaseDialog implements CloudVipManager.OnGetVipInfoListener {

    private static final String TAG = "CloudVipSuccessDialog";

    private TextView tv_vip_date;
    private Button btn_ok;
    private TextView tv_gift_dec;

    public CloudVipSuccessDialog(@NonNull Context context) {
        super(context);
    }

    @Override
    public int getLayout() {
        return R.layout.layout_cloud_vip_success;
    }

    @Override
    public void initView(View rootView) {

        btn_ok = rootView.findViewById(R.id.btn_ok);
        tv_vip_date = rootView.findViewById(R.id.tv_vip_date);
        // INVISIBLE rather than GONE keeps the line's space, so the layout does not shift when the
        // date arrives.
        tv_vip_date.setVisibility(View.INVISIBLE);
        tv_gift_dec = rootView.findViewById(R.id.tv_gift_dec);

        // The listener is registered only from show to dismiss, so VIP info that arrives before
        // the dialog is shown is not received.
        setOnShowListener(new OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                CloudVipManager.getInstance().registerOnGetVipInfoListener(CloudVipSuccessDialog.this);
            }
        });
        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                CloudVipManager.getInstance().unregisterOnGetVipInfoListener(CloudVipSuccessDialog.this);
            }
        });

        btn_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The event is posted before closing, so subscribers receive it even though the
                // dialog then dismisses.
                RxBus.getDefault().post(new EventCloudVipRecharge("recharge_success_ok"));
                onBackPressed();
            }
        });
    }

    @Override
    public void onBackPressed() {
        dismiss();
    }

    @Override
    public void onSuccess(VipInfo data) {
        if (data != null) {
            tv_vip_date.setVisibility(View.VISIBLE);
            // getExpireDate is passed to the Date constructor, so it is read as epoch milliseconds
            // and formatted to the minute.
            String expireDate = DateUtil.formatDate(new Date(data.getExpireDate()), "yyyy-MM-dd HH:mm");
            tv_vip_date.setText("会员有效期：" + expireDate + "到期");
        }
    }

    @Override
    public void onFailure() {
    }

    public void setGiftDesc(String giftDesc) {
        // Before initView the field is null and the text is dropped, not stored for later.
        if (tv_gift_dec != null) {
            tv_gift_dec.setText(giftDesc);
        }
    }
}
