package com.lordalia.stvgamesdk.plugin.utils;

import java.util.ArrayList;
import java.util.List;

/**
 * Suggestions of completions.
 */
public class SortUtil {

    /**
     * The completions of name by the suffixes in data, name's own text up to the separator kept:
     * "ab@q" with {"163.com", "qq.com", "qq.cn"} gives ["ab@qq.com", "ab@qq.cn"]. A completion equal
     * to name itself comes first. Null when name has no separator.
     */
    public static List<String> getListString(String name, String[] data, String separator) {
        if (name == null || data == null || !name.contains(separator)) {
            return null;
        }
        int index = name.indexOf(separator) + separator.length();
        String head = name.substring(0, index);
        String typed = name.substring(index);
        List<String> list = new ArrayList<>();
        for (String suffix : data) {
            if (suffix == null) {
                continue;
            }
            suffix = suffix.trim();
            if (suffix.startsWith(separator)) {
                suffix = suffix.substring(separator.length());
            }
            if (suffix.isEmpty() || !suffix.startsWith(typed)) {
                continue;
            }
            String completion = head + suffix;
            if (completion.equals(name)) {
                list.add(0, completion);
            } else if (!list.contains(completion)) {
                list.add(completion);
            }
        }
        return list;
    }
}
