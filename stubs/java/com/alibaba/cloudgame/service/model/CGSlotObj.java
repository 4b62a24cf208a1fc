// Stand-in for Alibaba cloud game SDK queue slot state (com.alibaba.cloudgame.service.model.CGSlotObj): a plain holder.
package com.alibaba.cloudgame.service.model;

public class CGSlotObj {
    public int slotstate;
}
