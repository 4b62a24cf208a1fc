/*
 * Adds to BaseResult the real-name popup flag bSubmit and a result code, both ints with getters
 * and setters.
 */
package com.lordalia.stvgamesdk.plugin.bean;

/***
 * 是否弹出实名认证返回的bean
 */
public class CertificationBean extends BaseResult {
    //是否弹出实名认证
    private int bSubmit;
    //结果码
    private int code;

    public int getBSubmit() {
        return bSubmit;
    }

    public void setBSubmit(int bSubmit) {
        this.bSubmit = bSubmit;
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }
}
