/*
 * Builds user-profile, listing, detail and red-packet requests. Listing and detail calls fill a
 * fastjson JSONObject and go through the inherited sendRequest with a RequestPaths constant.
 * updateProfileField, updateAvatar, submitProfileEdit and openRedPacket instead fill a HashMap and
 * enqueue a UserApi call on a client from ApiClient, reporting through a QfCallback.
 * updateProfileField and updateAvatar share UserApi.updateUser and differ only in which keys the
 * map holds.
 */
package app.net.request;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.melvaren.net.base.retrofit.BaseEntity;
import com.melvaren.net.base.retrofit.QfCallback;
import com.melvaren.net.entity.my.EditInfoEntity;
import com.melvaren.net.entity.my.OpenRedPacketEntity;
import com.melvaren.net.entity.my.PhotoBackEntity;
import com.melvaren.net.entity.my.ResultUploadAvatarEntity;

import lib.common.account.user.UserDataUtils;
import lib.core.net.ApiClient;
import app.net.api.UserApi;
import app.net.base.BaseRequest;
import app.main.core.callback.ResponseCallback;
import app.net.http.config.RequestPaths;

import java.util.HashMap;
import java.util.Map;

public class UserRequest<T> extends BaseRequest<T> {


    /**
     * offset is a string and is sent as given, next to the int type, to LIST_BY_OFFSET.
     */
    public void requestListByOffset(int type, String offset, ResponseCallback<T> callback) {
        JSONObject params = new JSONObject();
        try {
            params.put("offset", offset);
            params.put("type", type);
        } catch (Exception e) {
            e.printStackTrace();
        }
        sendRequest(RequestPaths.LIST_BY_OFFSET, params, callback);
    }

    /**
     * Updates one profile field. Any type other than 2, 3 or 4 sends only user_id and
     * isDefaultAvatar.
     */
    public void updateProfileField(int type, String value, QfCallback<BaseEntity<ResultUploadAvatarEntity.AvatarEntity>> callback) {
        Map<String, Object> map = new HashMap<>();
        // These two puts sit outside the try, so they are in the map even if a later put fails.
        // For example, type 3 with value "hi" sends user_id, isDefaultAvatar 0 and sign "hi".
        map.put("user_id", UserDataUtils.getInstance().getUid());
        map.put("isDefaultAvatar", 0);
        try {
            // 3: signature, 2: gender, 4: birthday
            if (3 == type) {
                map.put("sign", value);
            } else if (2 == type) {
                map.put("gender", value);
            } else if (4 == type) {
                map.put("birthday", value);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // enqueue is asynchronous; the result reaches callback later, off this call.
        ApiClient.create(UserApi.class).updateUser(map).enqueue(callback);
    }

    /**
     * Unlike updateProfileField, the caller supplies uid, so any user_id passed in is sent as is.
     */
    public void updateAvatar(String uid, String img, QfCallback<BaseEntity<ResultUploadAvatarEntity.AvatarEntity>> callback) {
        // Compared with updateProfileField, this adds avatar instead of a sign, gender or birthday
        // key, and it keeps isDefaultAvatar at 0.
        Map<String, Object> map = new HashMap<>();
        try {
            map.put("user_id", uid);
            map.put("avatar", img);
            map.put("isDefaultAvatar", 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
        ApiClient.create(UserApi.class).updateUser(map).enqueue(callback);
    }

    /**
     * id is a string and type an int; both go to ITEM_DETAIL.
     */
    public void requestItemDetail(int type, String id, ResponseCallback<T> callback) {
        JSONObject params = new JSONObject();
        try {
            params.put("id", id);
            params.put("type", type);
        } catch (Exception e) {
            e.printStackTrace();
        }
        sendRequest(RequestPaths.ITEM_DETAIL, params, callback);
    }

    /**
     * Builds the body for UserApi.editMeet from entity. The two flags decide whether audio and
     * declaration are included at all.
     */
    public void submitProfileEdit(boolean allowEditDeclaration, boolean allowEditAudio, EditInfoEntity entity,
                                  QfCallback<BaseEntity<PhotoBackEntity.DataEntity>> callback) {
        Map<String, Object> map = new HashMap<>();
        try {
            // If any getter here throws, for example if getPhotos() returns null, the catch skips
            // every later put and the map is still sent with only the keys added so far.
            map.put("photo_del_ids", entity.getPhoto_del_ids());
            map.put("sync_avatar", entity.getSync_avatar());
            // An empty photo list leaves out the photos key entirely instead of sending an empty
            // array. Each photo is copied in order into a fastjson JSONArray.
            if (entity.getPhotos().size() > 0) {
                JSONArray jsonArray = new JSONArray();
                for (int i = 0; i < entity.getPhotos().size(); i++) {
                    jsonArray.add(entity.getPhotos().get(i));
                }
                map.put("photos", jsonArray);
            }
            // When a flag is false the key is absent, which is not the same as sending a null
            // value.
            if (allowEditAudio) {
                map.put("audio", entity.getAudio());
            }
            if (allowEditDeclaration) {
                map.put("declaration", entity.getDeclaration());
            }
            // The remaining profile values are always put, even when a getter returns null.
            map.put("gender", entity.getGender());
            map.put("birthday", entity.getBirthday());
            map.put("height", entity.getHeight());
            map.put("weight", entity.getWeight());
            map.put("education", entity.getEducation());
            map.put("job", entity.getJob());
            map.put("income", entity.getIncome());
            map.put("want_gender", entity.getWant_gender());
            map.put("house", entity.getHouse());
            map.put("car", entity.getCar());
            map.put("marital_status", entity.getMarital_status());
            map.put("privacy_status", entity.getPrivacy_status());
        } catch (Exception e) {
            e.printStackTrace();
        }
        ApiClient.create(UserApi.class).editMeet(map).enqueue(callback);
    }

    public void openRedPacket(int id, int envelopId, String code, String type, QfCallback<BaseEntity<OpenRedPacketEntity.RedPacketContentEntity>> callback) {
        Map<String, Object> map = new HashMap<>();
        try {
            // An id of 0 or below leaves out user_envelope_id. For example, id 0 with envelopId 5
            // sends only envelop_id 5, source and scheme.
            if (id > 0) {
                map.put("user_envelope_id", id);
            }
            map.put("envelop_id", envelopId);
            // The code argument goes under source and type under scheme.
            map.put("source", code);
            map.put("scheme", type);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // consumeRedPacket posts the map as the request body; the parsed red-packet content
        // reaches callback asynchronously.
        ApiClient.create(UserApi.class).consumeRedPacket(map).enqueue(callback);
    }
}
