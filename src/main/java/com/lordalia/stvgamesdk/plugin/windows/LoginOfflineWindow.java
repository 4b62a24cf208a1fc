package com.lordalia.stvgamesdk.plugin.windows;

import android.content.Context;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lordalia.stvgamesdk.plugin.Launcher;
import com.lordalia.stvgamesdk.plugin.R;
import com.lordalia.stvgamesdk.plugin.bean.OfflineGame;
import com.lordalia.stvgamesdk.plugin.utils.OfflineManager;
import com.squareup.picasso.Picasso;

/**
 * Shown over the login chooser when login is closed for this game (the offline config): its text
 * and picture; the only way on is to leave.
 */
public class LoginOfflineWindow extends BaseDialog {

    public LoginOfflineWindow(@NonNull Context context) {
        super(context);
    }

    /**
     * Shows the window when login is closed; true then.
     */
    public static boolean isOffline() {
        if (!OfflineManager.getInstance().closeLogin()) {
            return false;
        }
        new LoginOfflineWindow(Launcher.activity).show();
        return true;
    }

    @Override
    public int getLayout() {
        return R.layout.layout_login_offline_window;
    }

    @Override
    public void initView(View view) {
        OfflineGame offlineGame = OfflineManager.getInstance().getOffineGame();
        ((TextView) view.findViewById(R.id.tv_offline_msg)).setText(offlineGame.getLoginTextShow());
        if (!TextUtils.isEmpty(offlineGame.getImgUrl())) {
            Picasso.with(mContext).load(offlineGame.getImgUrl()).into((ImageView) view.findViewById(R.id.iv_offline));
        }
        view.findViewById(R.id.btn_offline_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    @Override
    public void onBackPressed() {
        Launcher.getInstance().showExit(0);
    }
}
