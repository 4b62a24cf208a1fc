package com.lordalia.stvgamesdk.plugin.net.exception;

/**
 * 服务器答复了失败（code 不是 200）：getMessage() 是服务器给的 message，可直接提示给用户。
 */
public class ResultException extends Exception {

    public ResultException(String message) {
        super(message);
    }
}
