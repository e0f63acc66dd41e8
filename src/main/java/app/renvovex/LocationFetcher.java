/*
 * Gets one location fix. A listener is registered on the given client and the client is started;
 * on the first result the client is stopped, and the callback receives either the location or a
 * failure.
 */
package app.renvovex;

import com.baidu.location.BDAbstractLocationListener;
import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;

/**
 * 单次定位：拿到结果后停止定位
 */
public class LocationFetcher {

    public interface LocationCallback {
        void onLocationReceived(BDLocation location);

        void onLocationFailed();
    }

    public void locate(final LocationClient locationClient, final LocationCallback callback) {
        locationClient.registerLocationListener(new BDAbstractLocationListener() {
            @Override
            public void onReceiveLocation(BDLocation location) {
                locationClient.stop();
                int type = location == null ? 0 : location.getLocType();
                // Only GPS or network fixes count; a null location maps to type 0, and that and
                // every other type report failure.
                if (type == BDLocation.TypeGpsLocation || type == BDLocation.TypeNetWorkLocation) {
                    callback.onLocationReceived(location);
                } else {
                    callback.onLocationFailed();
                }
            }
        });
        locationClient.start();
    }
}
