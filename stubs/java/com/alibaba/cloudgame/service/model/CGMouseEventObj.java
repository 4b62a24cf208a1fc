// Stand-in for Alibaba cloud game SDK mouse event (com.alibaba.cloudgame.service.model.CGMouseEventObj): a plain holder.
package com.alibaba.cloudgame.service.model;

public class CGMouseEventObj {
    public int action;
    public int event;
    public int xValue;
    public int yValue;
}
