/*
 * Holds a notice's id, title, content and read marker as private fields.
 */
package com.lordalia.stvgamesdk.plugin.bean;

import java.io.Serializable;

/**
 * One notice message.
 */
public class NoticeMessageBean implements Serializable {
    private String id;
    private String title;
    private String content;
    private int read;
}
