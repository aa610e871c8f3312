/*
 * Static entry points that forward route data, navigation data and raw JSON to AccountManager2,
 * with the argument's type choosing the handleData overload; nothing is checked or converted here.
 */
package com.baidu.navisdk.comapi;

import com.baidu.navisdk.framework.AccountManager2;
import com.baidu.navisdk.framework.interfaces.opendatasturct.RouteDataStruct;
import com.baidu.navisdk.framework.interfaces.opendatasturct.NavDataStruct;

import org.json.JSONObject;

/**
 * 导航SDK数据API
 */
public class NavComApi {

    public static void submitData(RouteDataStruct data) {
        AccountManager2.handleData(data);
    }

    public static void submitData(NavDataStruct data) {
        AccountManager2.handleData(data);
    }

    public static void submitJson(JSONObject data) {
        AccountManager2.handleJson(data);
    }

}
