/*
 * Retrofit call that fetches an upload token for a scene and file type passed as query parameters.
 */
package lib.app.core.api;

import com.melvaren.net.base.retrofit.BaseEntity;
import com.melvaren.net.entity.js.UploadTokenEntity;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

public interface UploadTokenService {

    @GET("upload/token")
    Call<BaseEntity<UploadTokenEntity.Data>> getUploadToken(@Query("scene") String scene, @Query("type") String type);
}
