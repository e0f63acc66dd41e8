// Stand-in for the Baidu location SDK: a device that reports the location set on it, else a failure.
package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class LocationClient {
    private static BDLocation deviceLocation;
    private final List<BDAbstractLocationListener> listeners = new ArrayList<>();
    private boolean started;

    public LocationClient(Context context) {
    }

    /** 设置设备当前的定位结果，null 表示定位失败 */
    public static void setDeviceLocation(BDLocation location) {
        deviceLocation = location;
    }

    public void registerLocationListener(BDAbstractLocationListener listener) {
        listeners.add(listener);
    }

    public void start() {
        started = true;
        // Reports the location set through setDeviceLocation, or a server-error result when none
        // is set, instead of a device fix, overwriting the stored object's type.
        new Handler(Looper.getMainLooper()).post(() -> {
            if (!started) {
                return;
            }
            BDLocation location = deviceLocation;
            if (location == null) {
                location = new BDLocation();
                location.setLocType(BDLocation.TypeServerError);
            } else {
                location.setLocType(BDLocation.TypeGpsLocation);
            }
            for (BDAbstractLocationListener listener : new ArrayList<>(listeners)) {
                listener.onReceiveLocation(location);
            }
        });
    }

    public void stop() {
        started = false;
    }
}
