/*
 * Shows the user's avatar, nickname and ID, and leads to changing the avatar or the nickname. The
 * header is filled from the cached user info on each show and kept current through
 * UserInfoChangeObservable while the page is visible. The avatar tile swaps this page for one
 * AvatarFragment that lives as long as this page: it is added on first use and only shown after
 * that. The nickname button opens one reused dialog. Back, from the top bar or the back key, shows
 * MineFragment again and removes this page, so MineFragment builds a new one next time.
 */
package com.lordalia.stvgamesdk.plugin.module.minemoudle.info;

import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.lordalia.stvgamesdk.plugin.R;
import com.lordalia.stvgamesdk.plugin.bean.InitInfo;
import com.lordalia.stvgamesdk.plugin.bean.UCUserInfo;
import com.lordalia.stvgamesdk.plugin.core.BaseFragment;
import com.lordalia.stvgamesdk.plugin.framework.fragment.YTSFragment;
import com.lordalia.stvgamesdk.plugin.framework.fragment.YTSFragmentTransaction;
import com.lordalia.stvgamesdk.plugin.module.minemoudle.avatar.AvatarFragment;
import com.lordalia.stvgamesdk.plugin.module.minemoudle.home.MineFragment;
import com.lordalia.stvgamesdk.plugin.utils.InfoChange;
import com.lordalia.stvgamesdk.plugin.utils.UserInfoChangeObservable;
import com.lordalia.stvgamesdk.plugin.widgets.CircleIconBg;
import com.lordalia.stvgamesdk.plugin.widgets.CircleImageView;
import com.lordalia.stvgamesdk.plugin.widgets.CustomRelativeLayout;
import com.lordalia.stvgamesdk.plugin.widgets.base.OnFocusSearchListener;
import com.lordalia.stvgamesdk.plugin.windows.ScoreTopBarLayout;
import com.lordalia.stvgamesdk.plugin.windows.UserChangeNickNameDialog;

/**
 * "个人资料" of the mine page (the page form of UserCenterInfoDialog): the avatar, which opens
 * AvatarFragment, and the nickname, changed in UserChangeNickNameDialog. While shown it follows
 * the user's info (UserInfoChangeObservable). Back returns to MineFragment.
 */
public class PersonalFragment extends BaseFragment implements InfoChange {
    private CircleImageView iv_info_icon;
    private CircleIconBg iv_icon_bg;
    private TextView tv_user_name;
    private TextView tv_user_id;
    private Button btn_update_name;
    private ScoreTopBarLayout topBarLayout;
    /**
     * Created once in initView and reused by every showAvatars call.
     */
    private AvatarFragment avatarFragment;
    /**
     * One dialog for the page's whole life; the click handler checks isShowing before showing it.
     */
    private UserChangeNickNameDialog nickNameDialog;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_personal, container, false);
        initView(view);
        return view;
    }

    private void initView(View view) {
        // MineFragment.showPage sets the listener before adding this page, so it is already
        // present when the view is built here.
        avatarFragment = new AvatarFragment();
        avatarFragment.setOnNextFocusViewListener(getOnNextFocusViewListener());
        nickNameDialog = new UserChangeNickNameDialog(mContext);
        topBarLayout = (ScoreTopBarLayout) view.findViewById(R.id.top_back);
        topBarLayout.setTitleAndBack("个人资料", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        iv_info_icon = (CircleImageView) view.findViewById(R.id.iv_info_icon);
        // The avatar image is drawn with a white border.
        iv_info_icon.setBorderColor(Color.WHITE);
        iv_icon_bg = (CircleIconBg) view.findViewById(R.id.iv_icon_bg);
        // The tile is made focusable in touch mode; it is also the page's first focus view.
        iv_icon_bg.setFocusableInTouchMode(true);
        tv_user_name = (TextView) view.findViewById(R.id.tv_user_name);
        tv_user_id = (TextView) view.findViewById(R.id.tv_user_id);
        btn_update_name = (Button) view.findViewById(R.id.btn_update_name);
        iv_icon_bg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showAvatars();
            }
        });
        btn_update_name.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Repeated clicks while the dialog is open do not show it again.
                if (!nickNameDialog.isShowing()) {
                    nickNameDialog.show();
                }
            }
        });
        CustomRelativeLayout root_view = (CustomRelativeLayout) view.findViewById(R.id.root_view);
        root_view.setOnFocusSearchListener(new OnFocusSearchListener() {
            @Override
            public View focusSearch(View focused, int direction) {
                // Only a left move goes to the handed-in listener; anything else returns null.
                if (direction == View.FOCUS_LEFT && getOnNextFocusViewListener() != null) {
                    return getOnNextFocusViewListener().nextFocusView();
                }
                return null;
            }
        });
    }

    private void showAvatars() {
        YTSFragmentTransaction transaction = getFragmentLayoutManager().beginTransaction();
        // The avatar page is added on first use and only shown after that.
        if (avatarFragment.isAdded()) {
            transaction.show(avatarFragment, true);
        } else {
            transaction.add(getFragmentLayoutManager().getRoot(), avatarFragment, true);
        }
        // This page is hidden, not removed, so it stays added behind the avatar page.
        transaction.hide(this);
        transaction.commit();
    }

    private void dismiss() {
        // The MineFragment hidden by its showPage is found by class and shown again.
        YTSFragment mineFragment = getFragmentLayoutManager().getYTSFragment(MineFragment.class);
        YTSFragmentTransaction transaction = getFragmentLayoutManager().beginTransaction();
        transaction.show(mineFragment, true);
        // This page is removed rather than hidden; MineFragment builds a new PersonalFragment on
        // every click.
        transaction.remove(this);
        transaction.commit();
    }

    @Override
    public void onShow() {
        super.onShow();
        UCUserInfo ucUserInfo = UCUserInfo.getUcUserInfo(mContext);
        // With no cached info, the name and avatar keep their previous content.
        if (ucUserInfo != null) {
            onChanged(ucUserInfo);
        }
        // The ID is set on every show from InitInfo; onChanged does not touch it.
        tv_user_id.setText(String.format("ID:  %s", InitInfo.getXyCloudUsername(mContext)));
        // The membership check keeps repeated shows from registering this page twice.
        if (!UserInfoChangeObservable.getInstance().hasContains(this)) {
            UserInfoChangeObservable.getInstance().registerObserver(this);
        }
    }

    @Override
    public void onHide() {
        super.onHide();
        // While hidden, the page gets no changes; the next onShow reads the cache again.
        if (UserInfoChangeObservable.getInstance().hasContains(this)) {
            UserInfoChangeObservable.getInstance().unregisterObserver(this);
        }
    }

    @Override
    public void onChanged(UCUserInfo info) {
        tv_user_name.setText(info.getNickName());
        // Glide loads with the application context, so the request is tied to the application's
        // lifecycle rather than this page's.
        Glide.with(mContext.getApplicationContext()).load(info.getHeadPortrait()).centerCrop().into(iv_info_icon);
    }

    @Override
    public View getFirstFocusView() {
        // Focus enters on the avatar tile.
        return iv_icon_bg;
    }

    @Override
    public boolean onBackPressed() {
        // Back does the same as the top bar's back and returns true, so the key stops here.
        dismiss();
        return true;
    }
}
