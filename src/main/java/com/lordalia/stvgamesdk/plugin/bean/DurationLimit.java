package com.lordalia.stvgamesdk.plugin.bean;

/**
 * 云游戏接口时长
 *
 */

public class DurationLimit {

}
