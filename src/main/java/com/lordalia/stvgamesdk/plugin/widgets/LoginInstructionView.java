/*
 * Inflates the login instruction layout with an icon, an animated hand and a description text. It
 * starts the hand animation during construction and logs numbered steps along the way. setData
 * fills the icon and text together, and setDescColor recolors only the text.
 */
package com.lordalia.stvgamesdk.plugin.widgets;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lordalia.stvgamesdk.plugin.R;
import com.lordalia.stvgamesdk.plugin.utils.LOG;

public class LoginInstructionView extends RelativeLayout {

    private Context mContext;
    private ImageView iv_icon;
    private ImageView iv_hand;
    private TextView tv_desc;
    private AnimationDrawable anim;

    private static final String TAG = "LoginInstructionView";
    public LoginInstructionView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        initView();
    }

    private void initView() {
        // The numbered log lines show how far initView got; a missing step 3 points to the cast or
        // start below.
        LOG.i(TAG, "initView 1");
        LayoutInflater inflater = LayoutInflater.from(mContext);
        View view = inflater.inflate(R.layout.layout_login_instructions, this);
        iv_icon = (ImageView) view.findViewById(R.id.iv_icon);
        iv_hand = (ImageView) view.findViewById(R.id.iv_hand);
        tv_desc = (TextView) view.findViewById(R.id.tv_desc);

        LOG.i(TAG, "initView 2");
        // Requires the hand image's drawable to be an AnimationDrawable, or construction fails
        // here.
        anim = (AnimationDrawable) iv_hand.getDrawable();
        anim.start();
        LOG.i(TAG, "initView 3");
    }

    public void setData(int resId, String desc) {
        // resId must be a drawable resource id; desc replaces the description text.
        iv_icon.setImageResource(resId);
        tv_desc.setText(desc);
    }

    public void setDescColor(int color){
        // color is a packed ARGB int, not a color resource id.
        tv_desc.setTextColor(color);
    }
}
