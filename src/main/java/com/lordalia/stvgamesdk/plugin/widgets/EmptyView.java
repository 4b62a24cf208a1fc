/*
 * Shows a placeholder with an icon and a title. At construction it inflates a portrait or a
 * landscape layout, chosen by the orientation that DeviceState reports. setData fills in the icon
 * and the title. Click listeners go to the center message block rather than to the whole view.
 */
package com.lordalia.stvgamesdk.plugin.widgets;

import android.content.Context;
import android.content.res.Configuration;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lordalia.stvgamesdk.plugin.R;
import com.lordalia.stvgamesdk.plugin.utils.DeviceState;

public class EmptyView extends PercentRelativeLayout {

    private ImageView iv_icon;
    private TextView tv_title;
    private Context mContext;
    private LinearLayout ll_center_message;

    public EmptyView(Context context) {
        this(context, null);
    }

    public EmptyView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        init();
    }

    /**
     * Runs once, from the constructor, so the layout chosen here stays in place if the orientation
     * changes later. The three lookups below need both layouts to declare the same ids.
     */
    private void init() {
        int orientation = DeviceState.getOrientation(mContext);
        if (orientation == Configuration.ORIENTATION_PORTRAIT) {  //竖屏
            LayoutInflater.from(mContext).inflate(R.layout.layout_empty_view_portrait, this);
        } else {
            LayoutInflater.from(mContext).inflate(R.layout.layout_empty_view, this);
        }
        ll_center_message = (LinearLayout) findViewById(R.id.ll_center_message);
        iv_icon = (ImageView) findViewById(R.id.iv_icon);
        tv_title = (TextView) findViewById(R.id.tv_title);
    }

    /**
     * 设置图片和文字
     */
    public void setData(int icon, String text) {
        iv_icon.setImageResource(icon);
        tv_title.setText(text);
    }

    /**
     * 注册空窗口的点击事件
     */
    @Override
    public void setOnClickListener(View.OnClickListener l) {
        // A null listener is ignored, so this method cannot clear a listener already set on the
        // center block. The root view itself never receives the listener.
        if (l != null) {
            ll_center_message.setOnClickListener(l);
        }
    }

}
