/*
 * Lazily creates one shared helper for the download_manager.db database at schema version 1 and
 * defines the download table that FileDownloadDao reads and writes; upgrades are left to the base
 * helper.
 */
package com.lordalia.stvgamesdk.plugin.framework.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

public class FileDownloadSQLiteHelper extends BaseSQLiteHelper {
    private static volatile FileDownloadSQLiteHelper mIns;
    private FileDownloadSQLiteHelper(Context context) {
        super(context, "download_manager.db", null, 1);
    }

    /**
     * Double-checked locking on the volatile field builds the helper once; the Context of the
     * first call is kept and later arguments are ignored.
     */
    public static FileDownloadSQLiteHelper getIns(Context context) {
        if (mIns == null) {
            synchronized (FileDownloadSQLiteHelper.class) {
                if (mIns == null) {
                    mIns = new FileDownloadSQLiteHelper(context);
                }
            }
        }
        return mIns;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Column order matters because FileDownloadDao inserts by position, passing null for _id.
        db.execSQL("create table download ('_id' integer primary key autoincrement, " +
                "'download_root_dir' varchar, " +
                "'download_file_name' varchar, " +
                "'download_full_path' varchar, " +
                "'download_url' varchar, " +
                "'is_download_complete' boolean, " +
                "'file_full_length' long, " +
                "'downloaded_content_length' long, " +
                "'last_modify_time' long)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        super.onUpgrade(db, oldVersion, newVersion);
    }
}
