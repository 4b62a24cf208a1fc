package com.lordalia.stvgamesdk.plugin.interceptor;

import android.view.KeyEvent;

import com.lordalia.stvgamesdk.plugin.Launcher;
import com.lordalia.stvgamesdk.plugin.bean.PluginMessage;
import com.lordalia.stvgamesdk.plugin.utils.MenubarManager;
import com.lordalia.stvgamesdk.plugin.utils.ReportUtils;
import com.lordalia.stvgamesdk.plugin.windows.FloatTipsWiew;
import com.lordalia.stvgamesdk.plugin.windows.UserCenterDialog;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;

/**
 * Handler behind the key interceptor that InterceptorCoreUtils gives the host: the host hands each
 * key event to the interceptor before its own handling, and WrapWindowCallback does the same for
 * the SDK's own windows.
 */
public class KeyEventInvocationHandler implements InvocationHandler {

    @Override
    public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
        // The interceptor's only method is dispatchKeyEvent(KeyEvent); the Object methods called
        // on the proxy (toString, hashCode, equals) come here too and are answered by this handler.
        if (args != null && args.length == 1 && args[0] instanceof KeyEvent) {
            return dispatchKeyEvent((KeyEvent) args[0]);
        }
        return method.invoke(this, args);
    }

    /**
     * Every key goes to the game and may switch the device type the game is told (d-pad keys mean
     * a remote); a pressed key is counted for the input device report and a pressed MENU opens the
     * user center, as in MainActivity; a released BACK runs the touch the game asked for on back
     * (FloatTipsWiew.executeTouchOnBack). The key is never consumed, so the host still handles it.
     */
    public boolean dispatchKeyEvent(KeyEvent event) {
        PluginMessage.pushKeyMessage(event);
        PluginMessage.pushDeviceTypeByKeyEvent(event);
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            ReportUtils.getInstance().inputDeviceTypeReport(event.getKeyCode());
            if (event.getKeyCode() == KeyEvent.KEYCODE_MENU) {
                showUserCenter();
            }
        } else if (event.getAction() == KeyEvent.ACTION_UP && event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            FloatTipsWiew.executeTouchOnBack();
        }
        return false;
    }

    /**
     * The host's MENU key: opens the user center on the mine page.
     */
    public void showUserCenter() {
        UserCenterDialog.showUserCenter(Launcher.activity, UserCenterDialog.PAGE_MINE);
    }

    /**
     * MENU pressed in the SDK's own windows (the menu guide, the enter-game window): the guide
     * closes and the user center opens.
     */
    public static void onMenuClicked() {
        MenubarManager.getInstance(Launcher.activity).hideGuide();
        UserCenterDialog.showUserCenter(Launcher.activity, UserCenterDialog.PAGE_MINE);
    }

    /**
     * A payment the TV cannot make (StvPayEvent): the user center opens on its page of the phone
     * version.
     */
    public static void onMenuClickedUserCenter() {
        UserCenterDialog.showUserCenter(Launcher.activity, UserCenterDialog.PAGE_PHONE_DOWNLOAD);
    }
}
