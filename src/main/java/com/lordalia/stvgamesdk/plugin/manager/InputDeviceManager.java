/*
 * Tracks whether a game pad is attached. A single eager instance registers with the system
 * InputManager. Adding, removing or changing any device triggers a full rescan in getGamePadState,
 * which tests each device with getGamePadUserIndex, stores the result and reports it to the one
 * listener set through setGamePadListener. release unregisters the system callback.
 */
package com.lordalia.stvgamesdk.plugin.manager;

import android.annotation.SuppressLint;
import android.content.Context;
import android.hardware.input.InputManager;
import android.os.Build;
import android.os.Handler;
import android.view.InputDevice;
import android.view.MotionEvent;

import com.lordalia.stvgamesdk.plugin.Launcher;
import com.lordalia.stvgamesdk.plugin.framework.utils.DeviceUtil;
import com.lordalia.stvgamesdk.plugin.utils.LOG;

import java.util.Iterator;
import java.util.Locale;

public class InputDeviceManager {
    /**
     * Built when the class is first loaded, so Launcher.activity must already be set by then. The
     * Handler created in the constructor delivers device callbacks on the loading thread's looper,
     * which must exist.
     */
    private static InputDeviceManager instance = new InputDeviceManager();
    private InputManager mInputManager;
    private final static String TAG = "InputDeviceManager";

    private GamePadListener gamePadListener;

    public interface GamePadListener {
        void isConnected(boolean connected);
    }

    public static InputDeviceManager getInstance() {
        return instance;
    }

    private InputDeviceManager() {
        mInputManager = (InputManager) Launcher.activity.getApplication().getSystemService(Context.INPUT_SERVICE);
        if (mInputManager != null) {
            mInputManager.registerInputDeviceListener(mInputManagerListener, new Handler());
        }
    }

    public void release() {
        if (mInputManager != null) {
            mInputManager.unregisterInputDeviceListener(mInputManagerListener);
        }
    }

    private InputManager.InputDeviceListener mInputManagerListener = new InputManager.InputDeviceListener() {

        @Override
        public void onInputDeviceAdded(int deviceId) {
            getGamePadState();
        }

        @Override
        public void onInputDeviceRemoved(int deviceId) {
            getGamePadState();
        }

        @Override
        public void onInputDeviceChanged(int deviceId) {
            getGamePadState();
        }

    };


    /**
     * 是否是游戏手柄
     */
    private boolean isGamePad(int deviceId) {
        InputDevice device = mInputManager.getInputDevice(deviceId);
        if (device == null) return false;
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP ||
                device.supportsSource(InputDevice.SOURCE_GAMEPAD) ||
                device.supportsSource(InputDevice.SOURCE_JOYSTICK);
    }

    /**
     * Stays false until the first device event, because the constructor registers for events but
     * does not scan.
     */
    private boolean gamePadConnect;

    /**
     * Stops at the first device that passes, so with three devices where the second is a pad, the
     * third is never checked. The listener is called on every rescan, even when the answer has not
     * changed. It is also called before gamePadConnect is updated, so isGamePadConnect inside the
     * callback still returns the previous value.
     */
    public void getGamePadState() {
        int[] deviceIds = mInputManager.getInputDeviceIds();
        boolean haveGamePad = false;
        for (int i = 0; i < deviceIds.length; i++) {
            haveGamePad = getGamePadUserIndex(InputDevice.getDevice(deviceIds[i]));
            if (haveGamePad) break;
        }
        if (haveGamePad)
            LOG.i(TAG,"有手柄连接");
        else
            LOG.i(TAG,"无手柄连接");
        if (gamePadListener != null)
            gamePadListener.isConnected(haveGamePad);

        gamePadConnect = haveGamePad;
    }
    public boolean isGamePadConnect() {
        return gamePadConnect;
    }


    @SuppressLint("DefaultLocale")
    public boolean getGamePadUserIndex(InputDevice dev) {
        if (dev == null) {
            LOG.i("ZQ","getGamePadUserIndex  NULL");
            return false;
        }
        LOG.i("getGamePadUserIndex", DeviceUtil.getDeviceBrand());
        // 判断是否为joystick
        if ((dev.getSources() & InputDevice.SOURCE_CLASS_JOYSTICK) == 0) {
            LOG.i("ZQ","not joystick. treat as user 0.");
            // 不是joystick，则默认为user 0, 此时兼容只有一个joystick情况
            return false;
        }

        // 判断是合法的joystick: 支持位置摇杆
        boolean hasMotionRange = false;
        // Accepts the device once any motion range is a hat axis, or on any range when the name
        // contains "gamepad", so a device with no motion ranges always fails. For the one brand
        // matched below, the device must also report the full SOURCE_GAMEPAD bits, so a hat-axis
        // joystick without them is rejected.
        for (InputDevice.MotionRange range : dev.getMotionRanges()) {
            if ((range.getAxis() == MotionEvent.AXIS_HAT_X ||
                    range.getAxis() == MotionEvent.AXIS_HAT_Y) ||
                    dev.getName().toLowerCase(Locale.ROOT).contains("gamepad")) {
                if (DeviceUtil.getDeviceBrand().equalsIgnoreCase("tcl")) {
                    if ((dev.getSources() & InputDevice.SOURCE_GAMEPAD) == InputDevice.SOURCE_GAMEPAD) {
                        LOG.i("getGamePadUserIndex", dev.getName().toLowerCase(Locale.ROOT));
                        LOG.i("getGamePadUserIndex", "getSources: " + dev.getSources());
                        hasMotionRange = true;
                        break;
                    }
                } else {
                    hasMotionRange = true;
                    break;
                }
            }
        }

        if (!hasMotionRange) {
            LOG.i("ZQ","it has no valid motionrange, so it's not joystick. treat as user 0.");
            return false;
        }

        return true;

    }


    public void setGamePadListener(GamePadListener gamePadListener) {
        this.gamePadListener = gamePadListener;
    }
}
