/*
 * Retrofit calls for local circle posts: publishing a post, fetching a detail page as info-flow
 * module data, and listing posts as raw JSON objects.
 */
package lib.app.core.api;

import com.alibaba.fastjson.JSONObject;
import com.melvaren.net.entity.infoflowmodule.base.ModuleDataEntity;
import com.melvaren.net.base.retrofit.BaseEntity;
import com.melvaren.net.entity.pai.Pai_PublishSuccessEntity;
import com.melvaren.net.entity.pai.Pai_Upload_Parmer_Entity;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface PaiService {

    @POST("pai/publish")
    Call<BaseEntity<Pai_PublishSuccessEntity.DataEntity>> publishPai(@Body Pai_Upload_Parmer_Entity entity);

    /**
     * 本地圈详情(信息流模块形式)
     */
    @GET("pai/detail")
    Call<BaseEntity<ModuleDataEntity.DataEntity>> getModuleFeed(@Query("id") String id, @Query("reply_id") int replyId,
                                                                @Query("page") int page, @Query("position") int position,
                                                                @Query("scenario") String scenario);

    /**
     * 动态列表(每项 id, username, content): 不带 days 为本地圈最新, 带 days 为该天数内的热门
     */
    @GET("pai/list")
    Call<BaseEntity<List<JSONObject>>> getPaiList(@Query("days") Integer days);
}
