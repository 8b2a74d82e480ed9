/*
 * Points a fetched playlist's entries and keys at local routes named by the public pathPrefix,
 * which is read on each call.
 */
package app.stream;

import java.io.IOException;

public class HldbProxy {
    public static String pathPrefix = "hldb";

    public static String playlist(String url) throws IOException {
        return CutvProxy.pointAt(HttpRequest.get(url).body(), url, pathPrefix, ".ts");
    }
}
