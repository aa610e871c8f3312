// Stand-in for the Baidu location SDK (com.baidu.location), which no registry serves: a location
// as LocationClient reports it, read from the settings it describes.
package com.baidu.location;

public class BDLocation {

    private final double latitude;
    private final double longitude;
    private final String city;
    private final String address;

    /**
     * Private here, unlike the SDK's BDLocation, which has a public constructor; only fromSettings
     * makes one.
     */
    private BDLocation(double latitude, double longitude, String city, String address) {
        this.latitude = latitude;
        this.longitude = longitude;
        this.city = city;
        this.address = address;
    }

    static BDLocation fromSettings() {
        String latitude = System.getProperty("baidu.location.latitude");
        String longitude = System.getProperty("baidu.location.longitude");
        if (latitude == null || longitude == null) {
            return new BDLocation(Double.MIN_VALUE, Double.MIN_VALUE, null, null);
        }
        return new BDLocation(Double.parseDouble(latitude.trim()), Double.parseDouble(longitude.trim()),
                System.getProperty("baidu.location.city"), System.getProperty("baidu.location.address"));
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public String getCity() {
        return city;
    }

    public String getAddrStr() {
        return address;
    }
}
