/*
 * Finds @mentions in text as "@" plus the run of non-whitespace characters after it, lists the
 * distinct names and wraps them in an org.json array.
 */
package app.chat.at;

import org.json.JSONArray;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 文字消息中的 @用户
 */
public class AtMessageHelper {
    private static final AtMessageHelper INSTANCE = new AtMessageHelper();
    private static final Pattern AT = Pattern.compile("@(\\S+)");

    public static AtMessageHelper getInstance() {
        return INSTANCE;
    }

    public boolean containsAt(String content) {
        return content != null && AT.matcher(content).find();
    }

    public List<String> getAtUsers(String content) {
        List<String> users = new ArrayList<>();
        Matcher matcher = AT.matcher(content);
        // Keeps first-seen order and drops repeats: "@a @b @a" gives [a, b].
        while (matcher.find()) {
            if (!users.contains(matcher.group(1))) {
                users.add(matcher.group(1));
            }
        }
        return users;
    }

    public JSONArray toAtJsonArray(List<String> users) {
        return new JSONArray(users);
    }
}
