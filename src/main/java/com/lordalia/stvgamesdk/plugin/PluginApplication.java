package com.lordalia.stvgamesdk.plugin;

import android.content.Context;

import com.lordalia.stvgamesdk.plugin.framework.BaseApplication;

/**
 * The plug-in runs inside its host's process and has no Application class of its own: its
 * application is the host's, reached through the activity the host launched the SDK with.
 */
public class PluginApplication {

    private PluginApplication() {
    }

    /**
     * The application context; needs Launcher.launch to have run.
     */
    public static Context getApplication() {
        return BaseApplication.getApplication();
    }
}
