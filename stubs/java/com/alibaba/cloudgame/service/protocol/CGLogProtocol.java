// Stand-in for Alibaba cloud game SDK log hook (com.alibaba.cloudgame.service.protocol.CGLogProtocol).
package com.alibaba.cloudgame.service.protocol;

public interface CGLogProtocol {
    void v(String module, String tag, String message);

    void d(String module, String tag, String message);

    void i(String module, String tag, String message);

    void w(String module, String tag, String message);

    void w(String module, String tag, Throwable tr);

    void e(String module, String tag, String message);

    void e(String module, String tag, String message, Throwable tr);

    boolean isGloabalSwitchOpenLog();
}
