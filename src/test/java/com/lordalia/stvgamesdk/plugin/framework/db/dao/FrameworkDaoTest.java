/*
 * Tests that FileDownloadDao stores a DownloadInformation in the database that
 * FileDownloadSQLiteHelper opens and reads it back. insert() returns true, but the row is written
 * later, so the test polls the helper's download table for a count. It then loads every record
 * through onCacheIntoMemory(), looks the record up by its download URL, and compares the fields.
 * Last, it updates the same URL with the same data and checks that the record is still complete
 * after the update has had time to land.
 */
package com.lordalia.stvgamesdk.plugin.framework.db.dao;

import android.database.Cursor;

import com.lordalia.stvgamesdk.plugin.framework.db.FileDownloadSQLiteHelper;
import com.lordalia.stvgamesdk.plugin.framework.model.DownloadInformation;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Hashtable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** A download record written by FileDownloadDao reads back from the table the helper creates. */
@RunWith(RobolectricTestRunner.class)
public class FrameworkDaoTest {

    @Test
    public void insertedRecordReadsBackFromTheDatabase() throws Exception {
        FileDownloadDao dao = FileDownloadDao.getIns(RuntimeEnvironment.getApplication());
        DownloadInformation info = new DownloadInformation();
        info.setDownloadRootDir("/data/apks");
        info.setDownloadFileName("game.apk");
        info.setDownloadFullPath("/data/apks/game.apk");
        info.setDownloadUrl("http://127.0.0.1/game.apk");
        info.setDownloadComplete(true);
        info.setFileFullLength(2048L);
        info.setDownloadedContentLength(2048L);
        info.setLastModifyTime(1700000000000L);
        assertTrue(dao.insert(info));

        // The row is written on the dao's background thread.
        FileDownloadSQLiteHelper helper = FileDownloadSQLiteHelper.getIns(RuntimeEnvironment.getApplication());
        int rows = 0;
        // At most 100 reads spaced 20 ms apart, about 2 seconds, before the assertion reports a
        // missing row.
        for (int i = 0; i < 100 && rows == 0; i++) {
            Cursor c = helper.getReadableDatabase().rawQuery("select count(*) from download", null);
            c.moveToFirst();
            rows = c.getInt(0);
            c.close();
            if (rows == 0) {
                Thread.sleep(20);
            }
        }
        assertEquals(1, rows);

        // onCacheIntoMemory() builds a Hashtable keyed by download URL, so the record is fetched
        // with the URL it was inserted with.
        Hashtable<String, DownloadInformation> fromDb = dao.onCacheIntoMemory();
        DownloadInformation back = fromDb.get("http://127.0.0.1/game.apk");
        assertEquals("game.apk", back.getDownloadFileName());
        assertEquals("/data/apks/game.apk", back.getDownloadFullPath());
        assertTrue(back.isDownloadComplete());
        assertEquals(2048L, back.getFileFullLength());
        assertEquals(1700000000000L, back.getLastModifyTime());

        // An update of the finished download keeps it complete when read back.
        dao.update("http://127.0.0.1/game.apk", info);
        // The loop leaves early only if the re-read record has lost its complete flag, so a
        // passing run waits all 100 rounds (about 2 seconds) for the asynchronous update to take
        // effect.
        for (int i = 0; i < 100 && back.isDownloadComplete(); i++) {
            Thread.sleep(20);
            back = dao.onCacheIntoMemory().get("http://127.0.0.1/game.apk");
        }
        assertTrue(back.isDownloadComplete());
    }
}
