// Stand-in for Alibaba cloud game SDK remote bus notice kinds (com.alibaba.cloudgame.service.plugin_protocol.CGRemteBusNotifyType).
package com.alibaba.cloudgame.service.plugin_protocol;

public enum CGRemteBusNotifyType {
    AUTHORIZATE
}
