/*
 * Shows a full-screen, top-anchored dialog holding an H5CloudQrView for syncing a cloud game,
 * raised by the static showSyncView. showSyncView waits five minutes on the main thread before
 * showing, and reuses one static instance for as long as Launcher.activity stays the same. Once
 * shown, the QR view is started and a 40-second timer closes the dialog. The view can also close
 * it through its finish callback. On dismiss the view is stopped and hidden. The overridden show
 * makes it visible again, so the same instance can be shown many times.
 */
package com.lordalia.stvgamesdk.plugin.windows;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.lordalia.stvgamesdk.plugin.Launcher;
import com.lordalia.stvgamesdk.plugin.R;
import com.lordalia.stvgamesdk.plugin.framework.arch.ArchTaskExecutor;
import com.lordalia.stvgamesdk.plugin.module.ad.NoticeManager;
import com.lordalia.stvgamesdk.plugin.utils.DisplayHelper;
import com.lordalia.stvgamesdk.plugin.utils.LOG;
import com.lordalia.stvgamesdk.plugin.utils.SelectorUtil;
import com.lordalia.stvgamesdk.plugin.widgets.CloudQRCallback;
import com.lordalia.stvgamesdk.plugin.widgets.H5CloudQrView;
import com.lordalia.stvgamesdk.plugin.widgets.PercentRelativeLayout;

public class SyncCloudGame extends BaseDialog {

    private static final String TAG = "SyncCloudGame";
    private PercentRelativeLayout sync_cloud_topbar;
    private PercentRelativeLayout rl_cloud_bar;
    private H5CloudQrView rl_content;
    private static SyncCloudGame syncCloudGame;

    public static void showSyncView() {

        // canShowQr is checked only at the time of the call, not when the delayed task later runs.
        // The delay is 5 * 60 * 1000 = 300000 ms, which is five minutes.
        if (NoticeManager.getInstance().canShowQr()) {
            ArchTaskExecutor.getInstance().postToMainThreadDelay(new Runnable() {
                @Override
                public void run() {
                    // The instance is created lazily on the main thread from Launcher.activity and
                    // kept while that activity stays the same. The isShowing check stops a second
                    // show while it is already up.
                    if (syncCloudGame == null || syncCloudGame.mContext != Launcher.activity) {
                        syncCloudGame = new SyncCloudGame(Launcher.activity);
                    }
                    // The logged value is used only for diagnostics and does not decide whether
                    // the dialog is shown.
                    LOG.i("syncCloud","显示条件："+syncCloudGame.hasOneOrMoreDialog());
                    if (!syncCloudGame.isShowing()) {
                        syncCloudGame.show();
                    }

                }
            }, 5 * 60 * 1000L);
        }
    }


    public SyncCloudGame(@NonNull Context context) {
        super(context);

        // The window is pinned to the top and stretched to MATCH_PARENT in both directions, so the
        // layout fills the whole screen.
        getWindow().setGravity(Gravity.TOP);
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        params.height = ViewGroup.LayoutParams.MATCH_PARENT;
        getWindow().setAttributes(params);


    }


    @Override
    public int getLayout() {
        return R.layout.layout_sync_cloud_game;
    }

    @Override
    public void initView(View view) {
        sync_cloud_topbar = (PercentRelativeLayout) view.findViewById(R.id.sync_cloud_topbar);
        rl_cloud_bar = (PercentRelativeLayout) view.findViewById(R.id.rl_cloud_bar);
        rl_content = (H5CloudQrView) view.findViewById(R.id.rl_content);
        // When the QR view reports that it has finished, the dialog closes, and that runs the
        // dismiss listener below.
        rl_content.setCloudQRCallback(new CloudQRCallback() {
            @Override
            public void onFinish() {
                dismiss();
            }
        });
        // View.GONE is passed as the position setting, so the QR view starts with that position
        // option hidden.
        rl_content.setShowPosition(View.GONE);
        setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {

                rl_content.setRightLineEnable(false);
                // The dialog closes by itself 40000 ms (40 s) after each show, unless the QR
                // callback or the back key has closed it first.
                rl_content.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        dismiss();
                    }
                },40000);
                rl_content.start();
            }
        });

        setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                rl_content.stop();
                // The QR content is hidden on dismiss and shown again in show, so a dialog that is
                // reused does not keep showing the old content.
                rl_content.setVisibility(View.GONE);
            }
        });

        DisplayHelper tool = DisplayHelper.getInstance(view.getContext());
        // The background corner or line size is 12 units scaled by DisplayHelper against the
        // smallest screen width, filled with the solid colour #505259.
        int top_line_height = tool.getSizeByMinWidth(12);
        rl_content.setBackgroundDrawable(SelectorUtil.getDrawable(top_line_height, Color.parseColor("#505259")));
    }


    @Override
    public void onBackPressed() {
        super.onBackPressed();
        dismiss();
    }

    @Override
    public void show() {
        // Visibility is set after super.show, so the content becomes visible once the dialog
        // window exists.
        super.show();
        rl_content.setVisibility(View.VISIBLE);
    }
}
