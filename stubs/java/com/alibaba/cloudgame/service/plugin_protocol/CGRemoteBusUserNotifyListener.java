// Stand-in for Alibaba cloud game SDK remote bus callback (com.alibaba.cloudgame.service.plugin_protocol.CGRemoteBusUserNotifyListener).
package com.alibaba.cloudgame.service.plugin_protocol;

public interface CGRemoteBusUserNotifyListener {
    void onUserNotify(CGRemteBusNotifyType type, String data, CGRemoteBusUserRespListener respListener);
}
