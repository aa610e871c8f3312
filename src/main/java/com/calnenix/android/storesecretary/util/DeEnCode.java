/*
 * Wraps Android Base64 over UTF-8 bytes, with no line breaks.
 */
package com.calnenix.android.storesecretary.util;

import android.util.Base64;

import java.nio.charset.Charset;

/**
 * 断点续传记录的编码与解码（Base64，UTF-8），decode(encode(s)) 还原 s
 */
public class DeEnCode {

    private static final Charset UTF8 = Charset.forName("UTF-8");

    private DeEnCode() {
    }

    public static String encode(String text) {
        // A null text throws NullPointerException.
        return Base64.encodeToString(text.getBytes(UTF8), Base64.NO_WRAP);
    }

    public static String decode(String text) {
        // trim drops surrounding whitespace first; malformed input throws
        // IllegalArgumentException.
        return new String(Base64.decode(text.trim(), Base64.NO_WRAP), UTF8);
    }
}
