/*
 * Produces lowercase 32-character hex MD5 digests of strings and of file contents. Strings can be
 * prefixed with a key or hashed repeatedly. Null or empty input and failures give an empty string
 * instead of an exception.
 */
package com.renvemex.basic.utils.coder;

import android.text.TextUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class MD5Coder {
    /**
     * A null key is concatenated as the text "null".
     */
    public static String encode(String key, String info) {
        return encode(key + info);
    }

    public static String encode(String info) {
        if (TextUtils.isEmpty(info)) return "";

        String result = "";
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            // getBytes uses the platform default charset, so non-ASCII input can hash differently
            // across platforms.
            byte[] encryption = digest.digest(info.getBytes());

            StringBuilder stringBuilder = new StringBuilder();
            for (byte temp : encryption) {
                String hex = Integer.toHexString(temp & 0XFF);
                // toHexString drops the leading zero, so 0x0a would give "a" without padding.
                if (hex.length() == 1) {
                    hex = '0' + hex;
                }
                stringBuilder.append(hex);
            }

            result = stringBuilder.toString();
        } catch (NoSuchAlgorithmException e) {
            // MD5 unavailable: fall back to the empty result
        }
        return result;
    }

    public static String encode(String string, final int count) {
        if (TextUtils.isEmpty(string)) return "";

        // A count of 3 hashes the string, then hashes that hex result twice more.
        if (count <= 1) return encode(string);

        String result = encode(string);
        for (int i = 0; i < (count - 1); i++) {
            result = encode(result);
        }
        return result;
    }

    public static String encode2(String string) {
        return encode(string, 2);
    }

    public static String encode(File file) {
        // Directories and missing files fall through to the empty string.
        if (file != null && file.isFile() && file.exists()) {
            MessageDigest digest = null;
            FileInputStream in = null;
            byte buffer[] = new byte[8192];
            int len;
            try {
                digest = MessageDigest.getInstance("MD5");
                in = new FileInputStream(file);
                // The file is read in 8 KB chunks so it is never fully in memory, and the finally
                // block closes the stream whether or not reading fails.
                while ((len = in.read(buffer)) != -1) {
                    digest.update(buffer, 0, len);
                }

                StringBuilder stringBuilder = new StringBuilder();
                for (byte temp : digest.digest()) {
                    String hex = Integer.toHexString(temp & 0XFF);
                    if (hex.length() == 1) {
                        hex = '0' + hex;
                    }
                    stringBuilder.append(hex);
                }
                return stringBuilder.toString();
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (in != null) {
                    try {
                        in.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        return "";
    }
}
