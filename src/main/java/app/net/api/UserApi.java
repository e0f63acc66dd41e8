/*
 * Retrofit service for user-account endpoints: profile and privacy settings, friends and follows,
 * gifts and their conversion, red packets, tags, albums and alert settings. Paths carry no host,
 * so each resolves against the base URL of the Retrofit client that creates the interface. Every
 * reply is wrapped in BaseEntity, with the payload type given per method. @FormUrlEncoded methods
 * send their @Field values as a form body and @GET methods put @Query values in the URL.
 * updateUser, consumeRedPacket and editMeet instead take a prebuilt map as the body; UserRequest
 * fills these maps.
 */
package app.net.api;

import com.melvaren.net.base.retrofit.BaseEntity;
import com.melvaren.net.entity.ForbidEntity;
import com.melvaren.net.entity.MyFriendsEntity;
import com.melvaren.net.entity.SettingPrivacyEntity;
import com.melvaren.net.entity.chat.CheckChatPrivacyEntity;
import com.melvaren.net.entity.chat.service.ServiceNoticeStatusEntity;
import com.melvaren.net.entity.gift.GiftCashDetailEntity;
import com.melvaren.net.entity.gift.GiftCashEntity;
import com.melvaren.net.entity.gift.GiftIncomeEntity;
import com.melvaren.net.entity.gift.GiftListEntity;
import com.melvaren.net.entity.gift.GiftReceiveEntity;
import com.melvaren.net.entity.gift.GiftSendEntity;
import com.melvaren.net.entity.gift.HotListEntity;
import com.melvaren.net.entity.infoflowmodule.base.ModuleDataEntity;
import com.melvaren.net.entity.login.UserDefaultAvatarEntity;
import com.melvaren.net.entity.my.AuthInfoEntity;
import com.melvaren.net.entity.my.BlackListEntity;
import com.melvaren.net.entity.my.CompanyActivityEntity;
import com.melvaren.net.entity.my.MakeFriendsData;
import com.melvaren.net.entity.my.NewMyPublishOrReplyEntity;
import com.melvaren.net.entity.my.OpenRedPacketEntity;
import com.melvaren.net.entity.my.PhotoBackEntity;
import com.melvaren.net.entity.my.PrivateStatusEntity;
import com.melvaren.net.entity.my.ProfileEntity;
import com.melvaren.net.entity.my.RedPacketListEntity;
import com.melvaren.net.entity.my.ResultUploadAvatarEntity;
import com.melvaren.net.entity.my.ResultUserDynamicEntity;
import com.melvaren.net.entity.my.SelectContactsEntity;
import com.melvaren.net.entity.my.SettingEMChatEntity;
import com.melvaren.net.entity.my.TagsData;
import com.melvaren.net.entity.pai.UserAlbumEntity;
import com.melvaren.net.entity.wallet.PrivilegesPayPriceEntity;
import com.wangjing.dbhelper.model.UserDataEntity;

import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface UserApi {
    /**
     * Form POST with group_id as the only field; the reply payload is an Integer.
     */
    @FormUrlEncoded
    @POST("auth/tag-switch")
    Call<BaseEntity<Integer>> setTagSwitch(@Field("group_id") int groupId);


    /**
     * tabId and page are primitives, so both query keys are always present in the URL, including a
     * value of 0.
     */
    @GET("user/my-sides")
    Call<BaseEntity<NewMyPublishOrReplyEntity>> getMySides(
            @Query("tab_id") int tabId, @Query("page") int page
    );

    @GET("side/gift-list")
    Call<BaseEntity<GiftListEntity.DataEntity>> getGiftList(
            @Query("type") int type, @Query("target_id") int targetId, @Query("page") int page
    );

    /**
     * The red packet is identified by user_envelope_id and confirmed with code. A null code leaves
     * the code field out of the form.
     */
    @FormUrlEncoded
    @POST("evnelope/confirm-receive")
    Call<BaseEntity<String>> confirmRedPacketReceive(@Field("user_envelope_id") int id, @Field("code") String code
    );

    @FormUrlEncoded
    @POST("user/select-cover")
    Call<BaseEntity<String>> selectCover(@Field("id") String id
    );
    /**
     * follow is sent as an int field next to the follower_id string. Retrofit skips a null
     * follower_id instead of sending an empty field.
     */
    @FormUrlEncoded
    @POST("user/follow")
    Call<BaseEntity<String>> followUser(
            @Field("follower_id") String follower_id
            , @Field("follow") int follow
    );

    /**
     * A page number is mixed with last_side_id, last_post_id and last_year values, and all of them
     * go in the query. The long cursors are always sent. Null page, uid or year strings are left
     * out of the URL.
     */
    @GET("user/list")
    Call<BaseEntity<ResultUserDynamicEntity>> getUserList(
            @Query("page") String page
            , @Query("uid") String uid
            , @Query("last_side_id") long side_id
            , @Query("last_post_id") long post_id
            , @Query("last_year") String year
    );


    /**
     * Because userIds is a List, Retrofit adds one user_ids field per element. An empty list adds
     * none, and only is_radio reaches the server.
     */
    @FormUrlEncoded
    @POST("message/chat-privacy-check")
    Call<BaseEntity<CheckChatPrivacyEntity.DataBean>> checkChatPrivacy(
            @Field("user_ids") List<String> userIds
            , @Field("is_radio") int isRadio
    );

    /**
     * Shared by updateProfileField and updateAvatar; the server tells them apart only by which keys
     * are present.
     */
    @POST("user/update")
    Call<BaseEntity<ResultUploadAvatarEntity.AvatarEntity>> updateUser(@Body Map<String, Object> map
    );

    /**
     * Takes no arguments; the reply carries a list of alert-setting entries.
     */
    @GET("message/alert-list")
    Call<BaseEntity<List<SettingEMChatEntity.SettingEMChatData>>> getAlertList(
    );

    /**
     * A POST despite its getter-style name: the uid is sent as a form field, not a query.
     */
    @FormUrlEncoded
    @POST("user/profile-judge")
    Call<BaseEntity<ProfileEntity.DataEntity>> getProfileJudge(@Field("uid") int uid
    );

    @GET("gift/convert-list")
    Call<BaseEntity<GiftCashDetailEntity.DataEntity>> getConvertList(
            @Query("type") int type, @Query("page") int page
    );

    /**
     * type, uid and page are all ints and are always present in the query.
     */
    @GET("user/hot-list")
    Call<BaseEntity<HotListEntity.DataEntity>> getHotList(
            @Query("type") int type, @Query("uid") int uid, @Query("page") int page
    );

    @FormUrlEncoded
    @POST("user/change-show-name")
    Call<BaseEntity<String>> changeShowName(@Field("u_id") int id, @Field("show_name") String name);

    @FormUrlEncoded
    @POST("user/set-reward-text")
    Call<BaseEntity<String>> setRewardText(@Field("text") String text
    );


    /**
     * UserRequest.openRedPacket builds this body and adds user_envelope_id only when its id
     * argument is above zero.
     */
    @POST("evnelope/consume")
    Call<BaseEntity<OpenRedPacketEntity.RedPacketContentEntity>> consumeRedPacket(@Body Map<String, Object> map
    );

    @GET("meet/tag-list")
    Call<BaseEntity<List<TagsData>>> getTagList(
    );

    @GET("auth/list")
    Call<BaseEntity<AuthInfoEntity>> getAuthList(
            @Query("type") int type
    );

    /**
     * setPrivacy, setMeetPrivacy and setChatPermissions all return SettingPrivacyEntity.Data. This
     * one also sends a type field to pick which setting val applies to.
     */
    @FormUrlEncoded
    @POST("user/privacy-set")
    Call<BaseEntity<SettingPrivacyEntity.Data>> setPrivacy(@Field("type") int type
            , @Field("val") int val
    );

    @GET("user/profile")
    Call<BaseEntity<CompanyActivityEntity.DataEntity>> getUserProfile(
            @Query("uid") String uid
    );


    /**
     * UserRequest.submitProfileEdit fills this map. Keys such as audio, declaration and photos are
     * present only when that method adds them.
     */
    @POST("meet/edit")
    Call<BaseEntity<PhotoBackEntity.DataEntity>> editMeet(@Body Map<String, Object> map
    );

    @GET("user/contacts")
    Call<BaseEntity<List<SelectContactsEntity.ContactsEntity>>> getContacts(
    );

    /**
     * gender is an int query value and is always sent.
     */
    @GET("init/avatar")
    Call<BaseEntity<UserDefaultAvatarEntity.Data>> getInitAvatar(
            @Query("gender") int gender
    );

    /**
     * The Java parameter named type is sent under the query key tab_id.
     */
    @GET("user/my-friends")
    Call<BaseEntity<MyFriendsEntity>> getMyFriends(@Query("tab_id") int type, @Query("page") int page);

    /**
     * This is a POST with no body; its only parameter is sent as the "type" query.
     */
    @POST("user/is-forbid")
    Call<BaseEntity<ForbidEntity>> isForbid(@Query("type") String type
    );

    @GET("user/privacy-list")
    Call<BaseEntity<PrivateStatusEntity.Data>> getPrivacyList(
    );

    @FormUrlEncoded
    @POST("gift/convert")
    Call<BaseEntity<GiftCashEntity.DataEntity>> convertGift(@Field("type") int type
    );

    /**
     * The parameter type is sent as the item field and val as is_ignore.
     */
    @FormUrlEncoded
    @POST("message/alert-change")
    Call<BaseEntity<SettingEMChatEntity>> setAlertChange(@Field("item") int type
            , @Field("is_ignore") int val);

    /**
     * tags_id is one string; however several tags are packed into it is left to the caller.
     */
    @FormUrlEncoded
    @POST("meet/set-tag")
    Call<BaseEntity<String>> setMeetTag(@Field("tags_id") String tag
    );

    @GET("gift/convert-index")
    Call<BaseEntity<GiftIncomeEntity.DataEntity>> getConvertIndex(
    );

    /**
     * A form POST used for paging: page is the only field.
     */
    @FormUrlEncoded
    @POST("evnelope/user-evnelope")
    Call<BaseEntity<List<RedPacketListEntity.RedPacketEntity>>> getUserEnvelope(@Field("page") int page
    );

    /**
     * The query key is tabid, without the underscore that getMySides and getMyFriends use.
     */
    @GET("user/my-threads")
    Call<BaseEntity<ModuleDataEntity.DataEntity>> getMyThreads(@Query("tabid") int type
            , @Query("page") int page
    );

    @GET("user/black-list")
    Call<BaseEntity<List<BlackListEntity.BadMan>>> getBlackList(@Query("page") int page
    );

    /**
     * Paging goes by last_id rather than a page number, with uid choosing whose gallery is listed.
     */
    @GET("user/gallery")
    Call<BaseEntity<List<UserAlbumEntity.DataEntity>>> getGallery(@Query("uid") int uid
            , @Query("last_id") int id
    );

    @GET("user/jiaoyou-info")
    Call<BaseEntity<MakeFriendsData>> getMakeFriendsInfo(@Query("user_id") int userId
    );

    @GET(" user/view")
    Call<BaseEntity<UserDataEntity>> getUserView(@Query("id") int id
    );


    /**
     * The form key is camelCase serviceId, unlike the snake_case keys used by most other methods
     * here.
     */
    @FormUrlEncoded
    @POST("user/change-service-notice-status")
    Call<BaseEntity<ServiceNoticeStatusEntity.DataEntity>> changeServiceNoticeStatus(
            @Field("serviceId") int serviceId);


    /**
     * getGiftReceive and getGiftSend page the same way, each with one page query value.
     */
    @GET("user/mygift-receive")
    Call<BaseEntity<GiftReceiveEntity.DataEntity>> getGiftReceive(@Query("page") int page

    );

    @GET("user/mygift-send")
    Call<BaseEntity<GiftSendEntity.DataEntity>> getGiftSend(@Query("page") int page
    );

    @GET("meet/vip-shop-view")
    Call<BaseEntity<PrivilegesPayPriceEntity.PriceData>> getPriceShopView(
    );

    /**
     * Sends only val; the endpoint itself decides which setting val applies to.
     */
    @FormUrlEncoded
    @POST("user/meet-privacy-set")
    Call<BaseEntity<SettingPrivacyEntity.Data>> setMeetPrivacy(@Field("val") int val
    );

    @FormUrlEncoded
    @POST("message/chat-permissions-set")
    Call<BaseEntity<SettingPrivacyEntity.Data>> setChatPermissions(@Field("val") int val
    );
}
