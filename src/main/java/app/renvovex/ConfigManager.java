/*
 * Fetches base settings on each requestBaseSetting call and splits them. Dispatch and the clip
 * verify word stay in this singleton's memory, while selected keys go to SpUtils, where
 * VerifyTypeHelper, AppSettings and PhoneUtils read them. The callback gets true only when the
 * reply carried data; a non-success ret, a transport failure or missing data give false.
 */
package app.renvovex;

import com.alibaba.fastjson.JSONObject;
import com.melvaren.net.base.retrofit.BaseEntity;
import com.melvaren.net.base.retrofit.QfCallback;
import com.melvaren.net.entity.home.Dispatch;

import app.listener.BaseSettingCallback;
import app.net.api.StartService;
import lib.base.util.prefs.SpUtils;
import lib.core.net.ApiClient;
import retrofit2.Call;

/**
 * 基础设置：皮肤包下发 dispatch、剪贴板口令校验词，以及存入 SpUtils 的站点设置(验证方式、国家、压缩参数、分享红包开关)
 */
public class ConfigManager {
    private static ConfigManager instance;
    /**
     * Null until a successful request; held only in memory, so it is lost when the process ends.
     */
    private Dispatch dispatch;
    private String clipVerifyWord;

    public static synchronized ConfigManager getInstance() {
        if (instance == null) {
            instance = new ConfigManager();
        }
        return instance;
    }

    public void requestBaseSetting(final BaseSettingCallback callback) {
        ApiClient.create(StartService.class).getBaseSetting().enqueue(new QfCallback<BaseEntity<JSONObject>>() {
            @Override
            public void onSuc(BaseEntity<JSONObject> response) {
                JSONObject data = response.getData();
                if (data != null) {
                    // Both fields are replaced whenever data arrives, so a reply without these
                    // keys sets them to null.
                    dispatch = data.getObject("dispatch", Dispatch.class);
                    clipVerifyWord = data.getString("clip_verify_word");
                    // Keys are copied only when present, so a missing key keeps its earlier stored
                    // value; getIntValue turns a null value into 0.
                    for (String key : new String[]{"verify_type", "country_mode", "share_red_packet_switch"}) {
                        if (data.containsKey(key)) {
                            SpUtils.getInstance().putInt(key, data.getIntValue(key));
                        }
                    }
                    for (String key : new String[]{"default_country", "default_country_code", "image_compress_config", "classify_compress_config"}) {
                        if (data.containsKey(key)) {
                            SpUtils.getInstance().putString(key, data.getString(key));
                        }
                    }
                }
                callback.onBaseSettingReceived(data != null);
            }

            @Override
            public void onOtherRet(BaseEntity<JSONObject> response, int ret) {
                callback.onBaseSettingReceived(false);
            }

            @Override
            public void onFail(Call<BaseEntity<JSONObject>> call, Throwable t, int code) {
                callback.onBaseSettingReceived(false);
            }

            @Override
            public void onAfter() {
            }
        });
    }

    public Dispatch getDispatch() {
        return dispatch;
    }

    public String getClipVerifyWord() {
        return clipVerifyWord;
    }
}
