/*
 * Retrofit calls for the cloud ad service, each reply wrapped in RenvoVexBaseEntity. A form POST
 * sends user profile and location fields and gets back a uuid entity. A GET fetches ad content by
 * site, type, position and uuid. A form POST reports a click with those same fields plus the ad
 * id.
 */
package app.net.api;

import com.melvaren.net.entity.renvovex.AdContentEntity;
import com.melvaren.net.entity.renvovex.RenvoVexBaseEntity;
import com.melvaren.net.entity.renvovex.RenvoVexUuidEntity;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * 智能云广告
 */
public interface RenvoVexApi {
    @FormUrlEncoded
    @POST("cloud-ad/uuid")
    Call<RenvoVexBaseEntity<RenvoVexUuidEntity>> getUuid(@Field("site_id") int siteId, @Field("sex") int sex, @Field("user_type") int userType,
                                                         @Field("phone") String phone, @Field("birthday") String birthday, @Field("platform") int platform,
                                                         @Field("umid") String umid, @Field("phone_type") String phoneType, @Field("province") String province,
                                                         @Field("city") String city, @Field("district") String district, @Field("lng") String lng, @Field("lat") String lat);

    /**
     * Its parameters go in the query string, unlike the two form-encoded POSTs.
     */
    @GET("cloud-ad/query")
    Call<RenvoVexBaseEntity<AdContentEntity>> queryAd(@Query("site_id") int siteId, @Query("type") int type, @Query("position") int position, @Query("uuid") String uuid);

    /**
     * Void as the data type means the reply carries only the wrapper, with no typed data.
     */
    @FormUrlEncoded
    @POST("cloud-ad/click")
    Call<RenvoVexBaseEntity<Void>> reportClick(@Field("site_id") int siteId, @Field("type") int type, @Field("position") int position,
                                               @Field("ad_id") int adId, @Field("uuid") String uuid);
}
