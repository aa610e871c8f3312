/*
 * Encrypts and decrypts byte arrays with AES through the JCE Cipher, either using the given key
 * bytes directly or using a key taken from the SHA-256 digest of those bytes. The one-argument
 * overloads read the static settings (mode, key, IV, key size, Base64 flag), which the setters
 * change for every later call, so setKey must be called before those overloads are used.
 * Encryption optionally Base64-encodes its output and decryption optionally Base64-decodes its
 * input. When the mode contains "NoPadding", fixNoPadding fills the plaintext with zero bytes
 * before encryption and cutPadding strips trailing zeros after decryption.
 */
package com.calnenix.android.storesecretary.rsa;

import android.util.Base64;

import java.security.MessageDigest;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES加密及解密工具：支持由密钥摘要派生密钥与自定义密钥两种方式，可选Base64编解码。
 * 模式为NoPadding时，明文以0字节补齐到分组长度，解密后截去补齐部分。
 */
public final class AESProvider {

    private static final String ALGORITHM = "AES";
    /**
     * Only the digest-derived overloads read this value, in bits; 128 keeps the first 16 of the 32
     * digest bytes.
     */
    private static int KEYSIZE = 128;
    /**
     * Appended after "AES/" to form the transformation, so the default requests
     * "AES/CBC/PKCS7Padding"; the "NoPadding" substring check in every method also reads this
     * value.
     */
    private static String MODE = "CBC/PKCS7Padding";
    /**
     * Both static byte arrays start null; when IV stays null, the cipher is initialised without an
     * IvParameterSpec.
     */
    private static byte[] KEY;
    private static byte[] IV;
    /**
     * Controls whether the short overloads Base64-encode ciphertext on encryption and expect
     * Base64 input on decryption.
     */
    private static boolean base64Enable = true;

    public static void setMode(String mode) {
        MODE = mode;
    }

    public static void setKey(byte[] key) {
        KEY = key;
    }

    public static void setIV(byte[] iv) {
        IV = iv;
    }

    public static void setKeySize(int keySize) {
        KEYSIZE = keySize;
    }

    public static void setBase64Enable(boolean useBase64) {
        base64Enable = useBase64;
    }

    /*************************************
     ****		以下为派生秘钥加密及解密		****
     *************************************/

    /**
     * 使用AES进行加密 使用由密钥摘要派生的密钥
     *
     * @param content 需要加密的内容
     */
    public static byte[] encryptRNG(byte[] content) throws Exception {
        // Passes the current static settings to the full overload, so a change through a setter
        // affects this call.
        return encryptRNG(content, KEYSIZE, KEY, IV, base64Enable);
    }

    /**
     * 使用AES进行加密 使用由密钥摘要派生的密钥
     *
     * @param content      - 需要加密的内容
     * @param keySize      - 密钥长度
     * @param key          - 自定义密钥
     * @param iv           - 偏移向量
     * @param base64Enable - 是否对结果进行Base64编码
     */
    public static byte[] encryptRNG(byte[] content, int keySize, byte[] key, byte[] iv, boolean base64Enable) throws Exception {
        // 密钥取自定义密钥的SHA-256摘要前keySize/8字节（256位密钥 192位 128位），加解密得到同一密钥
        byte[] enCodeFormat = Arrays.copyOf(MessageDigest.getInstance("SHA-256").digest(key), keySize / 8);
        SecretKeySpec keySpec = new SecretKeySpec(enCodeFormat, ALGORITHM);// 转换为AES专用密钥
        // The mode is read at call time, so a setMode call between encrypting and decrypting gives
        // the two calls different transformations.
        Cipher cipher = Cipher.getInstance(ALGORITHM + "/" + MODE);// 创建密码器
        // 初始化为加密模式的密码器
        if (iv != null) {
            IvParameterSpec ivspec = new IvParameterSpec(iv);
            cipher.init(Cipher.ENCRYPT_MODE, keySpec, ivspec);
        } else
            cipher.init(Cipher.ENCRYPT_MODE, keySpec);
        // With a NoPadding mode the cipher accepts only whole blocks, so the input is first
        // zero-filled to a block multiple; other modes pad for themselves.
        byte[] doFinal = cipher.doFinal(MODE.contains("NoPadding") ? fixNoPadding(cipher, content) : content);
        // NO_WRAP yields one line of Base64 with no line breaks, which matches the NO_WRAP decode
        // in the decrypt methods.
        doFinal = base64Enable ? Base64.encode(doFinal, Base64.NO_WRAP) : doFinal;
        return doFinal;
    }

    /**
     * 使用AES进行解密 使用由密钥摘要派生的密钥
     *
     * @param content - 待解密内容
     */
    public static byte[] decryptRNG(byte[] content) throws Exception {
        return decryptRNG(content, KEYSIZE, KEY, IV, base64Enable);
    }

    /**
     * 使用AES进行解密 使用由密钥摘要派生的密钥
     *
     * @param content      - 待解密内容
     * @param keySize      - 密钥长度
     * @param key          - 自定义密钥
     * @param iv           - 偏移向量
     * @param base64Enable - 待解密内容是否为Base64格式
     */
    public static byte[] decryptRNG(byte[] content, int keySize, byte[] key, byte[] iv, boolean base64Enable) throws Exception {
        // 与encryptRNG相同：自定义密钥的SHA-256摘要前keySize/8字节（256/192/128）
        byte[] enCodeFormat = Arrays.copyOf(MessageDigest.getInstance("SHA-256").digest(key), keySize / 8);
        SecretKeySpec keySpec = new SecretKeySpec(enCodeFormat, ALGORITHM);// 转换为AES专用密钥
        Cipher cipher = Cipher.getInstance(ALGORITHM + "/" + MODE);// 创建密码器
        // 初始化为解密模式的密码器
        if (iv != null) {
            IvParameterSpec ivspec = new IvParameterSpec(iv);
            cipher.init(Cipher.DECRYPT_MODE, keySpec, ivspec);
        } else
            cipher.init(Cipher.DECRYPT_MODE, keySpec);
        // The Base64 decode runs before deciphering, the reverse of the order used in encryption.
        byte[] doFinal = cipher.doFinal(base64Enable ? Base64.decode(content, Base64.NO_WRAP) : content);
        // Removes the zero bytes that fixNoPadding added, using the same substring test on MODE.
        doFinal = MODE.contains("NoPadding") ? cutPadding(doFinal) : doFinal;
        return doFinal;
    }

    /*************************************
     **		以下为自定义密钥加密及解密		**
     *************************************/

    /**
     * 使用AES进行加密
     *
     * @param content - 需要加密的内容
     */
    public static byte[] encrypt(byte[] content) throws Exception {
        return encrypt(content, KEY, IV, base64Enable);
    }

    /**
     * 使用AES进行加密
     *
     * @param content      - 需要加密的内容
     * @param key          - 自定义密钥
     * @param iv           - 偏移向量密钥
     * @param base64Enable - 是否对结果进行Base64编码
     */
    public static byte[] encrypt(byte[] content, byte[] key, byte[] iv, boolean base64Enable) throws Exception {
        // The key bytes are used as given, so their length must be a valid AES key length, such as
        // 16, 24 or 32 bytes.
        SecretKeySpec keySpec = new SecretKeySpec(key, ALGORITHM);// 转换为AES专用密钥
        Cipher cipher = Cipher.getInstance(ALGORITHM + "/" + MODE);// 创建密码器
        // 初始化为加密模式的密码器
        if (iv != null) {
            IvParameterSpec ivspec = new IvParameterSpec(iv);
            cipher.init(Cipher.ENCRYPT_MODE, keySpec, ivspec);
        } else
            cipher.init(Cipher.ENCRYPT_MODE, keySpec);
        byte[] doFinal = cipher.doFinal(MODE.contains("NoPadding") ? fixNoPadding(cipher, content) : content);
        doFinal = base64Enable ? Base64.encode(doFinal, Base64.NO_WRAP) : doFinal;
        return doFinal;
    }

    /**
     * 使用AES进行解密
     *
     * @param content - 待解密内容
     */
    public static byte[] decrypt(byte[] content) throws Exception {
        return decrypt(content, KEY, IV, base64Enable);
    }

    /**
     * 使用AES进行解密
     *
     * @param content      - 待解密内容
     * @param key          - 自定义密钥
     * @param iv           - 偏移向量密钥
     * @param base64Enable - 待解密内容是否为Base64格式
     */
    public static byte[] decrypt(byte[] content, byte[] key, byte[] iv, boolean base64Enable) throws Exception {
        SecretKeySpec keySpec = new SecretKeySpec(key, ALGORITHM);// 转换为AES专用密钥
        Cipher cipher = Cipher.getInstance(ALGORITHM + "/" + MODE);// 创建密码器
        // 初始化为解密模式的密码器
        if (iv != null) {
            IvParameterSpec ivspec = new IvParameterSpec(iv);
            cipher.init(Cipher.DECRYPT_MODE, keySpec, ivspec);
        } else
            cipher.init(Cipher.DECRYPT_MODE, keySpec);
        byte[] doFinal = cipher.doFinal(base64Enable ? Base64.decode(content, Base64.NO_WRAP) : content);
        doFinal = MODE.contains("NoPadding") ? cutPadding(doFinal) : doFinal;
        return doFinal;
    }

    /*************************************
     ****		以下为Help方法					****
     *************************************/

    private static byte[] fixNoPadding(Cipher cipher, byte[] dataBytes) {
        // Read from the initialised cipher, which gives 16 for AES.
        int blockSize = cipher.getBlockSize();

        int plaintextLength = dataBytes.length;
        if (plaintextLength % blockSize != 0) {
            // Rounds up to the next block multiple: 20 bytes with a 16-byte block becomes 20 + (16
            // - 4) = 32; an exact multiple or an empty input keeps its length.
            plaintextLength = plaintextLength + (blockSize - (plaintextLength % blockSize));
        }

        byte[] plaintext = new byte[plaintextLength];
        // The new array already holds zeros, so copying the data leaves its tail zero-filled.
        System.arraycopy(dataBytes, 0, plaintext, 0, dataBytes.length);

        return plaintext;
    }

    private static byte[] cutPadding(byte[] dataBytes) {
        byte[] plaintext = null;
        // 以末尾连续0字节的起点作为补齐部分的起点
        int cutLength = -1;
        // Walks back from the last byte until it meets a nonzero byte.
        for (int i = dataBytes.length - 1; i >= 0; i--) {
            if (dataBytes[i] != 0) {
                break;
            }
            // Records the start of the trailing zero run: for [5, 7, 0, 0] it ends at 2, and for
            // an array of only zeros it ends at 0, giving an empty result.
            cutLength = i;
        }
        // A value of -1 means the last byte is nonzero (or the array is empty), so the input array
        // is returned unchanged instead of a copy.
        if (cutLength != -1) {
            plaintext = new byte[cutLength];
            System.arraycopy(dataBytes, 0, plaintext, 0, plaintext.length);
        } else
            plaintext = dataBytes;
        return plaintext;
    }


}
