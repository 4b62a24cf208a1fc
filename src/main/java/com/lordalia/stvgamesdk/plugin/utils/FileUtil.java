package com.lordalia.stvgamesdk.plugin.utils;

import android.content.Context;
import android.os.Environment;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OutputStream;
import java.security.MessageDigest;

/**
 * Files of the plug-in: the saved accounts, assets and raw resources copied out, md5 of files,
 * logs on the SD card and the download folder of apks.
 */
public class FileUtil {
    /** Saved account names and passwords (an LRULinkedHashMap) of the account logins. */
    public static final String ACCOUNT_FILE_NAME = "xy_account_cache";
    /** Saved phone numbers and passwords (an LRULinkedHashMap) of the phone logins. */
    public static final String PHACCOUNT_FILE_NAME = "xy_phone_account_cache";

    /** How many accounts the saved maps keep, as their callers make them. */
    private static final int ACCOUNT_CAPACITY = 10;

    /**
     * The map saved under fileName in the app's files, or an empty one when nothing (readable) is
     * saved there, never null.
     */
    @SuppressWarnings("unchecked")
    public static LRULinkedHashMap<String, String> getObjectFromFile(Context context, String fileName) {
        File file = new File(context.getFilesDir(), fileName);
        if (file.exists()) {
            ObjectInputStream in = null;
            try {
                in = new ObjectInputStream(new FileInputStream(file));
                Object object = in.readObject();
                if (object instanceof LRULinkedHashMap) {
                    return (LRULinkedHashMap<String, String>) object;
                }
            } catch (Exception e) {
                LOG.e("FileUtil", "getObjectFromFile " + fileName + ": " + e);
            } finally {
                close(in);
            }
        }
        return new LRULinkedHashMap<>(ACCOUNT_CAPACITY);
    }

    public static void saveObjectToFile(Context context, Object object, String fileName) {
        ObjectOutputStream out = null;
        try {
            out = new ObjectOutputStream(new FileOutputStream(new File(context.getFilesDir(), fileName)));
            out.writeObject(object);
        } catch (IOException e) {
            LOG.e("FileUtil", "saveObjectToFile " + fileName + ": " + e);
        } finally {
            close(out);
        }
    }

    /** Copies the asset to destPath, creating its folder; a missing asset copies nothing. */
    public static void copyFileFromAssets(Context context, String assetName, String destPath) {
        InputStream in = null;
        try {
            in = context.getAssets().open(assetName);
            copy(in, new File(destPath));
        } catch (IOException e) {
            LOG.e("FileUtil", "copyFileFromAssets " + assetName + ": " + e);
        } finally {
            close(in);
        }
    }

    /** Copies the raw resource to dirPath/name. */
    public static void copyFilesFromRaw(Context context, int rawId, String name, String dirPath) {
        InputStream in = null;
        try {
            in = context.getResources().openRawResource(rawId);
            copy(in, new File(dirPath, name));
        } catch (Exception e) {
            LOG.e("FileUtil", "copyFilesFromRaw " + name + ": " + e);
        } finally {
            close(in);
        }
    }

    public static String getFileMD5ToString(String filePath) {
        return filePath == null ? null : getFileMD5ToString(new File(filePath));
    }

    /** The md5 of the file's bytes as lower-case hex, or null when it cannot be read. */
    public static String getFileMD5ToString(File file) {
        if (file == null || !file.isFile()) {
            return null;
        }
        InputStream in = null;
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            in = new FileInputStream(file);
            byte[] buffer = new byte[8192];
            int read;
            while ((read = in.read(buffer)) != -1) {
                digest.update(buffer, 0, read);
            }
            StringBuilder hex = new StringBuilder();
            for (byte b : digest.digest()) {
                hex.append(String.format("%02x", b & 0xff));
            }
            return hex.toString();
        } catch (Exception e) {
            LOG.e("FileUtil", "getFileMD5ToString " + file + ": " + e);
            return null;
        } finally {
            close(in);
        }
    }

    /** Writes content to xiaoy/log/fileName on the external storage. */
    public static void saveToSDCard(String fileName, String content) {
        File dir = new File(Environment.getExternalStorageDirectory(), "xiaoy/log");
        OutputStream out = null;
        try {
            if (!dir.exists()) {
                dir.mkdirs();
            }
            out = new FileOutputStream(new File(dir, fileName));
            out.write(content.getBytes("UTF-8"));
        } catch (IOException e) {
            LOG.e("FileUtil", "saveToSDCard " + fileName + ": " + e);
        } finally {
            close(out);
        }
    }

    /** Deletes a file, or a folder with everything in it. */
    public static boolean delete(File file) {
        if (file == null || !file.exists()) {
            return false;
        }
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                delete(child);
            }
        }
        return file.delete();
    }

    /** The folder downloaded apks go to, files/xiaoy/sdk/download/apks, made when missing. */
    public static String getAPKRootDir(Context context) {
        File dir = new File(context.getFilesDir(), "xiaoy/sdk/download/apks");
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir.getAbsolutePath();
    }

    private static void copy(InputStream in, File dest) throws IOException {
        File parent = dest.getParentFile();
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        OutputStream out = new FileOutputStream(dest);
        try {
            byte[] buffer = new byte[8192];
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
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
