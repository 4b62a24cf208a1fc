package com.lordalia.stvgamesdk.plugin.framework.db.dao;

import android.util.Log;

import com.lordalia.stvgamesdk.plugin.framework.db.BaseSQLiteHelper;

import java.util.Hashtable;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * A table access object with an in-memory copy of the rows. When {@link #isCacheInMemory()} is
 * true the rows are loaded once, on the first use of the cache. Writes go through one background
 * thread per dao, so they run in the order they were made.
 *
 * @param <H> the database helper
 * @param <V> the row type
 * @param <K> the key of a row
 */
public abstract class BaseDao<H extends BaseSQLiteHelper, V, K> {
    private static final String TAG = "BaseDao";

    private final H mDbHelper;
    private final ExecutorService mDbWriter = Executors.newSingleThreadExecutor();
    private Hashtable<K, V> mMemoryCache;

    public BaseDao(H dbHelper) {
        mDbHelper = dbHelper;
    }

    public H getDbHelper() {
        return mDbHelper;
    }

    public synchronized Hashtable<K, V> getMemoryCache() {
        if (mMemoryCache == null) {
            mMemoryCache = isCacheInMemory() ? onCacheIntoMemory() : new Hashtable<K, V>();
        }
        return mMemoryCache;
    }

    /**
     * Runs the statement on the dao's write thread. A failing statement is logged and dropped.
     */
    protected void saveToDbInBackground(final String sql) {
        mDbWriter.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    mDbHelper.getWritableDatabase().execSQL(sql);
                } catch (Exception e) {
                    Log.e(TAG, "execSQL failed: " + sql, e);
                }
            }
        });
    }

    protected abstract Hashtable<K, V> onCacheIntoMemory();

    public abstract boolean isCacheInMemory();

    public abstract boolean insert(V value);

    public abstract boolean remove(K key);

    public abstract boolean update(K key, V value);

    public abstract V query(K key);

    public abstract List<V> queryAll();
}
