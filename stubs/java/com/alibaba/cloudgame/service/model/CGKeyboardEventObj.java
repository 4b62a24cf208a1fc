// Stand-in for Alibaba cloud game SDK key event (com.alibaba.cloudgame.service.model.CGKeyboardEventObj): a plain holder.
package com.alibaba.cloudgame.service.model;

public class CGKeyboardEventObj {
    public int keyCode;
    public int action;
    public long eventTimestamp;
}
