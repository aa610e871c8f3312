// Stand-in for the host's account and settings service of the navigation SDK (sign-in and host,
// not here; served by no registry): no one is signed in until the host hands in an account
// (setAccount), no host feature or cloud setting is on, data handed to the host goes nowhere. The
// route preference the host keeps is held in memory.
package com.baidu.navisdk.framework;

import android.os.Bundle;
import android.text.TextUtils;

import com.baidu.navisdk.framework.interfaces.opendatasturct.NavDataStruct;
import com.baidu.navisdk.framework.interfaces.opendatasturct.RouteDataStruct;

import org.json.JSONObject;

public class AccountManager2 {
    private static int calcPreference;

    public static int getCalcPreference() {
        return calcPreference;
    }

    public static void setCalcPreference(int value) {
        calcPreference = value;
    }

    private static String uid;
    private static String bduss;

    /** The host's sign-in: the user's id and session token; nulls sign the user out. */
    public static void setAccount(String userId, String token) {
        uid = userId;
        bduss = token;
    }

    public static String getUid() {
        return uid;
    }

    public static boolean isLoggedIn() {
        return !TextUtils.isEmpty(bduss);
    }

    public static String getBduss() {
        return bduss;
    }

    public static void loadUserInfo() {
    }

    public static boolean isPlateLimited() {
        return false;
    }

    public static boolean isCarNoLimited() {
        return false;
    }

    public static boolean isChargingStationEnabled() {
        return false;
    }

    public static boolean isLocationShareEnabled() {
        return false;
    }

    public static boolean isFrequentDistrict(int districtId) {
        return false;
    }

    public static Object getDrivingModeConfig() {
        return null;
    }

    public static int getFeatureFlags() {
        return 0;
    }

    public static String getMenuHostState() {
        return "";
    }

    public static int[] getNaviIds() {
        return new int[0];
    }

    public static String translate(String text) {
        return text;
    }

    public static void handleData(RouteDataStruct data) {
    }

    public static void handleData(NavDataStruct data) {
    }

    public static void handleJson(JSONObject data) {
    }

    public static void invoke(int action, Bundle args) {
    }

    public static void active(int action, Bundle args) {
    }

    public static void onUgcDetailMenuShown() {
    }

    public static void onVoiceChanged() {
    }
}
