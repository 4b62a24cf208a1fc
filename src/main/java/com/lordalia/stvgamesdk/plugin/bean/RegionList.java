package com.lordalia.stvgamesdk.plugin.bean;

import java.io.Serializable;
import java.util.List;

/**
 * A province with its cities, as raw/address lists them: [{name, sub:[{name}]}].
 */
public class RegionList implements Serializable {
    private String name;
    private List<SubBean> sub;

    public String getName() {
        return name;
    }

    public List<SubBean> getSub() {
        return sub;
    }

    public static class SubBean implements Serializable {
        private String name;

        public String getName() {
            return name;
        }
    }
}
