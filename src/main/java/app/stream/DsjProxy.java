/*
 * Fetches a playlist with the default User-Agent and points its entries and keys at the local
 * dsj_proxy routes.
 */
package app.stream;

import java.io.IOException;

public class DsjProxy {
    public static String playlist(String url) throws IOException {
        return CutvProxy.pointAt(HttpRequest.get(url).userAgent(CommonUtils.defaultUserAgent()).body(), url, "dsj_proxy", ".ts");
    }
}
