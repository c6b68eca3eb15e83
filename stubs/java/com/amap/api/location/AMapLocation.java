package com.amap.api.location;

import android.location.Location;

/**
 * Stand-in for AMap's location fix, written from the app's calls: an Android Location with the
 * city it lies in (null when the geocoder knows none) and no error.
 */
public class AMapLocation extends Location {

    private final String city;

    public AMapLocation(Location location, String city) {
        super(location);
        this.city = city;
    }

    public AMapLocException getAMapException() {
        // Always 0 here, whereas AMap gives a nonzero code when locating fails.
        return new AMapLocException(0);
    }

    public String getCity() {
        return city;
    }
}
