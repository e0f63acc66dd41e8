/*
 * Retrofit form-encoded calls to create, update and save a group, each returning only the response
 * envelope with no data.
 */
package lib.app.core.api;

import com.melvaren.net.base.retrofit.BaseEntity;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface GroupService {

    @FormUrlEncoded
    @POST("group/create")
    Call<BaseEntity<Void>> createGroup(@Field("gid") int gid, @Field("name") String name, @Field("cover") String cover,
                                       @Field("desc") String desc);

    @FormUrlEncoded
    @POST("group/update")
    Call<BaseEntity<Void>> updateGroup(@Field("gid") int gid, @Field("name") String name, @Field("cover") String cover,
                                       @Field("desc") String desc);

    @FormUrlEncoded
    @POST("group/save")
    Call<BaseEntity<Void>> saveGroup(@Field("name") String name, @Field("cover") String cover, @Field("desc") String desc);
}
