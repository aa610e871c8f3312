/*
 * Keeps the driving-mode settings and fills them from a JSON config object supplied by
 * AccountManager2. loadFromConfig fetches the config, and parseParams overwrites every field from
 * it, including a city list built by parseSupportCities. When no config is returned, the field
 * defaults stay in place.
 */
package com.baidu.navisdk.module.routeresult.logic.driving;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.baidu.navisdk.framework.AccountManager2;

public class DrivingModeParams {

    /**
     * These defaults last only while no config has been parsed. After a parse, each field takes
     * its value from the JSON.
     */
    private boolean enabled = true;
    private boolean autoDrivingMode = true;
    private boolean taxiButton = false;
    private boolean drivingModeButton = true;
    private int distance = 50;
    private int foregroundTime = 30;
    private int idleTime = 0;
    private int speed = 10;
    private ArrayList<String> cityList = new ArrayList<>();

    public void loadFromConfig() {
        // The config object must be a JSONObject or null, because any other type makes this cast
        // fail.
        JSONObject params = (JSONObject) AccountManager2.getDrivingModeConfig();
        if (params != null) {
            parseParams(params);
        }
    }

    private void parseParams(JSONObject params) {
        if (params == null) {
            return;
        }
        // optInt gives 0 for a missing key. A config without "enable" therefore sets enabled to
        // false, and one without "distance" sets distance to 0, not 50.
        enabled = params.optInt("enable") == 1;
        distance = params.optInt("distance");
        autoDrivingMode = params.optInt("autoDrivingMode") == 1;
        taxiButton = params.optInt("taxiButton") == 1;
        drivingModeButton = params.optInt("drivingModeButton") == 1;
        foregroundTime = params.optInt("foregroundTime");
        idleTime = params.optInt("idleTime");
        speed = params.optInt("speed");
        cityList = parseSupportCities(params);
    }

    private ArrayList<String> parseSupportCities(JSONObject params) {
        JSONArray supportedCities = params.optJSONArray("supportCity");
        ArrayList<String> cityList = new ArrayList<>();
        // A missing or empty "supportCity" array gives an empty list, not null.
        if (supportedCities == null || supportedCities.length() <= 0) {
            return cityList;
        }
        for (int i = 0; i < supportedCities.length(); i++) {
            try {
                cityList.add(supportedCities.get(i).toString());
            } catch (JSONException e) {
                // If get rejects an element, parsing stops and returns the cities collected so
                // far. For example, a failure at index 2 keeps indices 0 and 1.
                return cityList;
            }
        }
        return cityList;
    }

    @Override
    public String toString() {
        return "DrivingModeParams{"
                + "isEnable=" + enabled
                + ", autoDrivingMode=" + autoDrivingMode
                + ", taxiButton=" + taxiButton
                + ", drivingModeButton=" + drivingModeButton
                + ", distance=" + distance
                + ", foregroundTime=" + foregroundTime
                + ", idelTime=" + idleTime
                + ", speed=" + speed
                + ", cityList=" + cityList
                + '}';
    }
}
