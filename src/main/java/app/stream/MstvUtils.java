/*
 * Fetches a playlist unchanged, using connect and read timeouts from the shared timeout field.
 */
package app.stream;

public class MstvUtils {
    /**
     * Milliseconds, applied separately to the connect and to each read.
     */
    public static int timeout = 5000;

    // 取回播放列表原文, 其中的 ../.. 由 ProxyServer 替换
    public static String playlist(String url) {
        HttpRequest request = HttpRequest.get(url);
        request.connection.setConnectTimeout(timeout);
        request.connection.setReadTimeout(timeout);
        return request.body();
    }
}
