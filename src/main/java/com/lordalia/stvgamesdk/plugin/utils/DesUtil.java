package com.lordalia.stvgamesdk.plugin.utils;

import java.security.Key;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

/**
 * DES (ECB, PKCS5 padding) of texts carried as hex, such as the account content of a sync QR code.
 */
public class DesUtil {
    private static final String DEFAULT_KEY = "stvgamesdk";

    private final Cipher decryptCipher;

    public DesUtil() throws Exception {
        Key secretKey = SecretKeyFactory.getInstance("DES").generateSecret(new DESKeySpec(DEFAULT_KEY.getBytes("UTF-8")));
        decryptCipher = Cipher.getInstance("DES/ECB/PKCS5Padding");
        decryptCipher.init(Cipher.DECRYPT_MODE, secretKey);
    }

    /** The UTF-8 text of DES-encrypted bytes given as hex; throws when it is not such a text. */
    public String decrypt(String hex) throws Exception {
        if (hex.length() % 2 != 0) {
            throw new IllegalArgumentException("odd hex length");
        }
        byte[] bytes = new byte[hex.length() / 2];
        for (int i = 0; i < bytes.length; i++) {
            bytes[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
        }
        return new String(decryptCipher.doFinal(bytes), "UTF-8");
    }
}
