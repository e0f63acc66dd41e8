/*
 * Relative endpoint path constants, written without a leading slash like the service paths
 * elsewhere, so they can be appended to a host base.
 */
package app.net.http.config;

public class RequestPaths {
    public static final String PAGE_LIST = "page/list";
    public static final String ALT_TYPE_CODE = "code/type-check";
    public static final String AUTH_CODE_PWD = "code/auth-pwd";
    public static final String VERIFY_CODE_KEY = "code/verify-key";
    public static final String TYPE_CODE = "code/type";
    public static final String VERIFY_CODE = "code/verify";
    public static final String SEND_ORDER = "order/send";
    public static final String LIST_BY_OFFSET = "list/offset";
    public static final String ITEM_DETAIL = "item/detail";
}
