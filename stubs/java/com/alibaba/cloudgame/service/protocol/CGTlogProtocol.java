// Stand-in for Alibaba cloud game SDK built-in log service key (com.alibaba.cloudgame.service.protocol.CGTlogProtocol).
package com.alibaba.cloudgame.service.protocol;

public interface CGTlogProtocol {
}
