package com.amap.api.location;

import android.location.LocationListener;

/**
 * Stand-in for AMap's location callback, written from the app's calls: a LocationListener that
 * also takes AMap's own fix.
 */
public interface AMapLocationListener extends LocationListener {

    void onLocationChanged(AMapLocation location);
}
