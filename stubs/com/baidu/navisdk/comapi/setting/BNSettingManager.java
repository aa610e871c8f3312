// Stand-in for the navigation SDK's settings store (served by no registry): each setting in
// Android's SharedPreferences, with the SDK's defaults.
package com.baidu.navisdk.comapi.setting;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.baidu.navisdk.framework.FrameworkContext;

import java.util.ArrayList;
import java.util.Arrays;

public class BNSettingManager {
    private static SharedPreferences prefs() {
        return FrameworkContext.getInstance().getContext().getSharedPreferences("navi_settings", Context.MODE_PRIVATE);
    }

    private static boolean getBoolean(String key, boolean def) {
        return prefs().getBoolean(key, def);
    }

    private static void putBoolean(String key, boolean value) {
        prefs().edit().putBoolean(key, value).apply();
    }

    private static int getInt(String key, int def) {
        return prefs().getInt(key, def);
    }

    private static void putInt(String key, int value) {
        prefs().edit().putInt(key, value).apply();
    }

    private static String getString(String key) {
        return prefs().getString(key, null);
    }

    private static void putString(String key, String value) {
        prefs().edit().putString(key, value).apply();
    }

    /** The toolbox items the user placed, in their order. */
    public static ArrayList<String> getToolboxMarkList() {
        String marks = getString("toolbox_marks");
        return TextUtils.isEmpty(marks) ? new ArrayList<String>() : new ArrayList<>(Arrays.asList(marks.split(",")));
    }

    public static boolean getFirstGuide(String key, boolean def) {
        return getBoolean("first_guide_" + key, def);
    }

    public static void saveFirstGuide(String key, boolean value) {
        putBoolean("first_guide_" + key, value);
    }

    public static boolean hasShowRouteSortSettingGuide() {
        return getBoolean("route_sort_guide", false);
    }

    public static boolean isClickedSettingItemInToolBox() {
        return getBoolean("toolbox_setting_clicked", false);
    }

    public static boolean isCloudDefaultTTSSwitched() {
        return getBoolean("cloud_tts_switched", false);
    }

    public static boolean isDragFavoriteButton() {
        return getBoolean("drag_favorite", false);
    }

    public static boolean isEnteredBroadcastContentSettingPage() {
        return getBoolean("broadcast_setting_entered", false);
    }

    public static boolean isEnteredNaviVoiceSettingPage() {
        return getBoolean("voice_setting_entered", false);
    }

    public static boolean isFirstClickChangePrefer() {
        return getBoolean("first_change_prefer", true);
    }

    public static boolean isFirstClickDayNight() {
        return getBoolean("first_day_night", true);
    }

    public static boolean isFirstClickUgcUpload() {
        return getBoolean("first_ugc_upload", true);
    }

    public static boolean isFirstClickVoiceMode() {
        return getBoolean("first_voice_mode", true);
    }

    public static boolean isFirstRefeshRoute() {
        return getBoolean("first_refresh_route", true);
    }

    public static boolean isFirstSwitchRoute() {
        return getBoolean("first_switch_route", true);
    }

    public static boolean isLocationShareOpen() {
        return getBoolean("location_share_open", false);
    }

    public static boolean isLocationShareUsing() {
        return getBoolean("location_share_using", false);
    }

    public static boolean isShowVoiceAutoUpdateDialog() {
        return getBoolean("voice_auto_update_dialog", true);
    }

    public static boolean isToolboxChargingMoveToBack() {
        return getBoolean("toolbox_charging_back", false);
    }

    public static boolean isVoiceAutoUpdate() {
        return getBoolean("voice_auto_update", false);
    }

    public static void setAutoSwitchJinShaTTS(boolean value) {
        putBoolean("auto_switch_jinsha_tts", value);
    }

    public static void setCloudDefaultTTSSwitchNotificationShow(boolean value) {
        putBoolean("cloud_tts_notification", value);
    }

    public static void setCloudDefaultTTSSwitched(boolean value) {
        putBoolean("cloud_tts_switched", value);
    }

    public static void setFirstClickChangePrefer(boolean value) {
        putBoolean("first_change_prefer", value);
    }

    public static void setFirstClickDayNight(boolean value) {
        putBoolean("first_day_night", value);
    }

    public static void setFirstClickUgcUpload(boolean value) {
        putBoolean("first_ugc_upload", value);
    }

    public static void setFirstClickVoiceMode(boolean value) {
        putBoolean("first_voice_mode", value);
    }

    public static void setFirstRefreshRoute(boolean value) {
        putBoolean("first_refresh_route", value);
    }

    public static void setFirstSwitchRoute(boolean value) {
        putBoolean("first_switch_route", value);
    }

    public static void setIsShowVoiceAutoUpdateDialog(boolean value) {
        putBoolean("voice_auto_update_dialog", value);
    }

    public static void setIsVoiceAutoUpdate(boolean value) {
        putBoolean("voice_auto_update", value);
    }

    public static void setLocationShareUsing(boolean value) {
        putBoolean("location_share_using", value);
    }

    public static void setMoreBtnNeedNewTag(boolean value) {
        putBoolean("more_btn_new_tag", value);
    }

    public static void setVoiceBtnNeedNewTag(boolean value) {
        putBoolean("voice_btn_new_tag", value);
    }

    public static int getDiySwitchGuideShowTimes() {
        return getInt("diy_switch_guide_times", 0);
    }

    public static int getNaviDayAndNightMode() {
        return getInt("day_night_mode", 1);
    }

    public static int getSelectedRouteSortCount() {
        return getInt("route_sort_count", 0);
    }

    public static int getSelectedRouteSortValue() {
        return getInt("route_sort_value", 1);
    }

    public static int getVoiceMode() {
        return getInt("voice_mode", 0);
    }

    public static int getVoicePersonality() {
        return getInt("voice_personality", 0);
    }

    public static void setSelectedRouteSortCount(int value) {
        putInt("route_sort_count", value);
    }

    public static void setSelectedRouteSortValue(int value) {
        putInt("route_sort_value", value);
    }

    public static void setVoicePersonality(int value) {
        putInt("voice_personality", value);
    }

    public static String getCloudDefaultTTSTaskId() {
        return getString("cloud_tts_task_id");
    }

    public static String getNewGlobalVoiceTaskId() {
        return getString("new_global_voice_task_id");
    }

    public static String getVoiceTaskId() {
        return getString("voice_task_id");
    }

    public static void setCloudDefaultTTSTaskId(String value) {
        putString("cloud_tts_task_id", value);
    }

    public static void setVoiceTaskId(String value) {
        putString("voice_task_id", value);
    }
}
