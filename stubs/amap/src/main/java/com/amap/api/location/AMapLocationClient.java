/*
 * Plain stand-in (a device) for AMapLocationClient of the AMap location SDK, written from the
 * app's callers: new AMapLocationClient(context), setLocationListener, setLocationOption,
 * startLocation. startLocation takes the newest last known location from Android's
 * LocationManager (any provider: gps, network, passive...) and hands it to the listener on the
 * main thread. When there is none (or the app lacks the location permission), the listener gets
 * error code 12 with an error text, after the option's interval, as a device would after trying
 * for a while. With onceLocation unset, results repeat every interval until stopLocation.
 */
package com.amap.api.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

public class AMapLocationClient {
    private final Context context;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private AMapLocationListener listener;
    private AMapLocationClientOption option = new AMapLocationClientOption();
    /** Looks for a fix when it runs and reports it. */
    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            AMapLocation result = locate();
            if (!option.isOnceLocation()) {
                mainHandler.postDelayed(this, interval());
            }
            if (listener != null) {
                listener.onLocationChanged(result);
            }
        }
    };

    public AMapLocationClient(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public void setLocationListener(AMapLocationListener listener) {
        this.listener = listener;
    }

    public void setLocationOption(AMapLocationClientOption option) {
        this.option = option;
    }

    /** A fix is reported at once (posted); a failure only after the interval. */
    public void startLocation() {
        mainHandler.removeCallbacks(tick);
        if (locate().getErrorCode() == AMapLocation.SUCCESS) {
            mainHandler.post(tick);
        } else {
            mainHandler.postDelayed(tick, interval());
        }
    }

    public void stopLocation() {
        mainHandler.removeCallbacks(tick);
    }

    private long interval() {
        return Math.max(option.getInterval(), 1000L);
    }

    /** The newest last known location of any provider, or an error result. */
    private AMapLocation locate() {
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        if (manager == null) {
            return new AMapLocation(AMapLocation.ERROR_NO_FIX, "定位失败：没有定位服务");
        }
        Location best = null;
        try {
            for (String provider : manager.getAllProviders()) {
                Location location = manager.getLastKnownLocation(provider);
                if (location != null && (best == null || location.getTime() > best.getTime())) {
                    best = location;
                }
            }
        } catch (SecurityException e) {
            return new AMapLocation(AMapLocation.ERROR_NO_FIX, "定位失败：缺少定位权限");
        }
        if (best == null) {
            return new AMapLocation(AMapLocation.ERROR_NO_FIX, "定位失败：没有可用的位置");
        }
        return new AMapLocation(best.getLatitude(), best.getLongitude());
    }
}
