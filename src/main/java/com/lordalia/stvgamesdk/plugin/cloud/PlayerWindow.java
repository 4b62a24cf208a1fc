/*
 * Operations a cloud-game player window exposes: game control, messaging to the stream side,
 * resolution switching and activity lifecycle hooks.
 */
package com.lordalia.stvgamesdk.plugin.cloud;

/**
 * 播放界面接口
 */

public interface PlayerWindow {
    void playGame(String packageName);

    void stopGame();

    void sendCloudMessage(String message);

    void switchResolution(int index);

    void onStarted();

    void onResume();

    void onPause();

    void onStop();

    void onRestart();
    void onDestroy();
}
