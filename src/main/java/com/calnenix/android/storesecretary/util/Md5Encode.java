package com.calnenix.android.storesecretary.util;

/**
 * 字符串的 MD5（32 位小写十六进制），用作下载记录的文件名
 */
public class Md5Encode {

    private Md5Encode() {
    }

    public static String md5(String text) {
        // Same digest as MD5Util.getMD5: 32 lowercase hex characters.
        return MD5Util.getMD5(text);
    }
}
