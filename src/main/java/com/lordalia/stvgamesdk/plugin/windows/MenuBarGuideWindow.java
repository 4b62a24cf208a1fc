/*
 * Shows a transparent guide dialog with a pulsing ring animation and routes remote keys while it
 * is up. The menu key on release is forwarded to KeyEventInvocationHandler and left unconsumed.
 * Back on press may hide the guide through MenubarManager, and every other key is consumed. On
 * dismiss the animation stops and, unless the back path hid the guide, the launcher is asked to
 * check the account sync page.
 */
package com.lordalia.stvgamesdk.plugin.windows;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;

import com.lordalia.stvgamesdk.plugin.Launcher;
import com.lordalia.stvgamesdk.plugin.R;
import com.lordalia.stvgamesdk.plugin.interceptor.KeyEventInvocationHandler;
import com.lordalia.stvgamesdk.plugin.utils.ClickUtil;
import com.lordalia.stvgamesdk.plugin.utils.LOG;
import com.lordalia.stvgamesdk.plugin.utils.MenubarManager;
import com.lordalia.stvgamesdk.plugin.widgets.CirclePulseView;

public class MenuBarGuideWindow extends BaseDialog {
    public static final String GUIDE_IS_SHOW = "MenuBarWindowIsShow";
    private ImageView iv_menu_guide;
    private CirclePulseView cp_view;
    /**
     * Cleared by the back path and never set back to true, so later dismissals of this instance
     * also skip the sync page check.
     */
    private boolean needCheck = true;

    protected MenuBarGuideWindow(Context context) {
        super(context);
    }

    @Override
    public int getLayout() {
        return R.layout.layout_menu_bar_guide;
    }

    @Override
    public void initView(View view) {
        // The root view must be able to take focus to receive the key events handled below.
        view.setFocusable(true);
        view.setFocusableInTouchMode(true);

        view.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                LOG.i(GUIDE_IS_SHOW, "keyCode:" + keyCode);
                if (keyCode == KeyEvent.KEYCODE_MENU &&
                        event.getAction() == KeyEvent.ACTION_UP) {
                    KeyEventInvocationHandler.onMenuClicked();
                    return false;
                } else if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
                    // Hides the guide only when ClickUtil.isFastClick returns true; either way the
                    // back press is consumed.
                    if (ClickUtil.isFastClick()) {
                        needCheck = false;
                        MenubarManager.getInstance(mContext).hideGuide();
                    }
                    return true;
                }
                return true;
            }
        });

        iv_menu_guide = view.findViewById(R.id.iv_menu_guide);
        cp_view = view.findViewById(R.id.cp_view);
        cp_view.setUseRing(true);
        cp_view.setCount(3);

        setOnShowListener(new OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                // Starts the pulse only if it is not already running, so a repeated show does not
                // restart it.
                if (cp_view != null) {
                    if( !cp_view.isStarted()){
                        cp_view.start();
                    }
                }
            }
        });
        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                cp_view.stop();
                if (Launcher.getInstance() != null && needCheck) {
                    Launcher.getInstance().checkSyncAccountPage();
                }
            }
        });
    }

    @Override
    public int getBackGroundColor() {
        return Color.parseColor("#00000000");
    }
}
