// Stand-in for the providers' servers, which can't be had here: plays app.cjyun.org, mapi.hldbtv.com,
// www.syiptv.com (port 80), aaa.koznak.tv (88), wxapp.douyucdn.cn (HTTPS, 443) and an HLS origin under
// /hls/ on each of them, on 127.0.0.1. Every answer is computed from the request. stubs/hosts points the
// names here; stubs/run makes the TLS key store and runs a command with this program up.

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.FileInputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.security.KeyStore;
import java.util.HashMap;
import java.util.Map;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

/**
 * Opens plain HTTP listeners on ports 80 and 88 and a TLS listener on 443, whose key comes from
 * stubs/stubs.p12, and routes all three to handle. The handler takes its parameters from the query
 * string, or from the body for a POST, and chooses the reply by path. Links in each reply start
 * with the request's own scheme and Host header, so they lead back to the listener that was asked.
 * Paths that match no branch and are not under /hls/ get a 404 with no body.
 */
public class Stubs {

    public static void main(String[] args) throws Exception {
        for (int port : new int[] {80, 88}) {
            HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
            server.createContext("/", Stubs::handle);
            server.start();
        }
        char[] password = "changeit".toCharArray();
        KeyStore store = KeyStore.getInstance("PKCS12");
        store.load(new FileInputStream("stubs/stubs.p12"), password);
        KeyManagerFactory keys = KeyManagerFactory.getInstance("SunX509");
        keys.init(store, password);
        SSLContext tls = SSLContext.getInstance("TLS");
        tls.init(keys.getKeyManagers(), null, null);
        HttpsServer https = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 0);
        https.setHttpsConfigurator(new HttpsConfigurator(tls));
        https.createContext("/", Stubs::handle);
        https.start();
    }

    static void handle(HttpExchange exchange) {
        try (exchange) {
            String path = exchange.getRequestURI().getPath();
            String query = exchange.getRequestURI().getRawQuery();
            if (exchange.getRequestMethod().equals("POST"))
                query = new String(exchange.getRequestBody().readAllBytes());
            Map<String, String> params = params(query);
            String origin = (exchange.getLocalAddress().getPort() == 443 ? "https://" : "http://")
                    + exchange.getRequestHeaders().getFirst("Host");
            String body;
            if (path.equals("/video/player/stream")) {
                body = "{\"stream\":\"" + origin + "/hls/cjyun/" + params.get("stream_id") + ".m3u8\"}";
            } else if (path.equals("/api/nc/stream/roomPlayer")) {
                body = "{\"error\":0,\"data\":{\"live_url\":\"" + origin + "/hls/douyu/" + params.get("room_id") + ".m3u8\"}}";
            } else if (path.equals("/api/v1/channel.php")) {
                // 只认识数字的 channel_id
                String id = params.get("channel_id");
                body = id.matches("\\d+") ? "[{\"id\":" + id + ",\"m3u8\":\"" + origin + "/hls/hldb/" + id + ".m3u8\"}]" : "[]";
            } else if (path.endsWith("/n51_a.php")) {
                // 不认识的 video_id 得到默认频道
                String id = params.get("nns_video_id");
                if (!id.matches("[0-9a-f]{32}"))
                    id = "0".repeat(32);
                body = "{\"video\":{\"id\":\"" + id + "\",\"index\":{\"media\":{\"url\":\"" + origin + "/hls/koznak/" + id + ".m3u8\"}}}}";
            } else if (path.equals("/tv")) {
                body = "<html><script>\nvar player = new Player({\n  url: \"" + origin + "/hls/syiptv/" + params.get("station_id") + ".m3u8\"\n});\n</script></html>";
            } else if (path.startsWith("/hls/") && path.endsWith(".m3u8")) {
                String name = path.substring(path.lastIndexOf('/') + 1).replace(".m3u8", "");
                body = "#EXTM3U\n#EXT-X-TARGETDURATION:4\n#EXT-X-KEY:METHOD=AES-128,URI=\"" + name + ".key.php\"\n"
                        + "#EXTINF:4,\n" + origin + path.replace(".m3u8", "-1.ts") + "\n"
                        + "#EXTINF:4,\n" + name + "-2.ts\n"
                        + "#EXTINF:4,\n../../hls/" + name + "-3.ts\n"
                        + "#EXTINF:4,\n" + name + "-4.php?n=4\n#EXT-X-ENDLIST\n";
            } else if (path.startsWith("/hls/")) {
                body = "segment " + path + (query == null ? "" : "?" + query);
            } else {
                exchange.sendResponseHeaders(404, -1);
                return;
            }
            byte[] bytes = body.getBytes("UTF-8");
            exchange.sendResponseHeaders(200, bytes.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    static Map<String, String> params(String query) throws Exception {
        Map<String, String> params = new HashMap<>();
        if (query != null) {
            for (String pair : query.split("&")) {
                String[] kv = pair.split("=", 2);
                params.put(kv[0], kv.length > 1 ? URLDecoder.decode(kv[1], "UTF-8") : "");
            }
        }
        return params;
    }
}
