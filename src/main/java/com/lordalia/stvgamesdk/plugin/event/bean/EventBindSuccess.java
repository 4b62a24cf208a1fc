package com.lordalia.stvgamesdk.plugin.event.bean;

/**
 * 绑定成功事件
 */
public class EventBindSuccess {

}
