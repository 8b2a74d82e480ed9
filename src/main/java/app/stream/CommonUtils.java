/*
 * Holds fixed User-Agent strings and small helpers for MD5 hex digests and for formatting times.
 */
package app.stream;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.Date;

public class CommonUtils {

    public static String defaultUserAgent() {
        return "Mozilla/5.0 (Linux; Android 10) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/80.0 Mobile Safari/537.36";
    }

    public static String altUserAgent() {
        return "nn_phone/android_phone/1.0.0";
    }

    // 十六进制 MD5
    public static String digest(String text) throws Exception {
        byte[] md5 = MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"));
        // BigInteger(1, …) reads the digest as positive and %032x pads with leading zeros, so the
        // result is always 32 lowercase hex digits.
        return String.format("%032x", new BigInteger(1, md5));
    }

    public static String formatTime(long ms, String pattern) {
        // A new formatter is made per call, so no formatter is shared between threads; the output
        // uses the default time zone and locale.
        return new SimpleDateFormat(pattern).format(new Date(ms));
    }
}
