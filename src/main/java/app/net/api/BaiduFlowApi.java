/*
 * Retrofit service for a feed platform and a content provider: creating, replying to and liking
 * feed items, fetching an access token, loading a content flow, and firing a bare GET. Five of the
 * six methods carry absolute URLs in their annotations, and Retrofit uses those in place of the
 * client's base URL.
 */
package app.net.api;

import com.melvaren.net.entity.baiduflow.AccessTokenModel;
import com.melvaren.net.entity.baiduflow.BaiduInfoData;
import com.melvaren.net.entity.baiduflow.BaiduInfoDetail;
import com.melvaren.net.entity.baiduflow.BaiduInfoFlowParameter;
import com.melvaren.net.entity.baiduflow.BaiduInfoPraise;
import com.melvaren.net.entity.baiduflow.BaiduInfoReplay;
import com.melvaren.net.entity.baiduflow.BaseResult;

import java.util.HashMap;
import java.util.Map;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;
import retrofit2.http.Url;

public interface BaiduFlowApi {
    @POST("https://feed.platform.example/app/feed/create")
    Call<BaseResult<BaiduInfoDetail>> createFeed(@Body HashMap<String, String> params);

    @POST("https://feed.platform.example/app/tool/access-token")
    Call<AccessTokenModel> getAccessToken();

    /**
     * The whole target comes from the url argument at call time. With a Void result, no response
     * body is turned into an object, so only the status and headers tell the caller anything.
     */
    @GET
    Call<Void> fetchVoid(@Url String url);

    @POST("https://feed.platform.example/app/feed/reply")
    Call<BaseResult<BaiduInfoReplay>> replyFeed(@Body Map<String, Object> params);

    @POST("https://feed.platform.example/app/feed/like")
    Call<BaseResult<BaiduInfoPraise>> likeFeed(@Body Map<String, Object> params);

    /**
     * The token goes in the access_token query parameter and the converter serializes params into
     * the body. A null token drops that query parameter.
     */
    @POST("https://content.provider.example/api/v2/content/get")
    Call<BaseResult<BaiduInfoData>> getInfoFlow(
            @Query("access_token") String access_token, @Body BaiduInfoFlowParameter params);

}
