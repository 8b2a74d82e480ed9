/*
 * Fetches playlists and ranged .php content with a fixed Referer and the default browser
 * User-Agent. It rewrites each playlist so its entries go through the local proxy's cbgsjtv
 * routes, with keys on the .php route.
 */
package app.stream;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

public class CbgsjtvUtils {
    /**
     * Filled once when the class loads, so it copies CbgtvUtils.referer as it is at that moment; a
     * later reassignment of that field is not seen here.
     */
    public static HashMap<String, String> headers = new HashMap<>();

    static {
        headers.put("Referer", CbgtvUtils.referer);
        headers.put("User-Agent", CommonUtils.defaultUserAgent());
    }

    public static HttpRequest request(String url) {
        HttpRequest request = HttpRequest.get(url);
        for (Map.Entry<String, String> header : headers.entrySet())
            request.connection.setRequestProperty(header.getKey(), header.getValue());
        return request;
    }

    public static String playlist(String url) throws IOException {
        return CutvProxy.pointAt(request(url).body(), url, "cbgsjtv", ".php");
    }

    // 从 offset 字节起读取 .php 地址的内容
    public static InputStream phpStream(String url, int offset) {
        HttpRequest request = request(url);
        // "bytes=" + offset + "-" asks for everything from that byte to the end; offset 0 gives
        // "bytes=0-", the whole body.
        request.connection.setRequestProperty("Range", "bytes=" + offset + "-");
        return request.stream();
    }
}
