// Stand-in for the navigation SDK's MD5 utility (served by no registry): lower-case hex MD5 of a
// string's UTF-8 bytes, through utilcode.
package com.baidu.navisdk.util.common;

import com.blankj.utilcode.util.EncryptUtils;

public class Md5Util {
    public static String md5(String text) {
        return EncryptUtils.encryptMD5ToString(text).toLowerCase();
    }

    public static String toMd5(String text) {
        return md5(text);
    }
}
