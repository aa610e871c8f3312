// Stand-in for the navigation SDK's weather/road-surface entry of a long route (served by no
// registry): where (city info), how far, what (UGC detail) and the city's weather. Source 0 is a
// city entry, 1 one replaced by the weather, 2 a report from a special source.
package com.baidu.navisdk.model.datastruct;

import com.baidu.nplatform.comapi.basestruct.GeoPoint;
import com.baidu.nplatform.comapi.basestruct.GeoPoint2;

public class MeteorInfo {
    public int source;
    public boolean weatherReplaced;
    public CityInfo cityInfo = new CityInfo();
    public Distance distance = new Distance();
    public UgcDetail ugcDetail = new UgcDetail();
    public WeatherInfo weatherInfo;

    public boolean isSpecialSource() {
        return source == 2;
    }

    public static class CityInfo {
        public int cityId;
        public String cityName;
        public String roadName;
        public int priority;
        public GeoPoint geoPoint;
        public GeoPoint2 mcPoint;
        public int eta;
    }

    public static class Distance {
        public int addDist;
        public int originAddDist;
    }

    public static class UgcDetail {
        public int id;
        public String description;
        public String visDesc;
        public String roadName;
        public int severityType;
        public int roadEventType;
    }

    public static class WeatherInfo {
        public String weatherType;
        public int weatherLevel;
        public String weatherDesc;
    }
}
