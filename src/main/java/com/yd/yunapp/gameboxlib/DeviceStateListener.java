/*
 * Defines integer codes for device state and error events and the two callbacks that report them;
 * GameBoxManager sends CODE_APPLY_SUCCESS through onStateCodeCallback once a device is allocated.
 */
package com.yd.yunapp.gameboxlib;

/**
 * 获取设备指定事件监听
 */

public interface DeviceStateListener {
    // 云手机首帧回调
    int CODE_FRAME_SUCCESS = 3001;
    // 服务器分配设备ID成功
    int CODE_APPLY_SUCCESS = 3002;
    // 网络信号不佳正在重新连接
    int CODE_RECONNECTING = 3003;
    // 网络关闭已经断开连接，正在重新连接
    int CODE_NETWORK_CLOSED = 3004;

    // 设置竖屏
    int CODE_SCREEN_PORTRAIT = 30050;
    // 设置横屏
    int CODE_SCREEN_LANDSCAPE = 30051;

    int ERROR_TIME_OUT = 8001;
    int ERROR_NO_FRAME = 8002;

    // 获取设备状态回调
    void onStateCodeCallback(int code);

    // 获取设备栈状态回调
    void onErrorCodeCallback(int code);
}
