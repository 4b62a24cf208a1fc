package com.lordalia.stvgamesdk.plugin.cloud;

import android.util.Base64;

import com.lordalia.stvgamesdk.plugin.utils.LOG;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Files as Base64 text for the stream/cloud protocol, and back.
 */
public class FileUtil {
    private static final String TAG = "cloudFileUtil";

    /**
     * The whole file as Base64 without line breaks, whatever its size; "" when it is missing or
     * unreadable.
     */
    public static String fileToBase64NoLimit(String path) {
        File file = new File(path);
        if (!file.isFile()) {
            return "";
        }
        InputStream in = null;
        try {
            in = new FileInputStream(file);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int len;
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
            return Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP);
        } catch (IOException e) {
            LOG.e(TAG, "fileToBase64 " + path + ": " + e.getMessage());
            return "";
        } finally {
            close(in);
        }
    }

    /**
     * Writes the decoded Base64 text to dir/fileName, creating dir when missing; append adds to an
     * existing file instead of replacing it. Returns false when decoding or writing fails.
     */
    public static boolean base64ToFile(String dir, String base64, String fileName, boolean append) {
        OutputStream out = null;
        try {
            byte[] bytes = Base64.decode(base64, Base64.DEFAULT);
            File parent = new File(dir);
            if (!parent.exists()) {
                parent.mkdirs();
            }
            out = new FileOutputStream(new File(parent, fileName), append);
            out.write(bytes);
            out.flush();
            return true;
        } catch (IOException | IllegalArgumentException e) {
            LOG.e(TAG, "base64ToFile " + fileName + ": " + e.getMessage());
            return false;
        } finally {
            close(out);
        }
    }

    private static void close(java.io.Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException ignored) {
            }
        }
    }
}
