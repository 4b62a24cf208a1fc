/*
 * Adds a bind result code to InitInfo, as a public field with accessors.
 */
package com.lordalia.stvgamesdk.plugin.bean;

public class BindResultInfo_SMS extends InitInfo{
    public int bindCode;

    public int getBindCode() {
        return bindCode;
    }

    public void setBindCode(int bindCode) {
        this.bindCode = bindCode;
    }
}
