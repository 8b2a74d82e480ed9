/*
 * Provides a null-safe emptiness check, and reveal, which returns its argument unchanged.
 */
package app.stream;

public class StringUtils {

    public static boolean isEmpty(String s) {
        return s == null || s.length() == 0;
    }

    /**
     * 隐藏的字符串: 此处不解码, 原样返回
     */
    public static String reveal(String s) {
        return s;
    }
}
