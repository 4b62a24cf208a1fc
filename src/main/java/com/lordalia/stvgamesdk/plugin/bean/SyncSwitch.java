/*
 * Decides whether a feature switch applies to a channel, using a status string plus a channel list
 * and an ignore list parsed from JSON. getSyncSwich builds an instance from the online config
 * entry under SYNC_SWITCH, and getSwichByJson builds one from a given string. isOpen then tests a
 * channel, by default Launcher.mChannel. The static isAllow and isIgnore helpers test a bare list
 * against the current channel or the all marker.
 */
package com.lordalia.stvgamesdk.plugin.bean;

import com.lordalia.stvgamesdk.plugin.Launcher;
import com.lordalia.stvgamesdk.plugin.utils.GsonUtil;
import com.lordalia.stvgamesdk.plugin.utils.LOG;
import com.lordalia.stvgamesdk.plugin.utils.OnlineConfigHelper;

import java.util.List;

public class SyncSwitch {

    public static final String CHANNEL_ALL = "all";
    public static final String SYNC_SWITCH = "syncSwitch";
    public static final String OPEN = "open";    //打开
    public static final String CLOSE = "close";    //关闭

    private String status;    //状态 open 开  close 关, 其他值不限制
    private List<String> channels;

    private List<String> ignoreChannels;

    public SyncSwitch() {
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public List<String> getChannels() {
        return channels;
    }

    public void setChannels(List<String> channels) {
        this.channels = channels;
    }

    public List<String> getIgnoreChannels() {
        return ignoreChannels;
    }

    public void setIgnoreChannels(List<String> ignoreChannels) {
        this.ignoreChannels = ignoreChannels;
    }

    public boolean isOpen() {
        return isOpen(Launcher.mChannel);
    }

    /**
     * 获取当前是开启的
     *
     * @return
     */
    public boolean isOpen(String channel) {
        // A null channels list means there is no rule, so the result is true even when the channel
        // is in ignoreChannels.
        if (null == channels) {
            return true;
        }

        /*
            优先处理忽略的渠道
         */
        if (null != ignoreChannels && ignoreChannels.contains(channel)) {
            return false;
        }


        /*
            根据开关的状态判断处理方式
         */
        LOG.i("syncSwitch", "channel = " + channel + ", status = " + status + ", channel = " + channels.toString());
        // With status open, only listed channels, or every channel when the list holds all, pass.
        // With close, every channel passes except the listed ones, and all blocks every channel.
        // Example: status close with channels [a] gives true for channel b and false for channel
        // a.
        if (OPEN.equals(status)) {//开
            return channels.contains(CHANNEL_ALL) || channels.contains(channel);
        } else if (CLOSE.equals(status)) {
            return !channels.contains(CHANNEL_ALL) && !channels.contains(channel);
        }

        // Any other status, including null, leaves the switch on.
        return true;
    }

    /**
     * 获取处理开关信息
     *
     * @return
     */
    public static SyncSwitch getSyncSwich() {
        String switchStr = OnlineConfigHelper.getInstance().getOnlineConfigParams(SYNC_SWITCH);
        LOG.i(SYNC_SWITCH, "getSyncSwich swich = " + switchStr);
        return GsonUtil.parseJsonToBean(switchStr, SyncSwitch.class);
    }

    public static SyncSwitch getSwichByJson(String json) {
        return GsonUtil.parseJsonToBean(json, SyncSwitch.class);
    }

    /**
     * True only for a non-null list that holds Launcher.mChannel or the all marker; a null list
     * gives false.
     */
    public static boolean isAllow(List<String> channels) {
        return null != channels && (channels.contains(Launcher.mChannel) || channels.contains(SyncSwitch.CHANNEL_ALL));
    }

    /**
     * Uses the same membership test as isAllow, so an ignore list that holds all matches every
     * channel.
     */
    public static boolean isIgnore(List<String> channels) {
        return null != channels && (channels.contains(Launcher.mChannel) || channels.contains(SyncSwitch.CHANNEL_ALL));
    }

    @Override
    public String toString() {
        return "SyncSwitch{" +
                "status='" + status + '\'' +
                ", channels=" + channels +
                '}';
    }

    /**
     * Sample run: under status open the channels hold neither all nor haixin, so this prints
     * false.
     */
    public static void main(String[] args) {
        String json = "{\"status\":\"open\",\"channels\":[\"test\",\"xiaoy\"]}";
        SyncSwitch syncSwitch = GsonUtil.parseJsonToBean(json, SyncSwitch.class);
        System.out.println(syncSwitch.isOpen("haixin"));
    }
}
