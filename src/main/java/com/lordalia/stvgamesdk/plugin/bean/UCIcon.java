package com.lordalia.stvgamesdk.plugin.bean;

import java.io.Serializable;

/**
 * An avatar the user may pick; selected marks the current one.
 */
public class UCIcon implements Serializable {
    private String codeX;
    private String url;
    private boolean selected;

    public String getCodeX() {
        return codeX;
    }

    public String getUrl() {
        return url;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
