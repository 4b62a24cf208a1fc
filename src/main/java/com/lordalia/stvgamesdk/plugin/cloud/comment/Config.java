package com.lordalia.stvgamesdk.plugin.cloud.comment;

import com.lordalia.stvgamesdk.plugin.constant.ApiConstant;

/**
 * Addresses of the cloud side's own calls, under the server address setting.
 */
public class Config {
    /**
     * 上报设备无法安装新版本时的设备信息
     */
    public static String UPLOAD_DEVICE_INFO = ApiConstant.server() + "/cloud/uploadDeviceInfo";
}
