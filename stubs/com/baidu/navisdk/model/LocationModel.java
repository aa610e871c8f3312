// Stand-in for the navigation SDK's location model (fed by its location engine, not here, served
// by no registry): no city known.
package com.baidu.navisdk.model;

public class LocationModel {
    private static final LocationModel INSTANCE = new LocationModel();

    public static LocationModel getInstance() {
        return INSTANCE;
    }

    public String getCityName() {
        return "";
    }

    public CityInfo getCityInfo() {
        return null;
    }

    public static class CityInfo {
        public int cityId;
    }
}
