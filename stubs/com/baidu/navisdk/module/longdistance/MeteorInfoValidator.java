// Stand-in for the navigation SDK's weather rules of road reports (served by no registry): which
// weather types are road events, and which reports tell of weather other than the city's.
package com.baidu.navisdk.module.longdistance;

import android.text.TextUtils;

import com.baidu.navisdk.model.datastruct.MeteorInfo;

public class MeteorInfoValidator {
    private static final String[] WEATHER_EVENTS = {"暴雨", "暴雪", "大雾", "冰雹", "道路结冰"};

    /** The road event a weather type makes, or null when it makes none. */
    public static MeteorInfo.UgcDetail getWeatherEvent(String weatherType) {
        if (!isWeatherEvent(weatherType)) {
            return null;
        }
        MeteorInfo.UgcDetail detail = new MeteorInfo.UgcDetail();
        detail.description = weatherType;
        detail.visDesc = weatherType + "，谨慎驾驶";
        detail.severityType = 1;
        return detail;
    }

    public static boolean isWeatherEvent(String weatherType) {
        for (String event : WEATHER_EVENTS) {
            if (event.equals(weatherType)) {
                return true;
            }
        }
        return false;
    }

    /** True when the report tells of a weather event that is not the city's weather. */
    public static boolean isDuplicate(String weatherType, String description, String visDesc) {
        String text = (description == null ? "" : description) + (visDesc == null ? "" : visDesc);
        for (String event : WEATHER_EVENTS) {
            if (text.contains(event) && !TextUtils.equals(event, weatherType)) {
                return true;
            }
        }
        return false;
    }
}
