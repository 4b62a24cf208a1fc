/*
 * Pairs an option's id with its text; both are strings, readable through getters only.
 */
package com.lordalia.stvgamesdk.plugin.bean;

import java.io.Serializable;

/**
 * One option of a questionnaire question.
 */
public class SoListBean implements Serializable {
    private String id;
    private String option;

    public String getId() {
        return id;
    }

    public String getOption() {
        return option;
    }
}
