package com.lordalia.stvgamesdk.plugin.cloud;

import android.content.Context;
import android.support.annotation.NonNull;

import com.lordalia.stvgamesdk.plugin.windows.BaseDialog;

/**
 * Full-screen dialog that plays the cloud game stream of one vendor. PlayerViewManager creates one per
 * vendor, keeps the one chosen for the configured SDK and forwards the host activity's lifecycle to it.
 */
public abstract class BasePlayerWindow extends BaseDialog implements PlayerWindow {

    public BasePlayerWindow(@NonNull Context context) {
        super(context);
    }

    /**
     * Called before the chosen window is shown, so the loading state is visible from the first frame.
     */
    public abstract void onShowLoading();

    /**
     * Shows (true) or hides the background shown while the stream is stopped in the background.
     */
    public abstract void onStreamStopBackground(boolean stopBackground);

    /**
     * PlayerWindow's onStop (the host activity stopped) is Dialog's own onStop made public; by default
     * it is the dialog's stop.
     */
    @Override
    public void onStop() {
        super.onStop();
    }
}
