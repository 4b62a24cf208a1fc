package com.lordalia.stvgamesdk.plugin.bean;

/**
 * Public-field holder that pairs a tab's text with its textSize.
 */
public class TabModel {
    public String text;
    public int textSize;
}
