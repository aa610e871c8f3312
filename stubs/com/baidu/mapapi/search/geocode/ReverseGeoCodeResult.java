// Stand-in for the Baidu search SDK (com.baidu.mapapi.search), which no registry serves: the
// address found at a position (that of the nearest known place).
package com.baidu.mapapi.search.geocode;

import com.baidu.mapapi.search.core.Places;
import com.baidu.mapapi.search.core.SearchResult;

public class ReverseGeoCodeResult extends SearchResult {

    /**
     * Only the street here; the SDK's component also gives province, city and district.
     */
    public static class AddressComponent {
        public final String street;

        AddressComponent(String street) {
            this.street = street;
        }
    }

    private final String address;
    private final AddressComponent detail;

    ReverseGeoCodeResult(Places.Place place) {
        address = place != null ? place.address() : null;
        detail = place != null ? new AddressComponent(place.street) : null;
        error = place != null ? ERRORNO.NO_ERROR : ERRORNO.RESULT_NOT_FOUND;
    }

    public String getAddress() {
        return address;
    }

    public AddressComponent getAddressDetail() {
        return detail;
    }
}
