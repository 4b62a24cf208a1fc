/*
 * Persists download records in the download table and mirrors them in an in-memory Hashtable keyed
 * by download URL. onCacheIntoMemory loads every row into that table; query and queryAll read only
 * the cache, never the database. insert, update and remove change the cache first and then pass a
 * built SQL string to saveToDbInBackground, so reads see a change before the database holds it.
 * Text values go through DatabaseUtils.sqlEscapeString, which quotes them and doubles embedded
 * single quotes.
 */
package com.lordalia.stvgamesdk.plugin.framework.db.dao;

import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;

import com.lordalia.stvgamesdk.plugin.framework.db.FileDownloadSQLiteHelper;
import com.lordalia.stvgamesdk.plugin.framework.model.DownloadInformation;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class FileDownloadDao extends BaseDao<FileDownloadSQLiteHelper, DownloadInformation, String> {
    private static final String TABLE_NAME = "download";
    private static final String DOWNLOAD_ROOT_DIR = "download_root_dir";
    private static final String DOWNLOAD_FILE_NAME = "download_file_name";
    private static final String DOWNLOAD_FULL_PATH = "download_full_path";
    private static final String DOWNLOAD_URL = "download_url";
    private static final String IS_DOWNLOAD_COMPLETE = "is_download_complete";
    private static final String FILE_FULL_LENGTH = "file_full_length";
    private static final String DOWNLOADED_CONTENT_LENGTH = "downloaded_content_length";
    private static final String LAST_MODIFY_TIME = "last_modify_time";

    /**
     * One shared DAO; getIns hands the helper the application context so the singleton does not
     * keep a shorter-lived Context alive.
     */
    private static FileDownloadDao mIns;
    public static FileDownloadDao getIns(Context context) {
        if (mIns == null) {
            synchronized (FileDownloadDao.class) {
                if (mIns == null) {
                    mIns = new FileDownloadDao(FileDownloadSQLiteHelper.getIns(context.getApplicationContext()));
                }
            }
        }
        return mIns;
    }

    private FileDownloadDao(FileDownloadSQLiteHelper dbHelper) {
        super(dbHelper);
    }

    @Override
    protected Hashtable<String, DownloadInformation> onCacheIntoMemory() {
        SQLiteDatabase db = getDbHelper().getReadableDatabase();
        Cursor cursor = db.rawQuery("select * from download", null);
        Hashtable<String, DownloadInformation> cache = new Hashtable<>();
        if (cursor != null) {
            while (cursor.moveToNext()) {
                String downloadRootDir = cursor.getString(cursor.getColumnIndex(DOWNLOAD_ROOT_DIR));
                String downloadFileName = cursor.getString(cursor.getColumnIndex(DOWNLOAD_FILE_NAME));
                String downloadFullPath = cursor.getString(cursor.getColumnIndex(DOWNLOAD_FULL_PATH));
                String downloadUrl = cursor.getString(cursor.getColumnIndex(DOWNLOAD_URL));
                // insert stores 1 and update stores the text 'true'; both count as complete. Any
                // other stored text reads as false.
                String downloadComplete = cursor.getString(cursor.getColumnIndex(IS_DOWNLOAD_COMPLETE));
                boolean isDownloadComplete = downloadComplete.equalsIgnoreCase("1") || downloadComplete.equalsIgnoreCase("true");
                long fileFullLength = cursor.getLong(cursor.getColumnIndex(FILE_FULL_LENGTH));
                long downloadedContentLength = cursor.getLong(cursor.getColumnIndex(DOWNLOADED_CONTENT_LENGTH));
                long lastModifyTime = cursor.getLong(cursor.getColumnIndex(LAST_MODIFY_TIME));
                DownloadInformation info = new DownloadInformation();
                info.setDownloadRootDir(downloadRootDir);
                info.setDownloadFileName(downloadFileName);
                info.setDownloadFullPath(downloadFullPath);
                info.setDownloadUrl(downloadUrl);
                info.setDownloadComplete(isDownloadComplete);
                info.setFileFullLength(fileFullLength);
                info.setDownloadedContentLength(downloadedContentLength);
                info.setLastModifyTime(lastModifyTime);
                // Hashtable throws NullPointerException on a null key, so every row needs a
                // download_url.
                cache.put(downloadUrl, info);
            }
            cursor.close();
        }
        return cache;
    }

    @Override
    public boolean isCacheInMemory() {
        // Always true, since query and queryAll depend entirely on the memory cache.
        return true;
    }

    @Override
    public boolean insert(DownloadInformation value) {
        // Values are positional and must follow onCreate's column order; null for _id lets
        // autoincrement assign it. String.valueOf turns a null field into the text null, so a null
        // root dir is stored as 'null' and reads back as the string "null".
        String insertSql = "insert into download values (null, " +
                DatabaseUtils.sqlEscapeString(String.valueOf(value.getDownloadRootDir())) + ", " +
                DatabaseUtils.sqlEscapeString(String.valueOf(value.getDownloadFileName())) + ", " +
                DatabaseUtils.sqlEscapeString(String.valueOf(value.getDownloadFullPath())) + ", " +
                DatabaseUtils.sqlEscapeString(String.valueOf(value.getDownloadUrl())) + ", " +
                value.isDownloadComplete() + ", " +
                value.getFileFullLength() + ", " +
                value.getDownloadedContentLength() + ", " +
                value.getLastModifyTime() +
                ")";
        // Inserting the same URL twice replaces the cached entry but leaves two rows; the next
        // load keeps whichever row it reads last.
        getMemoryCache().put(value.getDownloadUrl(), value);
        saveToDbInBackground(insertSql);
        // Always reports success, because the database write has only been queued.
        return true;
    }

    @Override
    public boolean remove(String key) {
        String deleteSql = "delete from download " + "where download_url=" + DatabaseUtils.sqlEscapeString(key);
        Hashtable<String, DownloadInformation> cache = getMemoryCache();
        // The delete is issued whether or not the key was cached, so rows that are missing from
        // the cache are still removed.
        if (cache.containsKey(key)) {
            cache.remove(key);
        }
        saveToDbInBackground(deleteSql);
        return true;
    }

    @Override
    public boolean update(String key, DownloadInformation value) {
        // Rows are matched on key, and download_url itself is never rewritten. A value whose
        // getDownloadUrl differs from key is therefore stored under key in both the table and the
        // cache.
        String updateSql = "update download set " +
                "download_root_dir=" + DatabaseUtils.sqlEscapeString(String.valueOf(value.getDownloadRootDir())) + ", " +
                "download_file_name=" + DatabaseUtils.sqlEscapeString(String.valueOf(value.getDownloadFileName())) + ", " +
                "download_full_path=" + DatabaseUtils.sqlEscapeString(String.valueOf(value.getDownloadFullPath())) + ", " +
                "is_download_complete='" + value.isDownloadComplete() + "', " +
                "file_full_length=' " + value.getFileFullLength() + " ', " +
                "downloaded_content_length='" + value.getDownloadedContentLength() + "', " +
                "last_modify_time='" + value.getLastModifyTime() + "' " +
                "where download_url=" + DatabaseUtils.sqlEscapeString(key);
        // The cache is keyed by key, not by value.getDownloadUrl, so it matches the row's where
        // clause.
        getMemoryCache().put(key, value);
        saveToDbInBackground(updateSql);
        return true;
    }

    @Override
    public DownloadInformation query(String key) {
        // Returns null for an unknown URL; the database is not consulted.
        return getMemoryCache().get(key);
    }

    @Override
    public List<DownloadInformation> queryAll() {
        // Copies the values into a new list, so callers can change the list without touching the
        // cache. The order follows Hashtable iteration, not insertion.
        Hashtable<String, DownloadInformation> cache = getMemoryCache();
        List<DownloadInformation> ret = new ArrayList<>();
        Iterator<Map.Entry<String, DownloadInformation>> iterator = cache.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry<String, DownloadInformation> entry = iterator.next();
            ret.add(entry.getValue());
        }
        return ret;
    }
}
