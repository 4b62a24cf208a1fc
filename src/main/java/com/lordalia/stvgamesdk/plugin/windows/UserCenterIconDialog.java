/*
 * Lets the user pick a new avatar from a grid of icons supplied by the server. Each show reloads
 * the icon list through Api.ucGetIconList into ucIcons. MyAdapter renders that list with a tick on
 * each icon whose selected flag is set. The same show refreshes the left panel from the cached
 * UCUserInfo and the account name. Tapping an icon sends its code through Api.ucUpdateUserInfo. On
 * a reply, the selected flags are reset so only that icon is marked, the grid redraws, the left
 * panel shows the new image, and the static UserCenterDialog instance reloads its server info.
 */
package com.lordalia.stvgamesdk.plugin.windows;

import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.Toast;

import com.squareup.picasso.Picasso;
import com.lordalia.stvgamesdk.plugin.R;
import com.lordalia.stvgamesdk.plugin.bean.InitInfo;
import com.lordalia.stvgamesdk.plugin.bean.UCIcon;
import com.lordalia.stvgamesdk.plugin.bean.UCUserInfo;
import com.lordalia.stvgamesdk.plugin.module.minemoudle.MineLeftLayout;
import com.lordalia.stvgamesdk.plugin.net.Api;
import com.lordalia.stvgamesdk.plugin.net.JsonCallback;
import com.lordalia.stvgamesdk.plugin.utils.DeviceState;
import com.lordalia.stvgamesdk.plugin.utils.DisplayHelper;
import com.lordalia.stvgamesdk.plugin.utils.LOG;
import com.lordalia.stvgamesdk.plugin.widgets.FocusGridView;
import com.lordalia.stvgamesdk.plugin.widgets.GVItemRootLayout;
import com.lordalia.stvgamesdk.plugin.widgets.PercentRelativeLayout;

import java.util.ArrayList;
import java.util.List;

public class UserCenterIconDialog extends BaseDialog {
    private MyAdapter adapter;
    /**
     * Backing list for MyAdapter; getServerIcons replaces its contents in place, so the adapter
     * keeps reading the same list object.
     */
    private List<UCIcon> ucIcons = new ArrayList<>();
    private static final String TAG = "UserCenterIconDialog";
    private MineLeftLayout mineLayout;

    public UserCenterIconDialog(@NonNull Context context) {
        super(context);
    }


    @Override
    public int getLayout() {
        if (DeviceState.getOrientation(getContext()) == Configuration.ORIENTATION_PORTRAIT) {
            return R.layout.layout_uc_icon_dialog_protrait;
        }
        return R.layout.layout_uc_icon_dialog;
    }

    @Override
    public void initView(View view) {
        int[] screenSize = DisplayHelper.getRealScreenSize(mContext);
        FocusGridView gvIcons = (FocusGridView) view.findViewById(R.id.gv_icons);
        ScoreTopBarLayout topBarLayout = (ScoreTopBarLayout) view.findViewById(R.id.top_back);
        gvIcons.setHorizontalSpacing(DisplayHelper.getInstance(mContext).getSizeByMinWidth(53));
        adapter = new MyAdapter();
        gvIcons.setAdapter(adapter);
        // The vertical spacing is a fraction of the first screen dimension, truncated: 1080 gives
        // 31.5, used as 31.
        gvIcons.setVerticalSpacing(((int) (0.0291666667f * screenSize[0])));
        gvIcons.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // getSelectView returns the tick image from the row MyAdapter bound most recently,
                // which need not be the tapped row. The notifyDataSetChanged after a reply redraws
                // every row from its own flag, so the ticks end up matching the model.
                UCIcon ucIcon = (UCIcon) adapter.getItem(position);
                submit(ucIcon, adapter.getSelectView());
            }
        });
        // This bar and the one inside mineLayout get the same title, and both close the dialog.
        topBarLayout.setTitleAndAction("修改头像", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        mineLayout = (MineLeftLayout) view.findViewById(R.id.rl_icon_left_layout);
        mineLayout.getTopBarLayout().setTitleAndAction("修改头像", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        setOnShowListener(new OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                // The icon list is fetched again on every show, so the grid follows the server's
                // current list.
                getServerIcons();
                UCUserInfo ucUserInfo = UCUserInfo.getUcUserInfo(mContext);
                // Applied whenever a cached profile exists, even if its nickname is empty.
                if (ucUserInfo != null) {
                    mineLayout.setTvNickname(ucUserInfo.getNickName());
                    mineLayout.setIvUserIcon(ucUserInfo.getHeadPortrait());
                }
                String xyCloudUsername = InitInfo.getXyCloudUsername(mContext);
                mineLayout.setTvUserId(String.format("ID:  %s", xyCloudUsername));
            }
        });
    }

    @Override
    public int getBackGroundColor() {
        return Color.parseColor("#00000000");
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back closes the dialog on its down event, then the event still goes to the superclass.
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            switch (keyCode) {
                case KeyEvent.KEYCODE_BACK:
                    dismiss();
                    break;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 获取要展示的头像地址集合
     */
    private void getServerIcons() {
        Api.ucGetIconList(mContext, new JsonCallback<List<UCIcon>>() {
            @Override
            public void onResponse(List<UCIcon> response) {

                LOG.i("JsonCallback", response.toString());
                // Clearing before adding replaces the list rather than appending to it, so
                // repeated shows do not duplicate icons.
                ucIcons.clear();
                ucIcons.addAll(response);
                adapter.notifyDataSetChanged();
            }

            // Failures are ignored, so the grid keeps the previous list, or stays empty on the
            // first load.
            @Override
            public void onError(Exception e) {
            }
        });
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }

    /**
     * Selected rows show the ok_icon drawable. Setting a null bitmap removes the tick a recycled
     * row may still carry from an earlier item.
     */
    private void setStatus(ImageView viewById, boolean isSelected) {
        if (isSelected) {
            viewById.setImageResource(R.drawable.ok_icon);
        } else {
            viewById.setImageBitmap(null);
        }
    }

    private class MyAdapter extends BaseAdapter {
        /**
         * Holder of the row bound last by getView; getSelectView reads it.
         */
        ViewHolder holder;

        @Override
        public int getCount() {
            // A null or empty list gives a count of zero, so the grid shows nothing until the
            // fetch returns.
            return ucIcons == null ? 0 : ucIcons.size();
        }

        @Override
        public Object getItem(int position) {
            return ucIcons == null ? null : ucIcons.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A new row is inflated and its child views are cached in a ViewHolder stored as the
            // tag. A recycled row reuses that holder, so the tick and the image are set again on
            // every bind below.
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = LayoutInflater.from(mContext).inflate(R.layout.layout_icon_item, parent, false);
                holder.iv_icon = (ImageView) convertView.findViewById(R.id.iv_icon);
                holder.iv_selected = (ImageView) convertView.findViewById(R.id.iv_selected);
                holder.rl_root = (GVItemRootLayout) convertView.findViewById(R.id.rl_root);
                holder.iv_icon_bg = (PercentRelativeLayout) convertView.findViewById(R.id.iv_icon_bg);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            final UCIcon ucIcon = ucIcons.get(position);
            setStatus(holder.iv_selected, ucIcon.isSelected());
            // Loads the icon URL on every bind, so recycled rows get the image for their new
            // position.
            Picasso.with(mContext.getApplicationContext()).load(ucIcon.getUrl()).into(holder.iv_icon);
            return convertView;
        }

        private ImageView getSelectView() {
            return holder.iv_selected;
        }
    }

    private void submit(final UCIcon ucIcon, final ImageView imageView) {
        // Any onResponse counts as success; the response text is not checked.
        Api.ucUpdateUserInfo(mContext, "", ucIcon.getCodeX(), new JsonCallback<String>() {
            @Override
            public void onResponse(String response) {
                // Clearing every flag before marking the chosen icon leaves exactly one icon
                // selected.
                clearSelected();
                ucIcon.setSelected(true);
                setStatus(imageView, ucIcon.isSelected());
                // Redraws every visible row from its flag, which also removes the tick from the
                // previously chosen icon.
                adapter.notifyDataSetChanged();
                // Makes the UserCenterDialog held in its static field reload its server info.
                UserCenterDialog.userCenterDialog.getServerInfo();
                mineLayout.setIvUserIcon(ucIcon.getUrl());
            }

            @Override
            public void onError(Exception e) {
                Toast.makeText(mContext, "修改头像失败", Toast.LENGTH_SHORT).show();
            }
        });

    }

    /**
     * Resets every selected flag in ucIcons; the rows change only when the adapter is next
     * notified.
     */
    private void clearSelected() {
        for (UCIcon icon : ucIcons) {
            if (icon.isSelected()) {
                icon.setSelected(false);
            }
        }
    }

    /**
     * Caches a row's child views, so recycled rows skip the findViewById lookups.
     */
    public static class ViewHolder {
        private GVItemRootLayout rl_root;
        private ImageView iv_icon;
        private ImageView iv_selected;
        private PercentRelativeLayout iv_icon_bg;
    }
}
