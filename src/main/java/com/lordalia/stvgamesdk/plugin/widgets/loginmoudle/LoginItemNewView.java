/*
 * Builds a focusable login option tile from layout_login_touch_new, holding an icon, a title and
 * an integer login type set by callers. Only the one-argument constructor inflates and attaches
 * the content. setIcon and setTitle rely on the views it finds. Outside portrait orientation the
 * tile switches from the selector resource to rounded colour drawables built at runtime.
 */
package com.lordalia.stvgamesdk.plugin.widgets.loginmoudle;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.StateListDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lordalia.stvgamesdk.plugin.R;
import com.lordalia.stvgamesdk.plugin.utils.DeviceState;
import com.lordalia.stvgamesdk.plugin.utils.DisplayHelper;
import com.lordalia.stvgamesdk.plugin.utils.SelectorUtil;
import com.lordalia.stvgamesdk.plugin.widgets.PercentRelativeLayout;

public class LoginItemNewView extends LoginItem {

	private Context mContext;
	private PercentRelativeLayout item_root;
	private ImageView iv_icon;
	private TextView tv_title;
	private int type;

	public LoginItemNewView(Context context) {
		// Chains through the attribute constructors to the parent first, so mContext is only
		// assigned afterwards.
		this(context, null);
		mContext = context;

		// Inflated without attaching so item_root can be found and styled by setBackground before
		// addView adds the content.
		View root = LayoutInflater.from(mContext).inflate(R.layout.layout_login_touch_new, this, false);
		item_root = (PercentRelativeLayout) root.findViewById(R.id.item_root);
		// The selector resource is the default; any non-portrait orientation replaces it via
		// setBackground.
		setBackgroundResource(R.drawable.mine_item_selector);
		if (DeviceState.getOrientation(mContext) != Configuration.ORIENTATION_PORTRAIT) {
			setBackground();
		}
		addView(root);
		init(root);
		setFocusable(true);
	}

	public LoginItemNewView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public LoginItemNewView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	private void init(View view) {

		iv_icon = (ImageView) view.findViewById(R.id.iv_icon);

		tv_title = (TextView) view.findViewById(R.id.tv_title);

	}

	@Override
	public void setIcon(int resId) {
		iv_icon.setImageResource(resId);
	}

	public void setLoginType(int type) {
		this.type = type;
	}

	public int getLoginType() {
		return type;
	}

	@Override
	public void setTitle(String title) {
		tv_title.setText(title);
	}


	@Override
	public void showVisitorHint() {

	}

	@Override
	public void showLoginHint() {

	}

	public void setBackground() {
		// The corner radius is 12 scaled by DisplayHelper. The inner root gets a solid rounded
		// fill, and the tile itself a pressed and focused state list.
		int corners = DisplayHelper.getInstance(mContext).getSizeByMinWidth(12);
		item_root.setBackgroundDrawable(SelectorUtil.getDrawable(corners, Color.parseColor("#cc353647")));
		setBackgroundDrawable(getToastSelector());
	}

	private StateListDrawable getToastSelector() {
		StateListDrawable sd = new StateListDrawable();
		int corners = DisplayHelper.getInstance(mContext).getSizeByMinWidth(12);
		// A StateListDrawable uses the first matching entry. Pressed and focused-but-not-pressed
		// both give light grey, and the empty set last matches every other state.
		sd.addState(new int[]{android.R.attr.state_pressed}, SelectorUtil.getDrawable(corners, Color.parseColor("#D5D5D5")));
		sd.addState(new int[]{-android.R.attr.state_pressed, android.R.attr.state_focused}, SelectorUtil.getDrawable(corners, Color.parseColor("#D5D5D5")));
		sd.addState(new int[]{}, SelectorUtil.getDrawable(corners, Color.parseColor("#cc353647")));
		return sd;
	}


}
