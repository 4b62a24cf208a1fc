package com.lordalia.stvgamesdk.plugin.framework.framework.mvp.p;

/**
 * A presenter follows the stages of the screen it serves.
 */
public interface IMvpPresenter {
    void onCreate();

    void onStart();

    void onResume();

    void onStop();

    void onPause();

    void onDestroy();

    void onRestart();
}
