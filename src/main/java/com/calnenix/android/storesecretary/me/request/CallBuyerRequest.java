/*
 * Publishes a local purchase request by placing all eight values in the URL query. It passes 0 to
 * the base constructor, like the list requests, rather than 1 with a bare path as the other submit
 * requests do.
 */
package com.calnenix.android.storesecretary.me.request;

import android.content.Context;
import android.net.Uri;

import com.calnenix.android.storesecretary.base.BaseRequest;

//我要同城求购
public class CallBuyerRequest extends BaseRequest<Object> {
    public static final String USER_TOKEN = "user_token";
    /**
     * 求购类型
     */
    public static final String TYPE = "type";
    public static final String VARIETIES = "varieties";
    public static final String QUANTITY = "quantity";
    /**
     * thickness 求购货的规格
     */
    public static final String THICKNESS = "thickness";
    public static final String PHONE = "phone";
    public static final String CONTENTS = "contents";
    public static final String IMAGE = "image";

    public CallBuyerRequest(Context context) {
        super(context, 0);
    }

    @Override
    protected String onGetUrl() {
        // Every value goes through enc, so free text in contents or varieties cannot break the
        // query; an absent value stays null and String.format prints it as the text null.
        return String.format("http://scms.shicaimishu.com/api/buyer/store?user_token=%s&type=%s" +
                        "&varieties=%s&quantity=%s&thickness=%s&phone=%s&contents=%s&image=%s"
                , enc(getParams().get(USER_TOKEN)), enc(getParams().get(TYPE)), enc(getParams().get(VARIETIES)),
                enc(getParams().get(QUANTITY)), enc(getParams().get(THICKNESS)),
                enc(getParams().get(PHONE)), enc(getParams().get(CONTENTS)), enc(getParams().get(IMAGE)));
    }

    /**
     * Turns any value into its string form and percent-encodes it, e.g. "2 tons & up" becomes
     * 2%20tons%20%26%20up; null is returned as null.
     */
    private static String enc(Object value) {
        return value == null ? null : Uri.encode(String.valueOf(value));
    }


}
