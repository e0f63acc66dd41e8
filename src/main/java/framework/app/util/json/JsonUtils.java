/*
 * Converts data to the requested type: returns it directly if it already has that type, parses it
 * if it is a string, and otherwise round-trips it through JSON.
 */
package framework.app.util.json;

import com.alibaba.fastjson.JSON;

public class JsonUtils {

    // data 为 JSON 字符串或 JSON 对象（或可转成 JSON 的 bean）；失败返回 null
    public static <T> T parse(Object data, Class<T> cls) {
        try {
            if (data == null) {
                return null;
            }
            // An object already of the type is returned as the same instance, not a copy.
            if (cls.isInstance(data)) {
                return cls.cast(data);
            }
            if (data instanceof String) {
                return JSON.parseObject((String) data, cls);
            }
            // Example: a Map with key "title" serialises to JSON and comes back as a bean with its
            // title set. Any exception gives null, so null means either null input or a failed
            // parse.
            return JSON.parseObject(JSON.toJSONString(data), cls);
        } catch (Exception e) {
            return null;
        }
    }
}
