/*
 * Serializable message that pairs a package name with a list of SoNamesEntity items, each holding
 * one name string; both fields stay null until set.
 */
package com.lordalia.stvgamesdk.plugin.bean;

import java.io.Serializable;
import java.util.List;

/**
 * so库包
 */
public class SoLibsMessage implements Serializable {

    private String packgeName;

    public String getPackgeName() {
        return packgeName;
    }

    public void setPackgeName(String packgeName) {
        this.packgeName = packgeName;
    }

    public List<SoNamesEntity> getSoNames() {
        return soNames;
    }

    public void setSoNames(List<SoNamesEntity> soNames) {
        this.soNames = soNames;
    }

    private List<SoNamesEntity> soNames;

    /**
     * Static nested entry with a single name field, which can be created without an outer
     * SoLibsMessage instance.
     */
    public static class SoNamesEntity {
        private String name;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }
    }
}
