package com.lordalia.stvgamesdk.plugin.windows;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.lordalia.stvgamesdk.plugin.R;

/**
 * A message with an OK button and a cancel button. Cancel closes the dialog; what OK does is set
 * by the caller through setPositiveButton (until then OK also closes it).
 */
public class MyAlertDialog extends BaseDialog {
    private TextView tvMessage;
    private Button btnOk;
    private Button btnCancel;

    /**
     * A new dialog for each call, so a hidden cancel button does not carry over to the next alert.
     */
    public static MyAlertDialog getInstance(Context context) {
        return new MyAlertDialog(context);
    }

    private MyAlertDialog(@NonNull Context context) {
        super(context);
    }

    @Override
    public int getLayout() {
        return R.layout.layout_my_alert_dialog;
    }

    @Override
    public void initView(View view) {
        tvMessage = (TextView) view.findViewById(R.id.tv_alert_mes);
        btnOk = (Button) view.findViewById(R.id.btn_alert_ok);
        btnCancel = (Button) view.findViewById(R.id.btn_alert_cancel);
        View.OnClickListener close = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        };
        btnOk.setOnClickListener(close);
        btnCancel.setOnClickListener(close);
        setLayoutShape(view, 6, "#FF242537");
    }

    @Override
    public int getBackGroundColor() {
        return Color.TRANSPARENT;
    }

    public void setAlertMes(String message) {
        tvMessage.setText(message);
    }

    public void setPositiveButton(View.OnClickListener listener) {
        btnOk.setOnClickListener(listener);
    }

    public void hideCancleBtn() {
        btnCancel.setVisibility(View.GONE);
    }
}
