// Stand-in for Alibaba cloud game SDK script engine types (com.alibaba.cloudgame.service.JSRuntime.CGJSRuntimeType).
package com.alibaba.cloudgame.service.JSRuntime;

public enum CGJSRuntimeType {
    QUICKJS("quickjs");

    private final String desc;

    CGJSRuntimeType(String desc) {
        this.desc = desc;
    }

    public static String getJSRuntimeKey() {
        return "jsruntime";
    }

    public String getDesc() {
        return desc;
    }
}
