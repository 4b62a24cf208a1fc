/*
 * Keeps one process-wide manager that lazily creates, shows and hides the menu bar window. It also
 * holds static marquee text and data that other code can read. The first Context passed to
 * getInstance is kept, and later calls return the same manager and ignore their argument.
 */
package com.lordalia.stvgamesdk.plugin.utils;

import android.content.Context;

import com.lordalia.stvgamesdk.plugin.bean.MarqueeBean;
import com.lordalia.stvgamesdk.plugin.windows.MenuBarNewWindow;

public class MenubarManager {

    private Context context;
    private MenuBarNewWindow menuBarWindow;
    private static MenubarManager manager;
    private String marqueeContent;
    private static String contentStr = "按遥控器【菜单】键，同步账号到手机";
    private static MarqueeBean.MarqueeBeanData contentData;
    private static boolean isOpen;

    private MenubarManager(Context context) {
        this.context = context;
    }

    public static MenubarManager getInstance(Context context) {
        if (manager == null) {
            manager = new MenubarManager(context);
        }
        return manager;
    }

    public void showMenuBar() {
        if (menuBarWindow == null) {
            // The window is created once and reused by later show calls until release drops it.
            menuBarWindow = new MenuBarNewWindow(context);
        }
        menuBarWindow.show();
    }

    public void hideMenuBar() {
        if (menuBarWindow != null) {
            menuBarWindow.close();
            // Cleared only when a window exists; with no window, the stored marquee data is left
            // as is.
            contentData = null;
        }
    }

    public void hideGuide() {
        if (menuBarWindow != null) {
            menuBarWindow.closeGuide();
        }
    }

    public boolean isGuideShow() {
        if (menuBarWindow != null) {
            return menuBarWindow.isGuideShow();
        } else {
            return false;
        }
    }

    public void release() {
        // Drops the reference without calling close, so the next showMenuBar builds a new window.
        menuBarWindow = null;
    }

    private int getWidth(int width) {
        // Scales a size from a 1080-pixel design base against the screen height; for example,
        // width 540 on a 720-pixel-high screen gives 360.
        return (int) (DensityUtil.getScreenHeight(context) * ((width * 1.0f) / 1080));
    }

    public static boolean isMarqueeOpen() {
        return isOpen;
    }

    public static String getMarqueeContent() {
        return contentStr;
    }

    public static MarqueeBean.MarqueeBeanData getContentData() {
        return contentData;
    }

    public static void setMarqueeContent(String content) {
        contentStr = content;
    }

    public static void setMarqueeContent(MarqueeBean.MarqueeBeanData data) {
        contentData = data;
        // data must be non-null, and its content replaces the text returned by getMarqueeContent.
        contentStr = data.getContent();
    }
}
