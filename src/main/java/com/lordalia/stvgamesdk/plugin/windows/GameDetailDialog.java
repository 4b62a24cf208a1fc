/*
 * Fills a dialog with one game's details: initView binds the layout's views while super(context)
 * runs, then the constructor sets the title, info line, description and poster, with the back
 * action closing the dialog.
 */
package com.lordalia.stvgamesdk.plugin.windows;

import android.content.Context;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.lordalia.stvgamesdk.plugin.R;
import com.lordalia.stvgamesdk.plugin.bean.GameInfo;

/**
 * Another game of the platform, picked in UserMoreDialog: its poster, type and size, and its
 * description.
 */
public class GameDetailDialog extends BaseDialog {
    private ScoreTopBarLayout topBarLayout;
    private ImageView iv_game_poster;
    private TextView tv_game_info;
    private TextView tv_game_desc;

    public GameDetailDialog(@NonNull Context context, GameInfo gameInfo) {
        super(context);
        topBarLayout.setTitleAndBack(gameInfo.getName(), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        // Null or empty parts become "" so no "null" is printed: type "RPG" and size "1.2G" give
        // "RPG  1.2G", while an empty type gives "  1.2G".
        tv_game_info.setText(String.format("%s  %s", TextUtils.isEmpty(gameInfo.getGameTypeName()) ? "" : gameInfo.getGameTypeName(),
                TextUtils.isEmpty(gameInfo.getSize()) ? "" : gameInfo.getSize()));
        tv_game_desc.setText(gameInfo.getDescript());
        // Without a poster URL nothing loads and the image view keeps what the layout gives it.
        if (!TextUtils.isEmpty(gameInfo.getPosterUrl())) {
            Glide.with(context.getApplicationContext()).load(gameInfo.getPosterUrl()).into(iv_game_poster);
        }
    }

    @Override
    public int getLayout() {
        return R.layout.layout_game_detail_dialog;
    }

    @Override
    public void initView(View view) {
        // These must be bound here rather than in the constructor, because the constructor uses
        // them right after super returns.
        topBarLayout = (ScoreTopBarLayout) view.findViewById(R.id.top_back);
        iv_game_poster = (ImageView) view.findViewById(R.id.iv_game_poster);
        tv_game_info = (TextView) view.findViewById(R.id.tv_game_info);
        tv_game_desc = (TextView) view.findViewById(R.id.tv_game_desc);
    }
}
