/*
 * A side panel that inflates its layout, attaches it as a child and shows the logo resource that
 * SubjectManager supplies.
 */
package com.lordalia.stvgamesdk.plugin.widgets.loginmoudle;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.lordalia.stvgamesdk.plugin.R;
import com.lordalia.stvgamesdk.plugin.utils.SubjectManager;
import com.lordalia.stvgamesdk.plugin.widgets.PercentLinearLayout;

public class LoginLeftLayout extends PercentLinearLayout {
    private ImageView xy_logo;

    public LoginLeftLayout(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        View v = LayoutInflater.from(context).inflate(R.layout.login_left_layout, this, false);

        addView(v);
        initView(v);
    }

    /**
     * Runs on the just-inflated view, so the logo is set once at construction and is not refreshed
     * by this class afterwards.
     */
    private void initView(View view) {
        xy_logo = view.findViewById(R.id.iv_xy_logo);
        xy_logo.setImageResource(SubjectManager.getInstance().getXyLogo());
    }
}
