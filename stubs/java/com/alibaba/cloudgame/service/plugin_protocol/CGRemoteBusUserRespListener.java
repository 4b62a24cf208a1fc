// Stand-in for Alibaba cloud game SDK remote bus reply callback (com.alibaba.cloudgame.service.plugin_protocol.CGRemoteBusUserRespListener).
package com.alibaba.cloudgame.service.plugin_protocol;

public interface CGRemoteBusUserRespListener {
}
