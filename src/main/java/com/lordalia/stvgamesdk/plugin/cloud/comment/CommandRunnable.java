package com.lordalia.stvgamesdk.plugin.cloud.comment;

import com.lordalia.stvgamesdk.plugin.utils.LOG;

/**
 * Runs one shell command, e.g. "input keyevent 20" to move the focus down out of a text field.
 */
public class CommandRunnable implements Runnable {
    private static final String TAG = "CommandRunnable";
    private final String command;

    public CommandRunnable(String command) {
        this.command = command;
    }

    @Override
    public void run() {
        try {
            Process process = Runtime.getRuntime().exec(command);
            process.waitFor();
        } catch (Exception e) {
            LOG.e(TAG, "exec " + command + ": " + e.getMessage());
        }
    }
}
