/*
 * Two GET calls: start/data returns a list of module items, and start/base-setting returns a raw
 * fastjson object that ConfigManager unpacks.
 */
package app.net.api;

import com.alibaba.fastjson.JSONObject;
import com.melvaren.net.base.retrofit.BaseEntity;
import com.melvaren.net.entity.infoflowmodule.base.ModuleItemEntity;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.GET;

public interface StartService {
    @GET("start/data")
    Call<BaseEntity<List<ModuleItemEntity>>> getStartData();

    @GET("start/base-setting")
    Call<BaseEntity<JSONObject>> getBaseSetting();
}
