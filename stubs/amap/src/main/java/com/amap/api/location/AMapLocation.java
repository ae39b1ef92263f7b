/*
 * Stand-in for AMapLocation of the AMap location SDK, written from the app's callers: a location
 * result with getErrorCode() (0 for a fix), getErrorInfo(), getLatitude() and getLongitude().
 */
package com.amap.api.location;

public class AMapLocation {
    static final int SUCCESS = 0;
    /** No fix could be had: no provider knows a location, or the app may not ask for one. */
    static final int ERROR_NO_FIX = 12;

    private final int errorCode;
    private final String errorInfo;
    private final double latitude;
    private final double longitude;

    AMapLocation(double latitude, double longitude) {
        this.errorCode = SUCCESS;
        this.errorInfo = "success";
        this.latitude = latitude;
        this.longitude = longitude;
    }

    AMapLocation(int errorCode, String errorInfo) {
        this.errorCode = errorCode;
        this.errorInfo = errorInfo;
        this.latitude = 0D;
        this.longitude = 0D;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorInfo() {
        return errorInfo;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }
}
