/*
 * Wraps a vendor video view that is created in initView and added to the fl_cloud_player
 * container. The window's play, stop, send, resolution, pause and resume calls go straight to that
 * view. The view's callbacks become presenter messages: onSuccess reports playing once, the two
 * error callbacks send TYPE_PLAY_ERROR bundles, and leaving the queue sends 4131. Key and input
 * events restart the presenter's timer. initView has to run before any call that uses
 * hmcpVideoView.
 */
package com.lordalia.stvgamesdk.plugin.cloud.dialog;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.privilin.hmcp.beans.Message;
import com.privilin.hmcp.enums.ErrorType;
import com.privilin.hmcp.enums.NetWorkState;
import com.privilin.hmcp.listeners.HmcpPlayerListener;
import com.privilin.hmcp.widgets.HmcpVideoView;
import com.lordalia.stvgamesdk.plugin.R;
import com.lordalia.stvgamesdk.plugin.cloud.BasePlayerWindow;
import com.lordalia.stvgamesdk.plugin.cloud.PlayerViewManager;
import com.lordalia.stvgamesdk.plugin.cloud.presenter.MainPresenter;

/**
 * Player window of the PriviLin (海马云, SDK type "hmy") cloud game: the vendor's HmcpVideoView plays the
 * stream, the game's messages go to PlayerViewManager and ours to the game through the view.
 */
public class PriviLinPlayerWindow extends BasePlayerWindow implements HmcpPlayerListener {
    private static final String TAG = "PriviLinPlayer";

    private HmcpVideoView hmcpVideoView;
    private View ivStreamStop;
    /**
     * Set on the first onSuccess and never cleared, so the playing message and 4131 go out at most
     * once for each window.
     */
    private boolean isPlaying;

    public PriviLinPlayerWindow(@NonNull Activity activity) {
        super(activity);
    }

    @Override
    public int getLayout() {
        return R.layout.layout_cloud_player_window;
    }

    @Override
    public void initView(View view) {
        FrameLayout container = (FrameLayout) view.findViewById(R.id.fl_cloud_player);
        hmcpVideoView = new HmcpVideoView(mContext);
        // The view fills the container, so the stream covers the whole player area.
        container.addView(hmcpVideoView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        hmcpVideoView.setHmcpPlayerListener(this);
        ivStreamStop = view.findViewById(R.id.iv_cloud_stream_stop);
        // Closing the window in any way stops the stream.
        setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                stopGame();
            }
        });
    }

    @Override
    public void playGame(String packageName) {
        Log.i(TAG, "playGame " + packageName);
        // packageName tells the view which game to play. Success or failure comes back through
        // onSuccess and onError.
        hmcpVideoView.play(packageName);
    }

    @Override
    public void stopGame() {
        hmcpVideoView.stop();
        hideLoadingView();
    }

    @Override
    public void sendCloudMessage(String message) {
        hmcpVideoView.sendMessage(message);
    }

    @Override
    public void switchResolution(int index) {
        // The index is passed as it is, while BaiDuPlayerWindow adds one.
        hmcpVideoView.onSwitchResolution(index);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Keys count as activity but are otherwise left to the dialog's default handling.
        MainPresenter.getInstance().resetTimer();
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onStarted() {
    }

    @Override
    public void onResume() {
        hmcpVideoView.onResume();
    }

    @Override
    public void onPause() {
        hmcpVideoView.onPause();
    }

    @Override
    public void onRestart() {
    }

    @Override
    public void onDestroy() {
        stopGame();
    }

    @Override
    public void onShowLoading() {
        showLoadingView();
    }

    @Override
    public void onStreamStopBackground(boolean stopBackground) {
        ivStreamStop.setVisibility(stopBackground ? View.VISIBLE : View.GONE);
    }

    // ---- HmcpPlayerListener ----

    /**
     * The stream is up: the presenter hears "playing" (12322/102), then that loading is over (4131).
     */
    @Override
    public void onSuccess() {
        if (isPlaying) {
            return;
        }
        isPlaying = true;
        Bundle bundle = new Bundle();
        bundle.putInt("type", MainPresenter.TYPE_PLAY_STATE);
        bundle.putInt("status", MainPresenter.STATUS_PLAYING);
        MainPresenter.getInstance().onMessageReceive(bundle);
        hideLoadingView();
        MainPresenter.getInstance().onMessageReceive(4131);
    }

    @Override
    public void onError(ErrorType errorType, String errorMessage) {
        Bundle bundle = new Bundle();
        bundle.putInt("type", MainPresenter.TYPE_PLAY_ERROR);
        // This bundle has no status. data is errorType's string form, then ":" and the message.
        bundle.putString("data", errorType + ":" + errorMessage);
        MainPresenter.getInstance().onMessageReceive(bundle);
    }

    @Override
    public void onExitQueue() {
        MainPresenter.getInstance().onMessageReceive(4131);
    }

    /**
     * A message of the game in the cloud, handled as the stream/cloud protocol.
     */
    @Override
    public void onMessage(Message message) {
        // The payload string is what the stream/cloud parser reads.
        PlayerViewManager.getInstance().analysisEvent(message.payload);
    }

    @Override
    public void onPermissionNotGranted(String permission) {
        Log.i(TAG, "onPermissionNotGranted " + permission);
    }

    @Override
    public void onSceneChanged(String scene) {
        Log.i(TAG, "onSceneChanged " + scene);
    }

    @Override
    public void onNetworkChanged(NetWorkState netWorkState) {
        Log.i(TAG, "onNetworkChanged " + netWorkState);
    }

    @Override
    public void onPlayStatus(int playCode, long currentLen, String message) {
        Log.i(TAG, "onPlayStatus " + playCode + " " + message);
    }

    @Override
    public void HmcpPlayerStatusCallback(String status) {
        Log.i(TAG, "HmcpPlayerStatusCallback " + status);
    }

    @Override
    public void onPlayerError(String error, String message) {
        // Reported like onError: no status, and data is "error:message".
        Bundle bundle = new Bundle();
        bundle.putInt("type", MainPresenter.TYPE_PLAY_ERROR);
        bundle.putString("data", error + ":" + message);
        MainPresenter.getInstance().onMessageReceive(bundle);
    }

    @Override
    public void onInputMessage(String input) {
        // Input the view reports counts as activity for the presenter's timer.
        MainPresenter.getInstance().resetTimer();
    }

    @Override
    public void onInputDevice(int type, int status) {
        Log.i(TAG, "onInputDevice " + type + " " + status);
    }
}
