/*
 * Lets the user choose a new avatar from a grid of icons fetched from the server. Each time the
 * fragment is shown it requests the icon list and reads the current head-portrait URL from the
 * stored user info. The response replaces ucIcons, setDefault flags the icon whose URL matches,
 * and the adapter redraws every cell with a tick on flagged icons. Clicking a cell sends that
 * icon's code through submit; on success the flags are reset so only the chosen icon is marked,
 * and the user-center dialog reloads its info. The top-bar action and the back key both return to
 * PersonalFragment.
 */
package com.lordalia.stvgamesdk.plugin.module.minemoudle.avatar;

import android.graphics.Color;
import android.graphics.drawable.StateListDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.lordalia.stvgamesdk.plugin.R;
import com.lordalia.stvgamesdk.plugin.bean.UCIcon;
import com.lordalia.stvgamesdk.plugin.bean.UCUserInfo;
import com.lordalia.stvgamesdk.plugin.core.BaseFragment;
import com.lordalia.stvgamesdk.plugin.framework.fragment.YTSFragment;
import com.lordalia.stvgamesdk.plugin.framework.fragment.YTSFragmentTransaction;
import com.lordalia.stvgamesdk.plugin.framework.ui.image.GlideRoundTransform;
import com.lordalia.stvgamesdk.plugin.module.minemoudle.info.PersonalFragment;
import com.lordalia.stvgamesdk.plugin.net.Api;
import com.lordalia.stvgamesdk.plugin.net.JsonCallback;
import com.lordalia.stvgamesdk.plugin.utils.DisplayHelper;
import com.lordalia.stvgamesdk.plugin.utils.LOG;
import com.lordalia.stvgamesdk.plugin.utils.SelectorUtil;
import com.lordalia.stvgamesdk.plugin.widgets.CustomRelativeLayout;
import com.lordalia.stvgamesdk.plugin.widgets.FocusGridView;
import com.lordalia.stvgamesdk.plugin.widgets.GVItemRootLayout;
import com.lordalia.stvgamesdk.plugin.widgets.PercentRelativeLayout;
import com.lordalia.stvgamesdk.plugin.windows.ScoreTopBarLayout;
import com.lordalia.stvgamesdk.plugin.windows.UserCenterDialog;

import java.util.ArrayList;
import java.util.List;

public class AvatarFragment extends BaseFragment {
    private static final String TAG = "AvatarFragment";
    /**
     * Backing list shared by the adapter, the list callback, setDefault and submit; it is cleared
     * and refilled in place, so the adapter keeps reading the same instance.
     */
    private List<UCIcon> ucIcons;
    private MyAdapter adapter;
    private CustomRelativeLayout root_focus_view;
    private int roundSize;
    /**
     * Current head-portrait URL, refreshed on every onShow when user info exists; setDefault
     * compares it with icon URLs ignoring case.
     */
    private String userIcon;


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_avatar, container, false);
        initView(view);
        return view;
    }

    private void initView(View view) {
        ucIcons = new ArrayList<>();
        // Scaled from the same input of 12 as the selector radius in getGVSelector, so loaded
        // images and the focus frame get the same corner size.
        roundSize = DisplayHelper.getInstance(mContext).getSizeByMinWidth(12);

        LOG.i(TAG, "roundSize:" + roundSize);
        FocusGridView gv_icons = (FocusGridView) view.findViewById(R.id.gv_icons);
        root_focus_view = (CustomRelativeLayout) view.findViewById(R.id.root_focus_view);

        gv_icons.setSelector(getGVSelector());
        ScoreTopBarLayout top_bar = (ScoreTopBarLayout) view.findViewById(R.id.top_back);
        gv_icons.setHorizontalSpacing(DisplayHelper.getInstance(mContext).getSizeByMinWidth(70));
        adapter = new MyAdapter();
        gv_icons.setAdapter(adapter);
        gv_icons.setVerticalSpacing(DisplayHelper.getInstance(mContext).getSizeByMinWidth(50));

        // The clicked position indexes ucIcons through the adapter; the tick view passed along
        // comes from the adapter's last bound holder.
        gv_icons.setOnItemClickListener(new android.widget.AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View v, int arg2, long arg3) {
                UCIcon item = (UCIcon) adapter.getItem(arg2);
                submit(item, adapter.getSelectView());
            }
        });

        top_bar.setTitleAndAction("修改头像", true, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();

            }
        });

    }

    /**
     * Showing PersonalFragment and removing this fragment are committed in one transaction, so
     * both changes are applied together.
     */
    private void dismiss() {
        YTSFragment oldFragment = getFragmentLayoutManager().getYTSFragment(PersonalFragment.class);

        YTSFragmentTransaction transaction = getFragmentLayoutManager().beginTransaction();//开启一个事务
        transaction.show(oldFragment, true);
        transaction.remove(AvatarFragment.this);
        transaction.commit();
    }


    @Override
    public void onShow() {
        super.onShow();
        // The list is fetched again on every show, so changes on the server appear without
        // recreating the view.
        getServerIcons();
        UCUserInfo ucUserInfo = UCUserInfo.getUcUserInfo(mContext);
        if (ucUserInfo != null)
            userIcon =  ucUserInfo.getHeadPortrait();
    }

    @Override
    public void onHide() {
        super.onHide();
    }

    private void getServerIcons() {

        Api.ucGetIconList(mContext, new JsonCallback<List<UCIcon>>() {
            @Override
            public void onResponse(List<UCIcon> response) {
                LOG.i("JsonCallback", response.toString());
                // Clear plus addAll keeps the list instance the adapter reads; setDefault runs
                // before notifyDataSetChanged so the redraw already sees the flag.
                ucIcons.clear();
                ucIcons.addAll(response);
                setDefault(response);
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onError(Exception e) {
                LOG.i(TAG, "ucGetIconList error:" + e);
                // On failure the current list and flags stay as they were; only a toast is shown.
                Toast.makeText(mContext, "获取头像列表失败，请稍后重试", Toast.LENGTH_SHORT).show();
            }
        });
    }

    private void setDefault(List<UCIcon> icons) {

        // Returns on a null list. With an empty userIcon the loop breaks on its first pass and
        // nothing is flagged; otherwise only the first icon whose URL matches is flagged, and
        // older flags are not cleared here.
        if (icons == null)
            return;
        for (UCIcon icon : icons) {
            if (TextUtils.isEmpty(userIcon))
                break;
            if (userIcon.equalsIgnoreCase(icon.getUrl())) {
                icon.setSelected(true);
                break;
            }
        }
    }

    /**
     * Builds the grid's item selector. StateListDrawable uses the first state set that matches,
     * and the empty set matches any state, so the focused entry must be added before it.
     * "#00000000" is fully transparent ARGB.
     */
    public StateListDrawable getGVSelector() {
        StateListDrawable stateListDrawable = new StateListDrawable();
        int radius = DisplayHelper.getInstance(mContext).getSizeByMinWidth(12);
        stateListDrawable.addState(new int[]{android.R.attr.state_focused}, SelectorUtil.getDrawable(radius, Color.parseColor("#FFE600"), 0, Color.parseColor("#00000000")));
        stateListDrawable.addState(new int[]{}, SelectorUtil.getDrawable(radius, Color.parseColor("#00000000"), 4, Color.parseColor("#00000000")));

        return stateListDrawable;
    }


    /**
     * true shows the tick resource; false clears the image, leaving the cell unmarked.
     */
    private void setStatus(ImageView selected, boolean status) {
        if (status)
            selected.setImageResource(R.drawable.icon_selected);
        else
            selected.setImageBitmap(null);
    }

    /**
     * Sends an empty first argument with the icon's code. On success every flag is cleared before
     * the chosen one is set, so exactly one icon stays marked. The passed view is ticked at once,
     * then notifyDataSetChanged redraws all cells from their flags. Errors leave the list and
     * flags unchanged.
     */
    private void submit(UCIcon item, final ImageView imageView) {
        Api.ucUpdateUserInfo(mContext, "", item.getCodeX(), new JsonCallback<String>() {
            @Override
            public void onResponse(String response) {
                clearSelected();
                item.setSelected(true);
                setStatus(imageView, item.isSelected());
                adapter.notifyDataSetChanged();
                // Reaches the dialog through its static field so the user center picks up the new
                // avatar.
                UserCenterDialog.userCenterDialog.getServerInfo();
            }

            @Override
            public void onError(Exception e) {

            }
        });

    }

    /**
     * Resets every flag in ucIcons; submit calls it before marking the newly chosen icon.
     */
    private void clearSelected() {
        for (UCIcon icon : ucIcons) {
            if (icon.isSelected())
                icon.setSelected(false);
        }
    }

    private class MyAdapter extends BaseAdapter {

        /**
         * Reassigned on every getView call, so it refers to the holder of the most recently bound
         * cell.
         */
        ViewHolder holder;

        @Override
        public int getCount() {
            // The null checks only cover the list reference; initView creates the list before the
            // adapter, so in practice counts come from its size.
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
        public View getView(final int position, View convertView, ViewGroup parent) {
            // A new cell is inflated only when no recycled view is given; otherwise its views come
            // from the ViewHolder stored in the tag, avoiding repeated findViewById calls.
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

            final UCIcon item = ucIcons.get(position);
            holder.rl_root.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                }
            });

            // The tick is set from the item's flag on every bind, so recycled cells never keep the
            // previous item's mark.
            setStatus(holder.iv_selected, item.isSelected());

        // Glide is bound to the application context, and the round transform uses roundSize so
        // icons match the selector's corners.
        Glide.with(mContext.getApplicationContext()).load(item.getUrl()).transform(new GlideRoundTransform(mContext, roundSize)).into(holder.iv_icon);


            return convertView;
        }

        private ImageView getSelectView() {
            return holder.iv_selected;
        }
    }

    /**
     * Returning true consumes the back key after switching back to PersonalFragment.
     */
    @Override
    public boolean onBackPressed() {
        dismiss();
        return true;
    }

    /**
     * Caches the cell's child views so getView can rebind without looking them up again.
     */
    public static class ViewHolder {

        private ImageView iv_icon;

        private ImageView iv_selected;

        private GVItemRootLayout rl_root;
        private PercentRelativeLayout iv_icon_bg;
    }

}
