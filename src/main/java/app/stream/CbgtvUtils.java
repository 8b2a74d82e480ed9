/*
 * Follows the same flow as CbgsjtvUtils on the cbgtv routes, but sets only the Referer, read from
 * the public referer field on each request.
 */
package app.stream;

import java.io.IOException;
import java.io.InputStream;

public class CbgtvUtils {
    public static String referer = "http://www.cbg.cn/";

    public static HttpRequest request(String url) {
        return HttpRequest.get(url).referer(referer);
    }

    public static String playlist(String url) throws IOException {
        return CutvProxy.pointAt(request(url).body(), url, "cbgtv", ".php");
    }

    // 从 offset 字节起读取 .php 地址的内容
    public static InputStream phpStream(String url, int offset) {
        HttpRequest request = request(url);
        // Set after request() and before stream(), because HttpURLConnection rejects header
        // changes once it is connected.
        request.connection.setRequestProperty("Range", "bytes=" + offset + "-");
        return request.stream();
    }
}
