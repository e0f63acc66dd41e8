/*
 * Retrofit service that posts a caller-built map to a caller-chosen URL and parses the reply as an
 * upload-log entity.
 */
package app.net.api;

import com.melvaren.net.entity.UploadLogEntity;

import java.util.Map;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;
import retrofit2.http.Url;

public interface UploadLogApi {
    @POST
    Call<UploadLogEntity> uploadLog(@Url String url, @Body Map map);
}
