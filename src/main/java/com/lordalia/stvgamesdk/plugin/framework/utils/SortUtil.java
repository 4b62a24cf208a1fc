package com.lordalia.stvgamesdk.plugin.framework.utils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Sorting helpers.
 */
public class SortUtil {

    /**
     * Returns a new map whose iteration order follows the comparator on the entries. The input map
     * is not changed.
     */
    public static <K, V> Map<K, V> sortMapByValue(Map<K, V> map, Comparator<Map.Entry<K, V>> comparator) {
        Map<K, V> sorted = new LinkedHashMap<>();
        if (map == null || map.isEmpty()) {
            return sorted;
        }
        List<Map.Entry<K, V>> entries = new ArrayList<>(map.entrySet());
        Collections.sort(entries, comparator);
        for (Map.Entry<K, V> entry : entries) {
            sorted.put(entry.getKey(), entry.getValue());
        }
        return sorted;
    }
}
