/*
 * Form-encoded Retrofit calls. chat/init posts account, item, name, icon and secondary item fields
 * and returns ChatInitEntity data. chat/syn-msg posts one message's chat id, message id,
 * recipient, type, content and ext.
 */
package app.net.api;

import com.melvaren.net.base.retrofit.BaseEntity;
import com.melvaren.net.entity.chat.ChatInitEntity;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface ChatService {
    @FormUrlEncoded
    @POST("chat/init")
    Call<BaseEntity<ChatInitEntity.DataEntity>> initChat(@Field("acct_id") String acctId, @Field("item_type") String itemType,
                                                         @Field("item_id") String itemId, @Field("name") String name, @Field("icon") String icon,
                                                         @Field("sec_item_id") String secItemId, @Field("sec_item_name") String secItemName);

    @FormUrlEncoded
    @POST("chat/syn-msg")
    Call<BaseEntity<String>> synMsg(@Field("chat_id") String chatId, @Field("msg_id") String msgId, @Field("to") String to,
                                    @Field("type") String type, @Field("content") String content, @Field("ext") String ext);
}
