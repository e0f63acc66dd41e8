/*
 * Null-safe string checks; a password passes at 6 to 16 characters inclusive, with every character
 * counted.
 */
package app.common.util;

public class StringUtils {

    public static boolean isEmpty(String s) {
        return s == null || s.length() == 0;
    }

    public static boolean isPasswordLengthValid(String password) {
        return password != null && password.length() >= 6 && password.length() <= 16;
    }
}
