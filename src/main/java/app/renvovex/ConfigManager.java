package app.renvovex;

import com.alibaba.fastjson.JSONObject;
import com.melvaren.net.base.retrofit.BaseEntity;
import com.melvaren.net.base.retrofit.QfCallback;
import com.melvaren.net.entity.home.Dispatch;

import app.listener.BaseSettingCallback;
import app.net.api.StartService;
import lib.core.net.ApiClient;
import retrofit2.Call;

/**
 * 基础设置：皮肤包下发 dispatch 和剪贴板口令校验词
 */
public class ConfigManager {
    private static ConfigManager instance;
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
                    dispatch = data.getObject("dispatch", Dispatch.class);
                    clipVerifyWord = data.getString("clip_verify_word");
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
