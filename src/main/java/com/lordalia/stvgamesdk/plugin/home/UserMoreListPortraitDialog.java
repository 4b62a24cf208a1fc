/*
 * Shows a portrait dialog with the user's avatar and name, the SDK version and a list of
 * CenterItemModel entries. initView binds the views and wires the back bar, the user-info row and
 * the ListView adapter. After that, setMoreCenterItemList builds one UserCenterItemView per model,
 * each followed by a divider, inside list_container. Each time the dialog is shown it reloads the
 * avatar and nickname. Each time its window regains focus, visitorBindStatus decides whether the
 * name or the visitor hint is visible.
 */
package com.lordalia.stvgamesdk.plugin.home;

import android.content.Context;
import android.content.DialogInterface;
import android.support.annotation.NonNull;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.lordalia.stvgamesdk.plugin.R;
import com.lordalia.stvgamesdk.plugin.bean.UCUserInfo;
import com.lordalia.stvgamesdk.plugin.constant.PluginConstants;
import com.lordalia.stvgamesdk.plugin.module.minemoudle.UserMineDialog;
import com.lordalia.stvgamesdk.plugin.utils.DensityUtil;
import com.lordalia.stvgamesdk.plugin.utils.DisplayHelper;
import com.lordalia.stvgamesdk.plugin.utils.LOG;
import com.lordalia.stvgamesdk.plugin.utils.RecordStatusUtil;
import com.lordalia.stvgamesdk.plugin.widgets.CircleImageView;
import com.lordalia.stvgamesdk.plugin.widgets.PercentLinearLayout;
import com.lordalia.stvgamesdk.plugin.widgets.PercentRelativeLayout;
import com.lordalia.stvgamesdk.plugin.widgets.UserCenterItemView;
import com.lordalia.stvgamesdk.plugin.windows.BaseDialog;
import com.lordalia.stvgamesdk.plugin.windows.LoginVisitorBindDialog;
import com.lordalia.stvgamesdk.plugin.windows.ScoreTopBarLayout;

import java.util.List;

public class UserMoreListPortraitDialog extends BaseDialog {

    private static final String TAG = "UserMoreGameDialog";
    private TextView tv_version;
    private TextView tv_user_name;
    private int screenWidth;
    private ListView gv_more_game;
    private TextView tvUsernameDes;
    private CircleImageView iv_icon;
    private TextView tv_visitor_hint;
    private PercentLinearLayout list_container;

    private List<CenterItemModel> moreCenterItemList;

    public List<CenterItemModel> getMoreCenterItemList() {
        return moreCenterItemList;
    }

    /**
     * Must run after initView has assigned list_container, and a null list throws on iteration.
     * Each call appends one item view and one 30-pixel-high divider per model, so a second call
     * adds another full set instead of replacing the first. Items are made focusable only when
     * DensityUtil does not report a phone, so they can be reached by key navigation.
     */
    public void setMoreCenterItemList(List<CenterItemModel> moreCenterItemList) {
        this.moreCenterItemList = moreCenterItemList;
        for (CenterItemModel item : moreCenterItemList) {
            UserCenterItemView centerItemView = new UserCenterItemView(mContext);
            View divider = new View(mContext);
            divider.setLayoutParams(new PercentLinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 30));
            divider.setBackgroundResource(R.color.pay_bg_color);
            if (!DensityUtil.isPhone(mContext)) {
                centerItemView.setFocusable(true);
            }
            centerItemView.setCenterItemModel(item);
            centerItemView.setOnClickListener(item.getOnClickListener());
            list_container.addView(centerItemView);
            list_container.addView(divider);
        }
    }

    public UserMoreListPortraitDialog(@NonNull Context context) {
        super(context);
        int[] screenSize = DisplayHelper.getRealScreenSize(context);
        screenWidth = screenSize[0];
        // Logs every focus move inside the dialog window, which helps trace key navigation on
        // non-phone devices.
        getWindow().getDecorView().getViewTreeObserver().addOnGlobalFocusChangeListener(new ViewTreeObserver.OnGlobalFocusChangeListener() {
            @Override
            public void onGlobalFocusChanged(View oldFocus, View newFocus) {
                LOG.i("moreList", "oldFocus:" + oldFocus + " newFocus:" + newFocus);
            }
        });
    }

    @Override
    public int getLayout() {
        return R.layout.layout_more_list_dialog_portrait;
    }

    @Override
    public void initView(View view) {
        list_container = view.findViewById(R.id.list_container);
        tv_version = (TextView) view.findViewById(R.id.tv_version);
        tv_user_name = (TextView) view.findViewById(R.id.tv_user_name);
        tv_visitor_hint = view.findViewById(R.id.tv_visitor_hint);
        // Shows the version with a "v" prefix; a version name of "1.2" becomes "v1.2".
        tv_version.setText(String.format("v%s", PluginConstants.SDK_VERSION_NAME));
        gv_more_game = (ListView) view.findViewById(R.id.gv_more_game);


        ScoreTopBarLayout topBarLayout = view.findViewById(R.id.top_back);
        topBarLayout.setTitleAndAction("", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        PercentRelativeLayout layout_userInfo = view.findViewById(R.id.rl_userinfo);
        layout_userInfo.setBackgroundResource(R.drawable.selector_btn_user_center_top);
        layout_userInfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The same check as in onWindowFocusChanged: true opens the personal center, false
                // opens the visitor bind dialog.
                if(visitorBindStatus()) {
                    UserMineDialog.showMineCenter(mContext);
                } else {
                    new LoginVisitorBindDialog(getContext()).show();
                }
            }
        });
        MyAdapter adapter = new MyAdapter();
        gv_more_game.setAdapter(adapter);

        // This listener reads tvUsernameDes, which is assigned a few lines below. That works only
        // because focus changes arrive after initView has returned.
        layout_userInfo.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                tv_user_name.setSelected(hasFocus);
                tv_visitor_hint.setSelected(hasFocus);
                tvUsernameDes.setSelected(hasFocus);
            }
        });
        tvUsernameDes = (TextView) view.findViewById(R.id.tv_user_info_des);
        iv_icon = (CircleImageView) view.findViewById(R.id.iv_icon);

        // Reloads the user info on every show, so the avatar and name pick up changes made while
        // the dialog was hidden.
        setOnShowListener(new OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                UCUserInfo ucUserInfo = UCUserInfo.getUcUserInfo(mContext);
                initUserInfo(ucUserInfo);
            }
        });


    }

    private void initUserInfo(UCUserInfo ucUserInfo) {
        // A missing user leaves the avatar and name as they were.
        if (null == ucUserInfo) {
            return;
        }
        String head = ucUserInfo.getHeadPortrait();
        String userName = ucUserInfo.getNickName();
        LOG.i(TAG, "head:" + head);
        // The application context is passed to Glide, and the head portrait is center-cropped into
        // the circular icon.
        Glide.with(getContext().getApplicationContext()).load(head).centerCrop().into(iv_icon);
        tv_user_name.setText(userName);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Dismisses on the back key's down event, and the event is still passed to super, so
        // default handling also runs.
        if (event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_BACK) {
            dismiss();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Runs again whenever focus returns, for example after LoginVisitorBindDialog closes, so
        // the name and the hint follow the current status.
        if (hasFocus) {
            UCUserInfo ucUserInfo = UCUserInfo.getUcUserInfo(mContext);
            if (visitorBindStatus()) {
                tv_user_name.setVisibility(View.VISIBLE);
                tv_visitor_hint.setVisibility(View.GONE);
            } else {
                tv_user_name.setVisibility(View.GONE);
                tv_visitor_hint.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Returns true if any one of three conditions holds: the visitor status flag is set, isVisitor
     * is true, or isNormal is false. With all three reporting false, true and false, it returns
     * false.
     */
    public boolean visitorBindStatus() {
        return RecordStatusUtil.getInstance().getVisitorStatus() || RecordStatusUtil.getInstance().isVisitor()
                || !RecordStatusUtil.getInstance().isNormal();
    }

    private class MyAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            // Returns a count of 0 while no list has been set, so the ListView shows nothing
            // instead of failing.
            return moreCenterItemList == null ? 0 : moreCenterItemList.size();
        }

        @Override
        public Object getItem(int i) {
            return moreCenterItemList == null ? null : moreCenterItemList.get(i);
        }

        @Override
        public long getItemId(int i) {
            // Uses the position as the id, since models carry no id of their own.
            return i;
        }

        @Override
        public View getView(int i, View convertView, ViewGroup viewGroup) {
            ViewHolder holder = null;
            View view;
            // A new row is inflated only when there is no view to recycle, and its holder is
            // stored as the tag. Recycled rows fetch that holder back, so findViewById runs once
            // per inflated row.
            if (convertView == null) {
                holder = new ViewHolder();
                view = LayoutInflater.from(mContext).inflate(R.layout.layout_more_list_item, viewGroup, false);
                holder.uc_item = view.findViewById(R.id.uc_item);
                view.setTag(holder);
            } else {
                view = convertView;
                holder = (ViewHolder) view.getTag();
            }
            // Reads the list directly, relying on getCount having returned 0 while the list is
            // null.
            CenterItemModel item = moreCenterItemList.get(i);
            if (!DensityUtil.isPhone(mContext)) {
                holder.uc_item.setFocusable(true);
            }
            holder.uc_item.setCenterItemModel(item);
            holder.uc_item.setOnClickListener(item.getOnClickListener());
            return view;
        }
    }

    private static class ViewHolder {
        private UserCenterItemView uc_item;
    }

}
