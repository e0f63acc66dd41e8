/*
 * Finds the device location, asks the RenvoVexApi service for a uuid, stores it in MyApplication,
 * and then uses that uuid to query ads and report clicks. locate feeds requestUuid, whose response
 * is handled by RenvoVexUuidCallback. queryAd and reportClickEvent read whatever uuid is stored
 * when they are called. The five location fields are shared state: a successful fix writes them,
 * and the handler's delayed retry reads them. parseAdEntity and toQfAdEntity turn server ad
 * payloads into QfAdEntity or GdtAdEntity objects.
 */
package app.renvovex

import android.os.Handler
import android.text.TextUtils
import framework.app.util.json.JsonUtils
import app.net.api.RenvoVexApi
import com.baidu.location.BDLocation
import com.baidu.location.LocationClient
import com.melvaren.net.MyApplication
import com.melvaren.net.entity.GdtAdEntity
import com.melvaren.net.entity.QfAdEntity
import com.melvaren.net.entity.renvovex.AdContentEntity
import com.melvaren.net.entity.renvovex.RenvoVexBaseEntity
import com.melvaren.net.entity.renvovex.RenvoVexUuidEntity
import com.melvaren.net.entity.renvovex.SmartRenvoVexEntity
import com.melvaren.net.entity.infoflowmodule.base.ModuleItemEntity
import lib.common.account.user.UserDataUtils
import lib.core.net.ApiClient
import lib.base.util.Logger
import lib.app.core.util.DeviceUtil
import app.client.core.listener.AdRequestListener
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class RenvoVexUtils {
    val tag = "RenvoVexUtils"
    private val retryWhat = 1001
    /**
     * Handler built without an explicit Looper binds to the Looper of the constructing thread, so
     * the first getInstance call must happen on a thread that has one. Returning false lets the
     * default message handling run after this callback.
     */
    private val handler = Handler(Handler.Callback { msg ->
        if (msg.what == retryWhat) {
            // The retry reuses the last stored location, which stays empty if no fix has
            // succeeded, and passes a null listener so nobody is notified again.
            requestUuid(province, city, district, longitude, latitude, null)
        }
        false
    })

    /**
     * For each queryAd request, exactly one of these is called: onSuccess with data, onEmpty when
     * the body or its data is null, or onFailure on a network error.
     */
    interface AdCallback {
        fun onSuccess(renvoVexEntity: AdContentEntity)
        fun onEmpty()
        fun onFailure()
    }

    private var province = ""
    private var city = ""
    private var district = ""
    private var longitude = ""
    private var latitude = ""


    companion object {
        /**
         * Set only inside getInstance, so getInstance returns the same non-null instance on every
         * call despite its nullable type.
         */
        private var renvoVexUtils: RenvoVexUtils? = null
        @Synchronized
        fun getInstance(): RenvoVexUtils? {
            if (renvoVexUtils == null) {
                renvoVexUtils = RenvoVexUtils()
            }
            return renvoVexUtils
        }
    }

    /**
     * Each call makes a new fetcher and a fresh firstLocation flag, so repeated fixes from one
     * fetch send one request, but a second locate call starts over.
     */
    @Synchronized
    fun locate(locationClient: LocationClient, callback: AdRequestListener?) {
        val locationFetcher = LocationFetcher()
        var firstLocation=true //一次定位, 定位成功后, 不再重复定位和请求uuid
        locationFetcher.locate(locationClient, object : LocationFetcher.LocationCallback{
            override fun onLocationReceived(location: BDLocation) {
                if (firstLocation) {
                    province = location.province
                    city = location.city
                    district = location.district
                    longitude = location.longitude.toString()
                    latitude = location.latitude.toString()
                    requestUuid(province, city, district, longitude, latitude, callback)
                    firstLocation=false
                }
            }
            // Failure sends empty strings without touching the stored fields, and it is not
            // guarded by firstLocation, so each failure report triggers another request.
            override fun onLocationFailed() {
                requestUuid("", "", "", "", "", callback)
            }
        })
    }

    fun requestUuid(
        province: String, city: String, district: String, longitude: String,
        latitude: String, callback: AdRequestListener?
    ) {
        callback?.onStart()
        if (TextUtils.isEmpty(MyApplication.getUmid())) { // 没有拿到umid, 10秒后重新获取一次
            // The delayed message calls requestUuid again; if umid is still empty, that call
            // schedules another retry, so attempts repeat every 10000 ms until umid exists.
            handler.sendEmptyMessageDelayed(retryWhat, 10000)
            // Sets the same "0" value RenvoVexUuidCallback stores on failure; because it is
            // non-empty, reportClickEvent still sends clicks.
            MyApplication.setRenvoVexUuid("0")
            callback?.onFailure()
        } else {
            val apiClient: RenvoVexApi = ApiClient.create<RenvoVexApi>(
                RenvoVexApi::class.java
            )
            val userDataUtils = UserDataUtils.getInstance()
            val call: Call<RenvoVexBaseEntity<RenvoVexUuidEntity>> = apiClient.getUuid(
                MyApplication.getSiteId(),
                userDataUtils.getSex(),
                userDataUtils.userType,
                userDataUtils.getPhone(),
                userDataUtils.getBirthday(),
                2,
                MyApplication.getUmid(),
                DeviceUtil.getPhoneType(),
                province, city, district, longitude, latitude
            )
            call.enqueue(RenvoVexUuidCallback(callback))
        }
    }

    /**
     * smartEntity.retry holds ModuleItemEntity JSON, and its type picks the class used for data:
     * 500 gives QfAdEntity, 501 gives GdtAdEntity. Any other type or failed parse gives null, so
     * callers must check the returned class.
     */
    @Synchronized
    fun parseAdEntity(smartEntity: SmartRenvoVexEntity?): Any? { //解析广告
        if (smartEntity == null) return null
        val entity: ModuleItemEntity? = JsonUtils.parse(smartEntity.retry, ModuleItemEntity::class.java)
        if (entity != null) {
            when (entity.type) {
                500 -> return JsonUtils.parse(entity.data, QfAdEntity::class.java)
                501 -> return JsonUtils.parse(entity.data, GdtAdEntity::class.java)
            }
        }
        return null
    }

    @Synchronized
    fun toQfAdEntity(smartEntity: SmartRenvoVexEntity?, renvoVexEntity: AdContentEntity?): QfAdEntity? { //构建QfAdEntity
        if (smartEntity == null || renvoVexEntity == null) return null
        val qfAdEntity = QfAdEntity()
        qfAdEntity.ad_id = renvoVexEntity.ad_id
        qfAdEntity.ad_type = renvoVexEntity.ad_type
        qfAdEntity.attach = renvoVexEntity.attach
        qfAdEntity.desc = renvoVexEntity.desc
        // link_url maps to direct and title to name; timing fields come from smartEntity, content
        // fields from renvoVexEntity.
        qfAdEntity.direct = renvoVexEntity.link_url
        qfAdEntity.expire_at = smartEntity.expire_at
        qfAdEntity.start_at = smartEntity.start_at
        qfAdEntity.full_screen = smartEntity.full_screen
        qfAdEntity.name = renvoVexEntity.title
        if (!TextUtils.isEmpty(renvoVexEntity.show_tag)) {
            // For example, show_tag "1" sets both show_ad and show_pass_type to 1. A non-numeric
            // tag makes parseInt throw NumberFormatException, and an empty or null tag leaves both
            // fields at their defaults.
            qfAdEntity.show_ad = Integer.parseInt(renvoVexEntity.show_tag)
            qfAdEntity.show_pass_type = Integer.parseInt(renvoVexEntity.show_tag)
        }
        qfAdEntity.source_icon = renvoVexEntity.publisher_avatar
        qfAdEntity.time = smartEntity.time
        return qfAdEntity
    }

    @Synchronized
    fun queryAd(type: Int, position: Int, callback: AdCallback?) {
        val apiClient = ApiClient.create(RenvoVexApi::class.java)
        // Sends whatever uuid is stored at call time, including "0".
        val call = apiClient.queryAd(MyApplication.getSiteId(), type, position, MyApplication.getRenvoVexUuid())
        call.enqueue(object : Callback<RenvoVexBaseEntity<AdContentEntity>> {
            override fun onFailure(call: Call<RenvoVexBaseEntity<AdContentEntity>>, t: Throwable) {
                callback?.onFailure()
                Logger.error(tag, t.message)
            }

            override fun onResponse(call: Call<RenvoVexBaseEntity<AdContentEntity>>, response: Response<RenvoVexBaseEntity<AdContentEntity>>) {
                // Retrofit returns a null body for non-2xx replies, so HTTP errors land in onEmpty
                // rather than onFailure.
                if (response.body() != null && response.body()?.data != null) {
                    val adEntity = response.body()!!.data
                    callback?.onSuccess(adEntity)
                } else {
                    callback?.onEmpty()
                }
            }
        })
    }

    @Synchronized
    fun reportClickEvent(adId: Int, adType: Int, position: Int) {
        val uuid = MyApplication.getRenvoVexUuid()
        val siteId = MyApplication.getSiteId()
        // Only an empty uuid stops the report; the uuid is read again for the request itself.
        if (TextUtils.isEmpty(uuid)) return
        val apiClient: RenvoVexApi = ApiClient.create<RenvoVexApi>(
            RenvoVexApi::class.java
        )
        val call = apiClient.reportClick(siteId, adType, position, adId, MyApplication.getRenvoVexUuid())
        call.enqueue(object : Callback<RenvoVexBaseEntity<Void>> {
            // Failures are only logged; the caller gets no signal either way.
            override fun onFailure(call: Call<RenvoVexBaseEntity<Void>>, t: Throwable) {
                Logger.debug(tag, t.message)
            }

            override fun onResponse(call: Call<RenvoVexBaseEntity<Void>>, response: Response<RenvoVexBaseEntity<Void>>) {
                Logger.debug(tag, "点击事件发送成功")
            }
        })
    }
}
