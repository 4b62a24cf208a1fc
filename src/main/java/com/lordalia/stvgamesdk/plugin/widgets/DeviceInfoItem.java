/*
 * A row that inflates a name-and-value layout into itself and shows one parameter pair, whose two
 * labels setParam fills.
 */
package com.lordalia.stvgamesdk.plugin.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.lordalia.stvgamesdk.plugin.R;

public class DeviceInfoItem extends PercentLinearLayout {
    private TextView tv_param_name;
    private TextView tv_param_value;

    public DeviceInfoItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The view is inflated without attaching it and then added, so the inflated root becomes
        // this layout's child; setParam depends on initView having found both text views inside
        // it.
        View root = LayoutInflater.from(context).inflate(R.layout.layout_device_info_item, this, false);
        addView(root);
        initView(root);
    }

    private void initView(View root) {
        tv_param_name = (TextView) root.findViewById(R.id.tv_param_name);
        tv_param_value = (TextView) root.findViewById(R.id.tv_param_value);
    }

    public void setParam(String name, String value) {
        tv_param_name.setText(name);
        tv_param_value.setText(value);
    }

}
