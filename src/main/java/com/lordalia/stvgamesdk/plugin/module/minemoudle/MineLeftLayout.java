/*
 * User panel shown on the left of the account screens. It inflates a portrait or landscape layout
 * into itself and binds the title bar, avatar, nickname, user ID, VIP badge and two purchase
 * labels. Public setters write straight into those bound views, and getTopBarLayout lets the
 * hosting dialog set the title and the close action. Only the two-argument constructor inflates
 * and binds, so the setters depend on an instance built through it.
 */
package com.lordalia.stvgamesdk.plugin.module.minemoudle;

import android.content.Context;
import android.content.res.Configuration;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.lordalia.stvgamesdk.plugin.R;
import com.lordalia.stvgamesdk.plugin.utils.DeviceState;
import com.lordalia.stvgamesdk.plugin.utils.PicassoRoundTransform;
import com.lordalia.stvgamesdk.plugin.widgets.PercentRelativeLayout;
import com.lordalia.stvgamesdk.plugin.windows.ScoreTopBarLayout;

public class MineLeftLayout extends PercentRelativeLayout {

    private TextView tvNickname;
    private TextView tvUserId;
    private ScoreTopBarLayout topBarLayout;
    private ImageView iv_vip;
    private ImageView ivUserIcon;
    //购买的单次时间
    private TextView tv_single_time;
    /**
     * Second purchase label; like tv_single_time it becomes visible only when given non-empty
     * text, or through its visibility setter.
     */
    private TextView tv_single_day;

    /**
     * Looks up every child view by id in the inflated layout; a layout missing an id leaves that
     * field null.
     */
    private void initView(View parent) {
        topBarLayout = (ScoreTopBarLayout) parent.findViewById(R.id.rl_title);
        ivUserIcon = (ImageView) parent.findViewById(R.id.iv_user_icon);
        tvNickname = (TextView) parent.findViewById(R.id.tv_nickname);
        tvUserId = (TextView) parent.findViewById(R.id.tv_user_id);
        iv_vip = (ImageView) parent.findViewById(R.id.iv_vip);
        tv_single_time = (TextView) parent.findViewById(R.id.tv_single_time);
        tv_single_day=(TextView) parent.findViewById(R.id.tv_single_day);
    }


    /**
     * Inflation entry point. It delegates to the three-argument constructor, then inflates and
     * binds. The three-argument constructor on its own adds no content and leaves every view field
     * null.
     */
    public MineLeftLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
        View view;
        if (DeviceState.getOrientation(getContext()) == Configuration.ORIENTATION_PORTRAIT) {
            // Inflating with a null root ignores the layout root's own layout_ attributes; addView
            // then gives it default parameters.
            view = View.inflate(context, R.layout.layout_mine_left_portrait, null);
        } else {
            view = View.inflate(context, R.layout.layout_mine_left, null);
        }
        addView(view);

        initView(view);
    }

    public MineLeftLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

    }

    public void setTvNickname(String content) {
        tvNickname.setText(content);
    }

    /**
     * The value goes straight to setTextColor, so it must already be a colour int, not a resource
     * id to be resolved.
     */
    public void setTvNicknameColor(int colorResId) {
        tvNickname.setTextColor(colorResId);
    }

    public void setVipVisible(boolean isVisable) {
        iv_vip.setVisibility(isVisable ? VISIBLE : GONE);
    }

    public void setIvUserIcon(String headPortrait) {
        // Picasso rejects an empty path but accepts null, so an empty URL is turned into null and
        // no image is loaded.
        Picasso.with(getContext()).load(TextUtils.isEmpty(headPortrait) ? null : headPortrait).transform(new PicassoRoundTransform(20)).into(ivUserIcon);
    }

    public void setTvUserId(String content) {
        tvUserId.setText(content);
    }

    public ScoreTopBarLayout getTopBarLayout() {
        return topBarLayout;
    }

    /**
     * Empty text leaves the label's visibility and text unchanged. Gravity is only ever set to
     * centre, never reset: a later call with isCenter false keeps an earlier centring.
     */
    public void setSingleTime(String text, boolean isCenter) {
        if (!TextUtils.isEmpty(text)) {
            tv_single_time.setVisibility(VISIBLE);
            tv_single_time.setText(text);
        }
        if (isCenter) {
            tv_single_time.setGravity(Gravity.CENTER_HORIZONTAL);
        }
    }

    public void setSingleTimeVisible(boolean isVisable) {
        tv_single_time.setVisibility(isVisable ? VISIBLE : GONE);
    }

    /**
     * Null or empty text changes nothing; hiding the label needs setSingleDayVisible(false).
     */
    public void setSingleDay(String text) {
        if(!TextUtils.isEmpty(text)) {
            tv_single_day.setVisibility(VISIBLE);
            tv_single_day.setText(text);
        }
    }

    public void setSingleDayVisible(boolean isVisable) {
        tv_single_day.setVisibility(isVisable?VISIBLE:GONE);
    }
}
