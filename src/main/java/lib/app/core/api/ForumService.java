/*
 * Retrofit calls for publishing: forum posts go as a map in the request body, classified-info
 * forms as URL-encoded fields.
 */
package lib.app.core.api;

import com.melvaren.net.base.retrofit.BaseEntity;
import com.melvaren.net.entity.forum.ResultPublishForumEntity;

import java.util.Map;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface ForumService {

    @POST("forum/publish")
    Call<BaseEntity<ResultPublishForumEntity.ResultForumEntity>> publishForum(@Body Map<String, Object> params);

    /**
     * 提交分类信息表单,返回表单 id
     */
    @FormUrlEncoded
    @POST("classify/publish")
    Call<BaseEntity<Integer>> publishClassify(@Field("cid") long cid, @Field("fields") String fieldJson);
}
