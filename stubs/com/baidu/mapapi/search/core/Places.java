// Part of the stand-in for the Baidu search SDK (com.baidu.mapapi.search), not of its API: the
// small list of places that the POI search and the geocoder answer from. A search by city and
// keyword answers the places whose city or district and whose name or street match; a position
// answers the nearest place.
package com.baidu.mapapi.search.core;

import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public final class Places {

    public static final class Place {
        public final String name;
        public final String province;
        public final String city;
        public final String district;
        public final String street;
        public final LatLng location;

        Place(String name, String province, String city, String district, String street,
              double latitude, double longitude) {
            this.name = name;
            this.province = province;
            this.city = city;
            this.district = district;
            this.street = street;
            this.location = new LatLng(latitude, longitude);
        }

        public String address() {
            return province + city + district + street;
        }
    }

    private static final List<Place> PLACES = Arrays.asList(
            new Place("水头石材城", "福建省", "泉州市", "南安市", "水头大道", 24.703343, 118.425711),
            new Place("南安市政府", "福建省", "泉州市", "南安市", "成功街", 24.960320, 118.386500),
            new Place("泉州市政府", "福建省", "泉州市", "丰泽区", "东海大街", 24.874100, 118.675700),
            new Place("中山路步行街", "福建省", "厦门市", "思明区", "中山路", 24.456100, 118.083600),
            new Place("厦门火车站", "福建省", "厦门市", "思明区", "厦禾路", 24.468600, 118.116800),
            new Place("五一广场", "福建省", "福州市", "鼓楼区", "五一中路", 26.080600, 119.306900),
            new Place("福州火车站", "福建省", "福州市", "晋安区", "华林路", 26.112100, 119.315400));

    private Places() {
    }

    public static List<PoiInfo> search(String city, String keyword) {
        List<PoiInfo> found = new ArrayList<>();
        if (keyword == null || keyword.trim().isEmpty()) {
            return found;
        }
        String word = keyword.trim();
        for (Place place : PLACES) {
            boolean inCity = city == null || city.trim().isEmpty()
                    || matches(city.trim(), place.city) || matches(city.trim(), place.district);
            boolean named = place.name.contains(word) || word.contains(place.name)
                    || place.street.contains(word) || word.contains(place.street);
            if (inCity && named) {
                found.add(new PoiInfo(place.name, place.address(), place.location));
            }
        }
        return found;
    }

    public static Place nearest(LatLng point) {
        Place nearest = null;
        double best = Double.MAX_VALUE;
        for (Place place : PLACES) {
            double dLat = place.location.latitude - point.latitude;
            double dLng = (place.location.longitude - point.longitude) * Math.cos(Math.toRadians(point.latitude));
            double distance = dLat * dLat + dLng * dLng;
            if (distance < best) {
                best = distance;
                nearest = place;
            }
        }
        return nearest;
    }

    /** "厦门", "厦门市" and "福建省厦门市" all match the city "厦门市". */
    private static boolean matches(String asked, String name) {
        String bare = name.endsWith("市") || name.endsWith("区") ? name.substring(0, name.length() - 1) : name;
        return asked.contains(bare);
    }
}
