package com.lordalia.stvgamesdk.plugin.bean;

/**
 * 我的福利Json数据实体类
 */

public class WelfareBean {
}
