// Stand-in for the navigation SDK's weather/road data of a long route (served by no registry): its
// segments and the cities it passes, by city id. Two routes are the same route when their
// segments have the same ids and lengths.
package com.baidu.navisdk.model.datastruct;

import android.support.v4.util.Pair;
import android.text.TextUtils;
import android.util.SparseArray;

import java.util.ArrayList;

public class RouteMeteorData {
    private ArrayList<RouteMeteorSegment> segments = new ArrayList<>();
    private SparseArray<Pair<MeteorInfo.CityInfo, MeteorInfo.WeatherInfo>> cities = new SparseArray<>();
    private long updateTime;

    public ArrayList<RouteMeteorSegment> getSegments() {
        return segments;
    }

    public void setSegments(ArrayList<RouteMeteorSegment> segments) {
        this.segments = segments;
    }

    public SparseArray<Pair<MeteorInfo.CityInfo, MeteorInfo.WeatherInfo>> getCities() {
        return cities;
    }

    public void setCities(SparseArray<Pair<MeteorInfo.CityInfo, MeteorInfo.WeatherInfo>> cities) {
        this.cities = cities;
    }

    public long getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }

    public boolean equals(RouteMeteorData other) {
        if (other == null || other.segments.size() != segments.size()) {
            return false;
        }
        for (int i = 0; i < segments.size(); i++) {
            RouteMeteorSegment a = segments.get(i);
            RouteMeteorSegment b = other.segments.get(i);
            if (!TextUtils.equals(a.getMrsl(), b.getMrsl()) || a.getRouteLength() != b.getRouteLength()) {
                return false;
            }
        }
        return true;
    }

    /** Another route, or the same route through other cities. */
    public boolean differsFrom(RouteMeteorData other) {
        if (!equals(other) || other.cities.size() != cities.size()) {
            return true;
        }
        for (int i = 0; i < cities.size(); i++) {
            if (cities.keyAt(i) != other.cities.keyAt(i)) {
                return true;
            }
        }
        return false;
    }

    public RouteMeteorData copy() {
        RouteMeteorData copy = new RouteMeteorData();
        copy.segments = new ArrayList<>(segments);
        copy.cities = cities.clone();
        copy.updateTime = updateTime;
        return copy;
    }
}
