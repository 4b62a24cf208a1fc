package com.lordalia.stvgamesdk.plugin.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.content.res.AssetManager;
import android.text.TextUtils;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.Key;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.UUID;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public class Encrypt {

    public static InputStream desDecryptAssetsImage(Context context, String fileName, String key) {
        try {
            AssetManager assetManager = context.getAssets();

            InputStream is = null;

            String md5Name = "";
            if (fileName.endsWith(".png") || fileName.endsWith(".jpg")) {
                // 使用MD5来作为文件名称
                md5Name = encryptToMD5(fileName);
            }
            try {
                is = assetManager.open(md5Name);
            } catch (Exception e) {
                if (fileName.endsWith(".png")) {
                    fileName = fileName.replace(".png", ".jpg");
                } else if (fileName.endsWith(".jpg")) {
                    fileName = fileName.replace(".jpg", ".png");
                }
                try {
                    is = assetManager.open(fileName);
                } catch (Exception e1) {
                    e1.printStackTrace();
                }

            }

            if (is != null) {
                return desDecryptInputStream(is, key);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }

    public static byte[] encryptFile(File file, String key) throws Exception {
        FileInputStream is = new FileInputStream(file);

        ByteArrayOutputStream baos = new ByteArrayOutputStream();

        byte[] buffer = new byte[1024];

        int len = 0;

        while ((len = is.read(buffer)) >= 0) {
            baos.write(buffer, 0, len);
        }

        byte[] bytes = baos.toByteArray();

        baos.close();

        is.close();


        return encryptByte(bytes, key);

    }

    public static byte[] encryptByte(byte[] bytes, String key) throws Exception {
        Key k = getKey(key);
        Cipher cipher = Cipher.getInstance("DES");
        cipher.init(Cipher.ENCRYPT_MODE, k);
        return cipher.doFinal(bytes);
    }

    private static InputStream desDecryptInputStream(InputStream byteGennerator, String key) {
        ByteArrayOutputStream baos = null;
        ByteArrayInputStream bais = null;
        try {
            baos = new ByteArrayOutputStream();
            byte[] buffer = new byte[1024];

            int len = 0;


            while ((len = byteGennerator.read(buffer)) >= 0) {
                baos.write(buffer, 0, len);
            }

            byte[] bytes = baos.toByteArray();

            bytes = desDecrypt(bytes, key);

            bais = new ByteArrayInputStream(bytes);

            return bais;

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                if (byteGennerator != null) {
                    byteGennerator.close();
                }
                if (baos != null) {
                    baos.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    private static Key getKey(String strKey) throws Exception {

        byte[] arrBTmp = strKey.getBytes();
        byte[] arrB = new byte[8];
        for (int i = 0; i < arrBTmp.length && i < arrB.length; i++) {
            arrB[i] = arrBTmp[i];
        }
        Key key = new javax.crypto.spec.SecretKeySpec(arrB, "DES");

        return key;
    }

    public static byte[] desDecrypt(byte[] arrB, String sKey) throws Exception {
        Key key = getKey(sKey);
        Cipher cipher = Cipher.getInstance("DES");
        cipher.init(Cipher.DECRYPT_MODE, key);
        return cipher.doFinal(arrB);
    }

    public static String encryptToMD5(final String info) {
        if (TextUtils.isEmpty(info)) {
            return null;
        }
        byte[] digesta = null;
        try {
            MessageDigest alga = MessageDigest.getInstance("MD5");
            alga.update(info.getBytes());
            digesta = alga.digest();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        return toHexString(digesta);
    }

    /**
     * 随机生成唯一的UUID，把中间的"-"去掉，只生成16位的
     */
    public static String getUUID16() {
        String randomUUID = UUID.randomUUID().toString();
        char[] chars = new char[16];
        int p = 0;

        for (int i = randomUUID.length() / 2; i > 0; i--) {
            char c = randomUUID.charAt(i - 1);
            if (c != '-') {
                chars[p++] = c;
            }
        }
        return String.valueOf(chars);
    }

    /**
     * 把字节数组转换成16进制字符串
     */
    public static String toHexString(byte[] bytes) {

        StringBuffer md5str = new StringBuffer();

        //把数组每一字节换成16进制连成md5字符串
        int digital;
        for (int i = 0; i < bytes.length; i++) {

            digital = bytes[i] & 0xff;

            String hexStr = Integer.toHexString(digital);

            if (hexStr.length() < 2) {
                hexStr = "0" + hexStr;
            }

            md5str.append(hexStr);
        }
        return md5str.toString();
    }

    /**
     * 用签名的MD5作为密钥加密字符串
     */
    public static String encryptString(Context context, String info) throws Exception {
        byte[] bytes = encryptByte(info.getBytes(), getSignaturesMD5(context));
        return new String(Base64Coder.encode(bytes));
    }

    /**
     * 获取签名的MD5
     */
    public static String getSignaturesMD5(Context context) {
        try {
            PackageManager pm = context.getPackageManager();
            PackageInfo info = pm.getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES);
            if (info != null) {
                Signature[] sigs = info.signatures;
                if (sigs != null) {
                    StringBuffer buffer = new StringBuffer();
                    for (int i = 0; i < sigs.length; i++)
                        buffer.append(sigs[i]);
                    return encryptToMD5(buffer.toString());
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

}
