/*
 * Tests RenvoVexUtils against AppServer: locating the device and registering a uuid, querying an
 * ad and converting it to a QfAdEntity, reporting a click, handling a uuid answer that has no
 * data, and choosing an ad type while parsing. The server appends each record it receives to a
 * list in its state, and last reads the newest entry. Listeners write strings to events, and await
 * polls for them while idling the main looper. This await returns quietly when it times out, so
 * the asserts that follow are what report a missing callback.
 */
package app.renvovex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.alibaba.fastjson.JSONObject;
import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.melvaren.net.MyApplication;
import com.melvaren.net.entity.GdtAdEntity;
import com.melvaren.net.entity.QfAdEntity;
import com.melvaren.net.entity.renvovex.AdContentEntity;
import com.melvaren.net.entity.renvovex.SmartRenvoVexEntity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import app.client.core.listener.AdRequestListener;
import app.net.api.RenvoVexApi;
import lib.core.net.ApiClient;
import stub.server.AppServer;

@RunWith(RobolectricTestRunner.class)
public class RenvoVexUtilsTest {
    private AppServer server;
    private final RenvoVexUtils utils = RenvoVexUtils.Companion.getInstance();
    private final List<String> events = new ArrayList<>();

    @Before
    public void setUp() {
        server = AppServer.start();
    }

    /**
     * Waits up to eight seconds and gives no failure of its own.
     */
    private static void await(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 8000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    @SuppressWarnings("unchecked")
    private JSONObject last(String key) {
        List<JSONObject> list = (List<JSONObject>) server.state.get(key);
        // Returns null for an empty list, so a poll can run before the first record arrives.
        return list.isEmpty() ? null : list.get(list.size() - 1);
    }

    /**
     * Waits for either outcome; callers check which one arrived.
     */
    private void locate() throws InterruptedException {
        utils.locate(new LocationClient(RuntimeEnvironment.getApplication()), new AdRequestListener() {
            @Override
            public void onStart() {
                events.add("start");
            }

            @Override
            public void onFailure() {
                events.add("failure");
            }

            @Override
            public void onSuccess() {
                events.add("success");
            }
        });
        await(() -> events.contains("success") || events.contains("failure"));
    }

    private AdContentEntity query(int type) throws InterruptedException {
        // A one-element array lets the anonymous callback hand back the entity; the result stays
        // null on empty or failure.
        AdContentEntity[] got = new AdContentEntity[1];
        utils.queryAd(type, 1, new RenvoVexUtils.AdCallback() {
            @Override
            public void onSuccess(AdContentEntity entity) {
                got[0] = entity;
                events.add("ad");
            }

            @Override
            public void onEmpty() {
                events.add("empty");
            }

            @Override
            public void onFailure() {
                events.add("ad failure");
            }
        });
        await(() -> events.contains("ad") || events.contains("empty") || events.contains("ad failure"));
        return got[0];
    }

    @Test
    public void locatedUuidThenQueryAdThenReportClick() throws Exception {
        BDLocation here = new BDLocation();
        here.setProvince("浙江省");
        here.setCity("杭州市");
        here.setDistrict("西湖区");
        here.setLongitude(120.1);
        here.setLatitude(30.2);
        LocationClient.setDeviceLocation(here);
        locate();
        // The exact list also shows that no failure and no second callback came.
        assertEquals(List.of("start", "success"), events);
        JSONObject device = last("cloud_uuids");
        assertEquals(MyApplication.getUmid(), device.getString("umid"));
        assertEquals(device.getString("uuid"), MyApplication.getRenvoVexUuid());
        assertEquals("浙江省", device.getString("province"));
        // Longitude is checked as the string "120.1" held in the server's record.
        assertEquals("120.1", device.getString("lng"));

        SmartRenvoVexEntity smart = new SmartRenvoVexEntity();
        smart.setTime(3000);
        // The smart entity gives the display time (3000), and query(1) gives id 21, the direct
        // link and show_ad.
        QfAdEntity ad = utils.toQfAdEntity(smart, query(1));
        assertEquals(21, ad.getAd_id());
        assertEquals("http://127.0.0.1:18765/ad/21", ad.getDirect());
        assertEquals(1, ad.getShow_ad());
        assertEquals(3000, ad.getTime());

        utils.reportClickEvent(ad.getAd_id(), ad.getAd_type(), 1);
        // Matching on the current uuid avoids taking a click record left over from an earlier run.
        await(() -> last("cloud_clicks") != null && MyApplication.getRenvoVexUuid().equals(last("cloud_clicks").getString("uuid")));
        assertEquals("21", last("cloud_clicks").getString("ad_id"));
        // The type comes from ad.getAd_type(), so "5" is the ad type the server returned for
        // query(1).
        assertEquals("5", last("cloud_clicks").getString("type"));

        events.clear();
        // Ad type 9 has no ad on the server, so queryAd calls onEmpty and query returns null.
        assertNull(query(9));
        assertEquals(List.of("empty"), events);
    }

    @Test
    public void failedLocationStillRequestsUuidWithoutPlace() throws Exception {
        LocationClient.setDeviceLocation(null);
        locate();
        assertTrue(events.contains("success"));
        // Without a location the uuid request is still sent, with an empty province.
        assertEquals("", last("cloud_uuids").getString("province"));
        assertNotNull(MyApplication.getRenvoVexUuid());
    }

    @Test
    public void uuidAnswerWithoutDataFallsBackToZero() throws Exception {
        // Starting from "old" means a value of "0" can only come from this callback.
        MyApplication.setRenvoVexUuid("old");
        ApiClient.create(RenvoVexApi.class).getUuid(1, 0, 0, "", "", 2, "", "", "", "", "", "", "")
                .enqueue(new RenvoVexUuidCallback(null));
        await(() -> "0".equals(MyApplication.getRenvoVexUuid()));
        assertEquals("0", MyApplication.getRenvoVexUuid());
    }

    @Test
    public void parseAdEntityByModuleType() {
        SmartRenvoVexEntity smart = new SmartRenvoVexEntity();
        // Type 500 parses data as a QfAdEntity and 501 as a GdtAdEntity. A missing data field, an
        // unknown type such as 510, or a null entity each yield null.
        smart.setRetry("{\"type\":500,\"data\":{\"ad_id\":3}}");
        assertEquals(3, ((QfAdEntity) utils.parseAdEntity(smart)).getAd_id());
        smart.setRetry("{\"type\":501,\"data\":{\"android_ad_id\":\"g\"}}");
        assertEquals("g", ((GdtAdEntity) utils.parseAdEntity(smart)).getAndroid_ad_id());
        smart.setRetry("{\"type\":500}");
        assertNull(utils.parseAdEntity(smart));
        smart.setRetry("{\"type\":510,\"data\":{}}");
        assertNull(utils.parseAdEntity(smart));
        assertNull(utils.parseAdEntity(null));
    }
}
