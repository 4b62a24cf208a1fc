/*
 * Checks whether an entry with exactly the given name sits at the root of the app's assets;
 * entries in subfolders are not found, and a null listing counts as absent.
 */
package com.lordalia.stvgamesdk.plugin.utils;

import android.content.res.AssetManager;

import java.io.IOException;

public class AssetUtil {
    public static boolean exists(AssetManager assetManager, String name) throws IOException {
        String[] strings = assetManager.list("");
        if (strings == null){
            return false;
        }
        for (String string : strings) {
            if (string.equals(name)){
                return true;
            }
        }
        return false;
    }
}
