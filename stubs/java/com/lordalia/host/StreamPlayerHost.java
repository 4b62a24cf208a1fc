// Stand-in for the stream player, the host program on the TV that plays the stream of a game running on a cloud
// device (runType "streamApp"). It loads the plug-in as MainActivity does for a native game (LaunchParameter,
// Launcher.launch, its SDKInterface), but writes its own runType and the cloud SDK it plays through (the intent
// extra "cloudSdkType": hmy, bdy or aly; the game's id on that vendor's platform is the launch extra "thirdAppId").
// It holds what the plug-in reads from its host: the vendor's view in the field hmcpVideoView and the player
// callbacks that InvokeProxyHandler hands on to it (each prints what arrives). Once the plug-in has started, it sends
// the play message (4116) for its game, as the stream player does.
package com.lordalia.host;

import android.app.Activity;
import android.os.Bundle;

import com.lordalia.stvgamesdk.plugin.cloud.PlayerViewManager;
import com.lordalia.stvgamesdk.plugin.cloud.comment.CloudUtil;
import com.lordalia.stvgamesdk.plugin.cloud.comment.InvokeProxyHandler;
import com.lordalia.stvgamesdk.plugin.utils.PreferenceUitl;
import com.privilin.hmcp.beans.Message;
import com.privilin.hmcp.enums.ErrorType;
import com.privilin.hmcp.enums.NetWorkState;
import com.privilin.hmcp.widgets.HmcpVideoView;

import java.util.List;
import java.util.Observable;
import java.util.concurrent.CopyOnWriteArrayList;

public class StreamPlayerHost extends Activity {
    public static final String EXTRA_CLOUD_SDK_TYPE = "cloudSdkType";
    public static final String EXTRA_THIRD_APP_ID = "thirdAppId";
    /**
     * The game's package, and how long after the plug-in's start the play message goes out (the plug-in first
     * checks for a package update, then chooses its player window).
     */
    public static final String GAME_PACKAGE = "com.example.cloudgame";
    public static final long PLAY_DELAY = 2000;

    private HmcpVideoView hmcpVideoView;
    private final Observable observable = new Observable();

    /**
     * What this host heard from the plug-in (its callbacks), in order.
     */
    public final List<String> heard = new CopyOnWriteArrayList<>();

    private final HostCalls sdkInterface = new HostCalls(observable, "stream player", heard);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        hmcpVideoView = new HmcpVideoView(this);
        setContentView(hmcpVideoView);
        PreferenceUitl.getInstance(this).saveString(CloudUtil.RUN_TYPE, CloudUtil.RUN_TYPE_STREAM);
        CloudUtil.setCurrentSdkType(getIntent().getStringExtra(EXTRA_CLOUD_SDK_TYPE));
        sdkInterface.launch(this);
        InvokeProxyHandler.getInstance().invoke();
        hmcpVideoView.postDelayed(new Runnable() {
            @Override
            public void run() {
                Bundle play = new Bundle();
                play.putInt("type", 4116);
                play.putString("packageName", GAME_PACKAGE);
                PlayerViewManager.getInstance().onBusinessMessage(play);
            }
        }, PLAY_DELAY);
    }

    // ---- the player callbacks InvokeProxyHandler hands on to the host ----

    public void onMessage(Message message) {
        print("onMessage " + message.payload);
    }

    public void onSuccess() {
        print("onSuccess");
    }

    public void onExitQueue() {
        print("onExitQueue");
    }

    public void onError(ErrorType errorType, String errorMessage) {
        print("onError " + errorType + " " + errorMessage);
    }

    public void onSceneChanged(String scene) {
        print("onSceneChanged " + scene);
    }

    public void onNetworkChanged(NetWorkState netWorkState) {
        print("onNetworkChanged " + netWorkState);
    }

    public void onPlayStatus(int playCode, long currentLen, String message) {
        print("onPlayStatus " + playCode + " " + message);
    }

    public void HmcpPlayerStatusCallback(String status) {
        print("HmcpPlayerStatusCallback " + status);
    }

    public void onPlayerError(String error, String message) {
        print("onPlayerError " + error + " " + message);
    }

    public void onInputMessage(String input) {
        print("onInputMessage " + input);
    }

    public void onInputDevice(int type, int status) {
        print("onInputDevice " + type + " " + status);
    }

    /**
     * Prints what the host heard, and keeps it in heard.
     */
    private void print(String text) {
        heard.add(text);
        System.out.println("stream player: " + text);
    }
}
