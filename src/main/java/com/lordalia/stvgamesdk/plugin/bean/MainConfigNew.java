/*
 * Read-only description of one template: its key, display name, description, icon and link, with
 * the status and rank set by the server.
 */
package com.lordalia.stvgamesdk.plugin.bean;

import java.io.Serializable;

/**
 * One template of the online main config: status 1 is open, templateRank orders them.
 */
public class MainConfigNew implements Serializable {
    private String templateKey;
    private String templateName;
    private String templateDescription;
    /**
     * Int fields read 0 when absent, so an entry without a rank or status reads as rank 0 and as
     * not open.
     */
    private int templateRank;
    private int status;
    private String linkUrl;
    private String templateIconUrl;

    public int getStatus() {
        return status;
    }

    public int getTemplateRank() {
        return templateRank;
    }

    public String getTemplateName() {
        return templateName;
    }

    public String getTemplateDescription() {
        return templateDescription;
    }

    public String getLinkUrl() {
        return linkUrl;
    }

    public String getTemplateIconUrl() {
        return templateIconUrl;
    }

    public String getTemplateKey() {
        return templateKey;
    }
}
