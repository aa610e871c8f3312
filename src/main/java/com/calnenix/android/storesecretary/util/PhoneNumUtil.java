package com.calnenix.android.storesecretary.util;

import android.text.TextUtils;

/**
 * 电话号码校验
 */
public class PhoneNumUtil {

    private PhoneNumUtil() {
    }

    /** 手机号（1 开头 11 位）或带区号的固定电话（如 0592-1234567） */
    public static boolean isPhoneNumberValid(String number) {
        if (TextUtils.isEmpty(number)) {
            return false;
        }
        // matches needs the whole string. "13812345678" and "0592-1234567" pass; "+8613812345678"
        // and "0592 1234567" fail.
        return number.matches("1[3-9]\\d{9}") || number.matches("0\\d{2,3}-?\\d{7,8}");
    }
}
