package com.calnenix.android.storesecretary.home.model;

import com.calnenix.android.storesecretary.index.request.GetProvinceResponse;

/**
 * A city found by its name, with the province it belongs to (ids and names).
 */
public class CityIdData extends GetProvinceResponse {
    /**
     * Adds nothing to GetProvinceResponse; it only gives the city lookup its own type.
     */
    private static final long serialVersionUID = 1L;
}
