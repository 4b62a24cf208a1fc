/*
 * Lists the gamepad buttons, each bound to a fixed integer code that getKey returns;
 * DeviceControl.setGamePadKey takes these values.
 */
package com.yd.yunapp.gameboxlib;

public enum GamePadKey {

    GAMEPAD_DPAD_UP(103),    // 上
    GAMEPAD_DPAD_DOWN(108),  // 下
    GAMEPAD_DPAD_LEFT(105),  // 左
    GAMEPAD_DPAD_RIGHT(106), // 右
    GAMEPAD_CENTER (28),     // 确认
    GAMEPAD_BACK(158),       // 返回
    GAMEPAD_HOME(172),       // home
    GAMEPAD_MENU(127),       // 菜单
    ;

    int key;

    GamePadKey(int key) {
        this.key = key;
    }

    public int getKey() {
        return key;
    }
}
