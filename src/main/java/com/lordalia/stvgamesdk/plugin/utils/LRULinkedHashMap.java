package com.lordalia.stvgamesdk.plugin.utils;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 缓存工具类 *基于LinkedHashMap 结合 LRU(最近最少使用原则)原理所实现
 * 当创建该类实例时传入初始缓存容量 ,如容量小于传进的值那就将之前存入的值删除插入新的值
 */
public class LRULinkedHashMap<K, V> extends LinkedHashMap<K, V> {

    private static final float DEFAULT_LOAD_FACTOR = 0.75f;

    private final int maxCapacity;

    public LRULinkedHashMap(int maxCapacity) {
        // True keeps access order, so get() refreshes an entry and the least recently used
        // entry is evicted first.
        super(maxCapacity, DEFAULT_LOAD_FACTOR, true);
        this.maxCapacity = maxCapacity;
    }

    /**
     * 当插入元素时 put()实际会调用此函数（在LinkedHashMap源码里没有实现 默认返回false 留给调用方自己实现是否要删元素和何时删元素）
     */
    @Override
    protected boolean removeEldestEntry(Map.Entry<K, V> eldest) {
        // With maxCapacity 3, the fourth put evicts the first entry.
        return size() > maxCapacity;
    }
}
