package com.baidu.navisdk.plateform;

public final class R {

    public static final class string {
        public static int app_name_plateform = com.baidu.navisdk.R.string.app_name_plateform;
    }
}
