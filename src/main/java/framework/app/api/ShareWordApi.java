/*
 * Retrofit interface that posts a share word as form field "word" to "share-word/check"; its
 * wrapped CheckShareWordEntity.DataBean is the type ClipBoardDialog.showShareWord displays.
 */
package framework.app.api;

import com.melvaren.net.base.retrofit.BaseEntity;
import com.melvaren.net.entity.CheckShareWordEntity;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface ShareWordApi {
    @FormUrlEncoded
    @POST("share-word/check")
    Call<BaseEntity<CheckShareWordEntity.DataBean>> checkShareWord(@Field("word") String word);
}
