// Stand-in for the Baidu location SDK's BDLocation (one location fix).
package com.baidu.location;

public class BDLocation {
    private final double latitude;
    private final double longitude;
    private final String addrStr;

    /**
     * This stub's only constructor is package-private, unlike the SDK's BDLocation, which has a
     * public no-argument constructor.
     */
    BDLocation(double latitude, double longitude, String addrStr) {
        this.latitude = latitude;
        this.longitude = longitude;
        this.addrStr = addrStr;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public String getAddrStr() {
        return addrStr;
    }
}
