/*
 * Holds a bind result as two public text fields, flag and code, both printed by toString.
 */
package com.lordalia.stvgamesdk.plugin.bean;

public class BindResultInfo_WeiChat {
    public String flag;
    public String code;

    @Override
    public String toString() {
        return "BindResultInfo_WeiChat{" +
                "flag='" + flag + '\'' +
                ", code='" + code + '\'' +
                '}';
    }
}
