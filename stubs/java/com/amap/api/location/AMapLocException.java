package com.amap.api.location;

/**
 * Stand-in for AMap's location error, written from the app's calls: code 0 means the fix is good.
 */
public class AMapLocException {

    private final int errorCode;

    public AMapLocException(int errorCode) {
        this.errorCode = errorCode;
    }

    public int getErrorCode() {
        return errorCode;
    }
}
