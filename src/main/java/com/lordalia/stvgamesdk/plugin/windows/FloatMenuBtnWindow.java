package com.lordalia.stvgamesdk.plugin.windows;

/**
 * The floating menu button of touch screens, which SwitchAccountDialog takes down when the user
 * switches account. Nothing in this plug-in puts the button up, so there is never one to take
 * down.
 */
public class FloatMenuBtnWindow {

    public static void dismissFloatMenuBtn() {
    }
}
