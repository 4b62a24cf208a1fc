/*
 * Visitor panel fragment that inflates its layout, opens a bind dialog from its button, and hands
 * left-arrow focus moves to a neighbouring view. Focus routing goes through the base fragment's
 * next-focus listener, so that listener must be set before the user presses left.
 */
package com.lordalia.stvgamesdk.plugin.module.login.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.lordalia.stvgamesdk.plugin.R;
import com.lordalia.stvgamesdk.plugin.core.BaseFragment;
import com.lordalia.stvgamesdk.plugin.widgets.CustomRelativeLayout;
import com.lordalia.stvgamesdk.plugin.widgets.base.OnFocusSearchListener;
import com.lordalia.stvgamesdk.plugin.windows.LoginVisitorBindDialog;

public class VisitorShowFragment extends BaseFragment {
    private CustomRelativeLayout rl_outside;
    private Button btn_bind;



    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_visitor, container, false);
        initView(view);
        return view;
    }


    private void initView(View view) {
        rl_outside = (CustomRelativeLayout) view.findViewById(R.id.rl_outside);
        btn_bind = (Button) view.findViewById(R.id.btn_bind);
        btn_bind.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each click builds a new dialog instead of reusing one.
                new LoginVisitorBindDialog(mContext).show();
            }
        });

        rl_outside.setOnFocusSearchListener(new OnFocusSearchListener() {
            @Override
            public View focusSearch(View focused, int direction) {
                // Only a left move is redirected, to the view the base fragment's listener
                // supplies. Every other direction returns null from this callback.
                if (direction == View.FOCUS_LEFT)
                    return getOnNextFocusViewListener().nextFocusView();
                return null;
            }
        });

    }
}
