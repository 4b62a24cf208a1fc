/*
 * Provides a top bar, declared in XML, with a back area and a title, inflated from layout_top_bar.
 * Callers set the title text, attach a click action to the back area and toggle either part on or
 * off.
 */
package com.lordalia.stvgamesdk.plugin.windows;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lordalia.stvgamesdk.plugin.R;
import com.lordalia.stvgamesdk.plugin.utils.LOG;
import com.lordalia.stvgamesdk.plugin.widgets.PercentRelativeLayout;

/**
 * The only constructor takes an AttributeSet, so this view can be created only by layout inflation
 * or by code that passes attributes.
 */
public class TopBarLayout extends RelativeLayout {


    private  Context mContext;
    private PercentRelativeLayout rl_back;
    private TextView tv_title;

    public TopBarLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.mContext = context;
        init();

    }

    private void init() {
        // The layout is inflated with this view as the parent and attached to it, so the child
        // views are found through this view's own findViewById.
        LayoutInflater.from(mContext).inflate(R.layout.layout_top_bar,this);
        rl_back  = (PercentRelativeLayout) findViewById(R.id.rl_back);
        tv_title = (TextView) findViewById(R.id.tv_title);
    }

    public void setTitleAndAction(String title, OnClickListener listener) {
        LOG.zz("TopBarLayout", "setTitleAndAction title = " + title);
        tv_title.setText(title);
        // The listener is attached to the whole back area, not to a separate icon, so the full
        // area responds to clicks.
        rl_back.setOnClickListener(listener);
    }


    public void setTitle(String title){
        tv_title.setText(title);
    }

    public void setBackBtnEnable(boolean enable){
        // Hiding uses INVISIBLE rather than GONE, so the other views in the bar keep their
        // positions when the back area is hidden.
        int visibility = enable ? View.VISIBLE : View.INVISIBLE;
        rl_back.setVisibility(visibility);
    }

    public void setTitleEnable(boolean enable) {
        int visibility = enable ? View.VISIBLE : View.INVISIBLE;
        tv_title.setVisibility(visibility);
    }
}
