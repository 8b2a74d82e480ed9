/*
 * Rewrites HLS playlists so every segment, sub-playlist and key address points at the local
 * ProxyServer, with the absolute upstream address carried in a url parameter. The cutv playlist is
 * fetched with the shared userAgent and an optional referer, and the other proxy classes reuse
 * pointAt with their own route.
 */
package app.stream;

import java.io.IOException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class CutvProxy {
    /**
     * Static and mutable, so a change applies to every later cutv playlist fetch.
     */
    public static String userAgent = CommonUtils.defaultUserAgent();
    public static String referer = null;
    private static final Pattern KEY_URI = Pattern.compile("URI=\"(.+?)\"");

    public static String playlist(String url) throws IOException {
        HttpRequest request = HttpRequest.get(url).userAgent(userAgent);
        if (!StringUtils.isEmpty(referer)) {
            request.referer(referer);
        }
        return pointAt(request.body(), url, "cutv", ".ts");
    }

    /**
     * 播放列表中的地址 (分片, 子列表, 密钥) 指向本地代理的 route 路由, 以其绝对地址为 url 参数
     */
    public static String pointAt(String text, String url, String route, String keySuffix) throws IOException {
        StringBuilder out = new StringBuilder();
        // trim also removes a \r left by CRLF line ends.
        for (String line : text.split("\n")) {
            line = line.trim();
            Matcher key = KEY_URI.matcher(line);
            // Tag lines stay as they are except for a URI="…" value, which goes to the key route;
            // for example, route "cbgtv" with keySuffix ".php" gives "cbgtv.php".
            if (line.startsWith("#")) {
                if (key.find())
                    line = line.replace(key.group(1), local(url, key.group(1), route + keySuffix));
            } else if (!line.isEmpty()) {
                // Entries naming .m3u8 go to route + ".m3u8", and all others, such as
                // "a-4.php?n=4", go to route + ".ts"; blank lines pass through empty.
                line = local(url, line, route + (line.contains(".m3u8") ? ".m3u8" : ".ts"));
            }
            out.append(line).append("\n");
        }
        return out.toString();
    }

    private static String local(String base, String entry, String path) throws IOException {
        String absolute = new URL(new URL(base), entry).toString();
        // Reads ProxyServer.serverPort, so the proxy must already be started
        // (MainActivity.startProxy) before any rewriting.
        return "http://127.0.0.1:" + ProxyServer.serverPort + "/" + path + "?url=" + URLEncoder.encode(absolute, "UTF-8");
    }
}
