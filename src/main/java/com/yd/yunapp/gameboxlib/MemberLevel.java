package com.yd.yunapp.gameboxlib;

/**
 * Member level of the player; the queue requests send its ordinal as "memberLevel".
 */
public enum MemberLevel {
    NORMAL,
    VIP,
    SVIP
}
