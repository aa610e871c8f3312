// Stand-in for the host map framework's API centre (the host program is not here, served by no
// registry): its location API knows no current location.
package com.baidu.mapframework.api2;

public class ComAPIManager {
    private static final ComAPIManager INSTANCE = new ComAPIManager();

    public static ComAPIManager getComAPIManager() {
        return INSTANCE;
    }

    public LocationApi getLocationApi() {
        return new LocationApi();
    }

    public static class LocationApi {
        public LocData getCurrentLocation() {
            return null;
        }
    }
}
