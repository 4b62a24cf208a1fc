// Stand-in for Alibaba cloud game SDK event listener (com.alibaba.cloudgame.service.protocol.CGPaaSListener).
package com.alibaba.cloudgame.service.protocol;

public interface CGPaaSListener {
    void onGameEvent(String group, String eventType, String eventCode, Object eventMessage, String level);
}
