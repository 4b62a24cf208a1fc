/*
 * Inflates the bottom instruction layout with an icon and a hand image. It starts the hand's frame
 * animation while the view is built, so no caller action is needed. setData sets the icon from a
 * resource id.
 */
package com.lordalia.stvgamesdk.plugin.widgets;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.lordalia.stvgamesdk.plugin.R;

public class LoginInstructionBottom extends RelativeLayout {

    private Context mContext;
    private ImageView iv_icon;
    private ImageView iv_hand;
    private AnimationDrawable anim;


    public LoginInstructionBottom(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        initView();
    }

    private void initView() {
        LayoutInflater inflater = LayoutInflater.from(mContext);
        View view = inflater.inflate(R.layout.layout_bottom_instructions, this);
        iv_icon = (ImageView) view.findViewById(R.id.iv_icon);
        iv_hand = (ImageView) view.findViewById(R.id.iv_hand);
        // The hand's drawable in the layout must be an AnimationDrawable, or this cast throws
        // during construction.
        anim = (AnimationDrawable) iv_hand.getDrawable();
        anim.start();
    }

    public void setData(int resId, String desc) {
        // resId is a drawable resource id and replaces the icon image.
        iv_icon.setImageResource(resId);
    }
}
