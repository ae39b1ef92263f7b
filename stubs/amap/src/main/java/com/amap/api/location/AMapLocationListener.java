/*
 * Stand-in for AMapLocationListener of the AMap location SDK, written from the app's callers:
 * told each location result (a fix, or an error code and text).
 */
package com.amap.api.location;

public interface AMapLocationListener {
    void onLocationChanged(AMapLocation location);
}
