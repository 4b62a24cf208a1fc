/*
 * Groups a list of notices with haveUnRead and read counters as public fields that are read and
 * written directly.
 */
package com.lordalia.stvgamesdk.plugin.bean;

import java.util.List;

public class NoticeMessageResult {
    public int haveUnRead;
    public int read;
    public List<NoticeMessageBean> list;
}
