/*
 * Uses AES in CBC mode with PKCS7 padding and carries ciphertext as lowercase hex. The key must be
 * a valid AES length and the IV 16 bytes, otherwise cipher.init throws. Only decrypt calls
 * initialize to register Bouncy Castle.
 */
package com.renvemex.basic.utils.coder;

import java.security.Security;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import org.bouncycastle.jce.provider.BouncyCastleProvider;

/**
 * AES/CBC 加解密，密文以16进制字符串表示
 */
public class AESCoder {
    
    /**
     * AES 加密算法
     */
    private static final String KEY_ALGORITHM = "AES";
    /**
     * 默认的加密算法
     */
    private static final String DEFAULT_CIPHER_ALGORITHM = "AES/CBC/PKCS7Padding";

    private static final String CHAR_SET = "utf-8";

    public static boolean initialized;

    /**
     * 基于Aes加密算法的加密 
     *
     * @param code     要加密的字符串
     * @param mobile   手机号，用作密钥
     * @param initVect 加密初始向量
     * @return 加密后的16进制字符串
     * @throws Exception 加密失败时抛出
     */
    public static String encryptWithMobile(String code, String mobile, String initVect) throws Exception {
        String encryptStr = "";
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS7Padding");
        // The key, IV and plaintext are taken as UTF-8 bytes, so multibyte characters change the
        // key length.
        byte[] raw = mobile.getBytes(CHAR_SET);
        
        byte[] iv = initVect.getBytes(CHAR_SET);
        byte[] encrypted = code.getBytes(CHAR_SET);
        SecretKeySpec key = new SecretKeySpec(raw, "AES");
        IvParameterSpec ivSpec = new IvParameterSpec(iv);
        cipher.init(Cipher.ENCRYPT_MODE, key, ivSpec);
        
        encryptStr = byteArrayToHexString(cipher.doFinal(encrypted));
        return encryptStr;
    }

    /**
     * 解密16进制密文，失败时抛出 RuntimeException
     */
    public static String decrypt(String code, String key, String initVect) {

        initialize();

        try {
            byte[] encrypted = hexStringToByte(code);
            
            // These use the platform default charset, whereas encryptWithMobile uses UTF-8.
            byte[] raw = key.getBytes();
            byte[] iv = initVect.getBytes();
            
            Cipher cipher = Cipher.getInstance(DEFAULT_CIPHER_ALGORITHM);
            SecretKeySpec keySpec = new SecretKeySpec(raw, KEY_ALGORITHM);
            IvParameterSpec ivSpec = new IvParameterSpec(iv);
            
            cipher.init(Cipher.DECRYPT_MODE, keySpec, ivSpec);
            byte[] result = cipher.doFinal(encrypted);
            return new String(result, CHAR_SET);
        } catch (Exception ex) {
            // Checked failures such as a bad padding from a wrong key or IV come out as this
            // unchecked exception.
            throw new RuntimeException(ex);
        }
    }

    /**
     * 将二进制转换成16进制
     */
    public static String byteArrayToHexString(byte[] encrypted) {
        StringBuilder hexString = new StringBuilder();
        for (byte element : encrypted) {
            // Masking with 0xFF gives the unsigned value: -1 becomes 255, "ff", and 10 is padded
            // to "0a".
            int v = element & 0xFF;
            if (v < 16) {
                hexString.append("0");
            }
            hexString.append(Integer.toHexString(v));
        }
        return hexString.toString();
    }

    /**
     * 将小写16进制字符串转换为二进制
     */
    public static byte[] hexStringToByte(String hex) {
        // If the length is odd, the last character is ignored.
        int len = hex.length() / 2;
        byte[] result = new byte[len];
        char[] achar = hex.toCharArray();
        for (int i = 0; i < len; i++) {
            int pos = i * 2;
            result[i] = (byte) (charToByte(achar[pos]) << 4 | charToByte(achar[pos + 1]));
        }
        return result;

    }

    private static byte charToByte(char c) {
        // Uppercase or non-hex characters are not rejected. indexOf gives -1, whose set bits are
        // ORed in and silently produce a wrong byte.
        return (byte) "0123456789abcdef".indexOf(c);
    }

    public static void initialize() {
        // Once the flag is set, registration is skipped. Security.addProvider also ignores a
        // provider name that is already installed.
        if (initialized) return;

        Security.addProvider(new BouncyCastleProvider());
        initialized = true;
    }
}
