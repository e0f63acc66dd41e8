/*
 * Pulls user ids out of @-mention markup in content text.
 */
package lib.app.core.util;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 内容中的 @用户,标记形如 [at uid=12]@名字[/at]
 */
public class AtUserUtils {
    private static final Pattern AT_UID = Pattern.compile("\\[at uid=(\\d+)\\]");

    public static List<String> parseAtUids(String content) {
        List<String> uids = new ArrayList<>();
        // null content gives an empty list; repeated uids are kept, in order of appearance.
        if (content != null) {
            Matcher matcher = AT_UID.matcher(content);
            while (matcher.find()) {
                uids.add(matcher.group(1));
            }
        }
        return uids;
    }
}
