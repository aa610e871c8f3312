package com.baidu.navisdk.asr;

public final class R {
    public static final class string {
        public static int app_name = com.baidu.navisdk.R.string.app_name;
    }
}
