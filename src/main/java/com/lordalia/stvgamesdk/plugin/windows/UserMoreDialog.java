/*
 * Shows a grid of other games read from an online config entry and opens a detail dialog for the
 * one picked. The constructor calls initData, which parses the config JSON into moreGameInfos,
 * drops the entry for the running app and wires item clicks. MyAdapter draws its cells from that
 * same list, so grid positions and click positions line up. If the config entry is empty, the
 * dialog dismisses itself. The back key and the title bar action both close it.
 */
package com.lordalia.stvgamesdk.plugin.windows;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lordalia.stvgamesdk.plugin.R;
import com.lordalia.stvgamesdk.plugin.bean.GameInfo;
import com.lordalia.stvgamesdk.plugin.utils.DeviceState;
import com.lordalia.stvgamesdk.plugin.utils.OnlineConfigHelper;
import com.lordalia.stvgamesdk.plugin.utils.SubjectManager;
import com.lordalia.stvgamesdk.plugin.widgets.FocusGridView;

import java.util.List;

public class UserMoreDialog extends BaseDialog {
    private static final String TAG = "UserMoreGameDialog";
    private FocusGridView gv_more_game;
    /**
     * Parsed from the online config in initData. It stays null when the entry is empty, which
     * MyAdapter reports as zero items.
     */
    private List<GameInfo> moreGameInfos;
    private TextView tv_tips;


    public UserMoreDialog(@NonNull Context context) {
        super(context);
        initData();
    }


    @Override
    public int getLayout() {
        // Uses the layout named for portrait when getOrientation reports 1, otherwise the default
        // layout.
        if (DeviceState.getOrientation(mContext) == 1) {
            return R.layout.layout_more_game_portrait_dialog;
        }
        return R.layout.layout_more_game_dialog;
    }

    @Override
    public void initView(final View root) {
        gv_more_game = (FocusGridView) root.findViewById(R.id.gv_more_game);
        tv_tips = (TextView) root.findViewById(R.id.tv_tips);
        // The tips line is a fixed prefix followed by the current subject name from
        // SubjectManager.
        tv_tips.setText("更多游戏尽在" + SubjectManager.getInstance().getSubjectName());
        // Gives the grid initial focus, so key navigation starts inside it.
        gv_more_game.requestFocus();
        MyAdapter adapter = new MyAdapter();
        gv_more_game.setAdapter(adapter);
        ScoreTopBarLayout rl_title = (ScoreTopBarLayout) root.findViewById(R.id.rl_title);
        // The title text is left empty, and the title bar action only dismisses the dialog.
        rl_title.setTitleAndAction("", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    /**
     * Runs from the constructor and uses gv_more_game, so the grid must already be found when this
     * runs.
     */
    private void initData() {
        String params = OnlineConfigHelper.getInstance().getOnlineConfigParams("more_game_server_info");
        if (!TextUtils.isEmpty(params)) {
            Gson gson = new Gson();
            // Gson needs the TypeToken to keep the List<GameInfo> element type; parsing with a
            // plain List class would not produce GameInfo objects.
            moreGameInfos = gson.fromJson(params,
                    new TypeToken<List<GameInfo>>() {
                    }.getType());

            String packageName = mContext.getPackageName();
            if (moreGameInfos.size() <= 0) {
                return;
            }

            // 列表中去掉当前游戏自身
            for (int i = 0; i < moreGameInfos.size(); i++) {
                GameInfo gameInfo = moreGameInfos.get(i);
                if (gameInfo.getPackageName().equalsIgnoreCase(packageName)) {
                    moreGameInfos.remove(i);
                    break;
                }
            }
        } else {
            // An empty or missing config entry closes the dialog and leaves moreGameInfos null.
            dismiss();
        }
        gv_more_game.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position indexes the filtered list that MyAdapter draws from, so the clicked
                // cell and the opened detail match.
                new GameDetailDialog(mContext, moreGameInfos.get(position)).show();
            }
        });
    }


    @Override
    public int getBackGroundColor() {
        // Fully transparent ARGB, so only the layout's own drawing shows.
        return Color.parseColor("#00000000");
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // On key-down, back dismisses the dialog before handing the event to the base class. Every
        // other key goes straight to the base handling.
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                dismiss();
                return super.onKeyDown(keyCode, event);
            }
        }
        return super.onKeyDown(keyCode, event);
    }


    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }


    private class MyAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return moreGameInfos == null ? 0 : moreGameInfos.size();
        }

        @Override
        public Object getItem(int position) {
            return moreGameInfos == null ? null : moreGameInfos.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder vh = null;
            // Inflates a cell only when there is no view to recycle. A recycled view carries its
            // ViewHolder in its tag, which saves the findViewById lookups.
            if (convertView == null) {
                vh = new ViewHolder();
                convertView = LayoutInflater.from(mContext).inflate(R.layout.layout_more_game_item, parent, false);
                vh.iv_icon = (ImageView) convertView.findViewById(R.id.iv_icon);
                vh.tv_dec = (TextView) convertView.findViewById(R.id.tv_dec);
                convertView.setTag(vh);
            } else {
                vh = (ViewHolder) convertView.getTag();
            }
            GameInfo gameInfo = (GameInfo) getItem(position);
            if (gameInfo != null) {
                // Loads the first entry of the game's image list into the icon through Glide, so
                // each game needs at least one image.
                Glide.with(mContext).load(gameInfo.getImg().get(0).getPath()).into(vh.iv_icon);
                vh.tv_dec.setText(gameInfo.getName());
            }
            return convertView;
        }
    }

    private static class ViewHolder {
        private ImageView iv_icon;
        private TextView tv_dec;

    }
}
