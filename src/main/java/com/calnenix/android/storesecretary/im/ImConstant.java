/*
 * Holds the string keys shared by IM code, such as url, id, name, head and im_id; every field is a
 * static final String.
 */
package com.calnenix.android.storesecretary.im;

/**
 * constant class
 */
public class ImConstant {

    public static final String URL = "url";

    public static final String ID = "id";

    public static final String TAG = "tag";

    public static final String CARD = "card";

    public static final String NAME = "name";

    public static final String HEAD = "head";

    public static final String IM_ID = "im_id";

    public static final String WEB = "web";

    public static final String VIP = "vip";

    public static final String userName = "userName";

    public static final String toAvatar = "toAvatar";

}
