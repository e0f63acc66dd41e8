/*
 * Retrofit interface with one GET to "ad/global", resolved against the Retrofit base URL,
 * returning ModuleDataEntity.DataEntity wrapped in BaseEntity.
 */
package framework.app.api;

import com.melvaren.net.base.retrofit.BaseEntity;
import com.melvaren.net.entity.infoflowmodule.base.ModuleDataEntity;

import retrofit2.Call;
import retrofit2.http.GET;

public interface AdApi {
    @GET("ad/global")
    Call<BaseEntity<ModuleDataEntity.DataEntity>> getGlobalAd();
}
