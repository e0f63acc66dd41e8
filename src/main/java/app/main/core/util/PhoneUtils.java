/*
 * Length limits and validation for the account input. VerifyTypeHelper decides the mode, and any
 * non-zero verify type treats the input as an email.
 */
package app.main.core.util;

public class PhoneUtils {
    public static final String DEFAULT_COUNTRY_CODE = "86";

    /**
     * 输入框最大长度: 邮箱 50, 中国大陆手机 11, 其他 15
     */
    public static int getMaxLength(String countryCode) {
        if (VerifyTypeHelper.getVerifyType() != 0) {
            return 50;
        }
        // Strips "+" first, so "+86" and "86" both give 11.
        return DEFAULT_COUNTRY_CODE.equals(countryCode.replace("+", "")) ? 11 : 15;
    }

    /**
     * 邮箱验证时校验邮箱格式; 手机: 中国大陆 1 开头 11 位, 其他 5~15 位数字
     */
    public static boolean isValidPhone(String countryCode, String phone) {
        if (VerifyTypeHelper.getVerifyType() != 0) {
            return phone.matches("[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+");
        }
        // No "+" is stripped here: "86" requires 1 plus 10 digits, while "+86" falls through to
        // the 5–15 digit rule.
        if (DEFAULT_COUNTRY_CODE.equals(countryCode)) {
            return phone.matches("1\\d{10}");
        }
        return phone.matches("\\d{5,15}");
    }
}
