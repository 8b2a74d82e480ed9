/*
 * Helpers that read a system property with "" as the default, the current device time, and a regex
 * group.
 */
package app.stream;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class TextUtils {

    public static String systemProperty(String name) {
        return System.getProperty(name, "");
    }

    public static long serverTime() {
        return System.currentTimeMillis();
    }

    public static String firstGroup(String text, String regex, int group) {
        Matcher m = Pattern.compile(regex).matcher(text);
        // Only the first match counts. No match gives "", a group number past the pattern's count
        // throws IndexOutOfBoundsException, and a group that did not take part gives null.
        return m.find() ? m.group(group) : "";
    }
}
