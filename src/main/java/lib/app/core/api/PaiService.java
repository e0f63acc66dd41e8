package lib.app.core.api;

import com.melvaren.net.entity.infoflowmodule.base.ModuleDataEntity;
import com.melvaren.net.base.retrofit.BaseEntity;
import com.melvaren.net.entity.pai.Pai_PublishSuccessEntity;
import com.melvaren.net.entity.pai.Pai_Upload_Parmer_Entity;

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
}
