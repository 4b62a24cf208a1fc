package com.lordalia.stvgamesdk.plugin.cloud;

import java.util.List;

/**
 * What the cloud side backs up to the stream side: whole files by absolute path, and single
 * SharedPreferences values.
 */
public class CloudFileConfig {
    private List<String> filePath;
    private List<SpBean> sp;

    public List<String> getFilePath() {
        return filePath;
    }

    public List<SpBean> getSp() {
        return sp;
    }

    /**
     * One SharedPreferences value: the file name, the key, its type ("boolean", "String", "int",
     * "float", "long") and the default used when the key is absent.
     */
    public static class SpBean {
        private String name;
        private String key;
        private String valueType;
        private String defaultValue;

        public String getName() {
            return name;
        }

        public String getKey() {
            return key;
        }

        public String getValueType() {
            return valueType;
        }

        public String getDefaultValue() {
            return defaultValue;
        }
    }
}
