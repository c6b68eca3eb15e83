/*
 * Makes one time-limited location request through the AMap location client. The constructor starts
 * updates right away and arms a timer for requestTime milliseconds. A successful fix reports
 * coordinates and city, then tears down the client. If the timer fires first, it reports failure
 * and tears down instead. Both paths call onFinally, and the isDestroy flag keeps the timer from
 * acting after a success.
 */
package com.prinolin.service;

import android.content.Context;
import android.location.Location;
import android.os.Bundle;
import android.os.Handler;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.location.LocationManagerProxy;
import com.common.android.log.Log;

/**
 * @func 在限定时间内获取一次定位
 */

public class LocationService implements AMapLocationListener {
    private static final String TAG = "LOC";
    private Context context;
    private LocationManagerProxy mAMapLocationManager;
    private CallBack_Loc callBack;
    private long requestTime;
    /**
     * Passed to requestLocationData as the minimum time between updates, in milliseconds; the next
     * field is the minimum distance, in metres.
     */
    private long TIME_INTERVAL = 3000;//ms
    private long DISTANCE_INTERVAL = 20;//20M
    private Handler handler;

    /**
     * Set only on success; the timeout runnable checks it and does nothing once it is true.
     */
    private boolean isDestroy = false;

    public LocationService(Context context, CallBack_Loc callBack, long requestTime) {
        this.context = context.getApplicationContext();
        this.callBack = callBack;
        this.requestTime = requestTime;
        // Called from the constructor, so the request and the timer start as soon as an instance
        // exists.
        init();
    }

    private void init() {
        mAMapLocationManager = LocationManagerProxy.getInstance(context);
        mAMapLocationManager.requestLocationData(
                "lbs", TIME_INTERVAL, DISTANCE_INTERVAL, this);
        //定时
        handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Example: with requestTime 10000 and a fix at 2 s, success sets isDestroy, and
                // this check at 10 s skips the failure path.
                if (!isDestroy) {
                    Log.d(TAG, "destroy");
                    // On timeout the callback order is onFail, then onFinally, and only then are
                    // updates removed and the client destroyed.
                    callBack.onFail();
                    callBack.onFinally();
                    mAMapLocationManager.removeUpdates(LocationService.this);
                    mAMapLocationManager.destroy();
                }
            }
        }, requestTime);
    }

    @Override
    public void onLocationChanged(AMapLocation amapLocation) {
        // Only a non-null fix whose error code is 0 counts. Any other update is ignored and leaves
        // the timer running.
        if (amapLocation != null && amapLocation.getAMapException().getErrorCode() == 0) {
            //获取位置信息
            Double geoLat = amapLocation.getLatitude();
            Double geoLng = amapLocation.getLongitude();
            String geoCity = amapLocation.getCity();
            Log.d(TAG, "lat:" + geoLat + " long:" + geoLng + " city:" + geoCity);
            //回调
            callBack.getLocPoint(geoLng, geoLat, geoCity);
            //销毁
            isDestroy = true;
            mAMapLocationManager.removeUpdates(this);
            mAMapLocationManager.destroy();
            // On success onFinally comes last, after the client is destroyed; the timeout path
            // calls it before teardown.
            callBack.onFinally();
        }
    }

    @Override
    public void onLocationChanged(Location location) {

    }

    @Override
    public void onStatusChanged(String s, int i, Bundle bundle) {

    }

    @Override
    public void onProviderEnabled(String s) {

    }

    @Override
    public void onProviderDisabled(String s) {

    }

    public abstract static class CallBack_Loc {
        public abstract void getLocPoint(double lng, double lat, String city);

        public abstract void onFinally();

        public abstract void onFail();
    }
}
