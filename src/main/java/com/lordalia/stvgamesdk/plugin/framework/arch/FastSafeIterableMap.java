/*
 * Adds a HashMap index from each key to its linked entry on top of SafeIterableMap, so get and
 * contains are hash lookups; putIfAbsent and remove keep the index and the base list in step.
 */
package com.lordalia.stvgamesdk.plugin.framework.arch;

import android.support.annotation.NonNull;

import java.util.HashMap;
import java.util.Map;

public class FastSafeIterableMap<K, V> extends SafeIterableMap<K, V> {
    private HashMap<K, Entry<K, V>> mHashMap = new HashMap<>();

    @Override
    protected Entry<K, V> get(K k) {
        return mHashMap.get(k);
    }

    @Override
    public V putIfAbsent(@NonNull K key, @NonNull V v) {
        Entry<K, V> current = get(key);
        if (current != null) {
            return current.mValue;
        }
        mHashMap.put(key, put(key, v));
        return null;
    }

    @Override
    public V remove(@NonNull K key) {
        V v = super.remove(key);
        mHashMap.remove(key);
        return v;
    }

    public boolean contains(K k) {
        return mHashMap.containsKey(k);
    }

    public Map.Entry<K, V> ceil(K k) {
        if (contains(k)) {
            // Returns the entry linked just before k's entry in the base list.
            return mHashMap.get(k).mPrevious;
        }
        return null;
    }
}
