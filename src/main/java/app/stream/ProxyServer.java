package app.stream;

import android.net.Uri;

import java.io.InputStream;
import java.net.URLDecoder;
import java.util.Map;

import fi.iki.elonen.NanoHTTPD;

public class ProxyServer extends NanoHTTPD {
    public static ProxyServer instance = null;
    public static int serverPort = -1;

    public ProxyServer(int port) {
        super("127.0.0.1", port);
    }

    @Override
    public Response serve(IHTTPSession session) {
        try {
            String uri = session.getUri();
            Map<String, String> params = session.getParms();
            if (uri.startsWith("/cutv")) {
                String url = params.get("url");
                if (uri.contains(".ts")) {
                    InputStream input = null;
                    try {
                        HttpRequest request = HttpRequest.get(url).userAgent(CutvProxy.userAgent);
                        if (!StringUtils.isEmpty(CutvProxy.referer)) {
                            request.referer(CutvProxy.referer);
                        }
                        input = request.stream();
                    } catch (Throwable e) {
                        // Ignore
                    }
                    return newChunkedResponse(Response.Status.OK, "video/mp2t", input);
                } else {
                    String text = CutvProxy.playlist(url);
                    return newFixedLengthResponse(Response.Status.OK, "application/vnd.apple.mpegurl", text);
                }
            } else if (uri.startsWith("/" + HldbProxy.pathPrefix)) {
                String url = params.get("url");
                if (uri.contains(".ts")) {
                    InputStream input = null;
                    try {
                        HttpRequest request = HttpRequest.get(url);
                        if (request.code() < 400) {
                            input = request.stream();
                        }
                    } catch (Throwable e) {
                        // Ignore
                    }
                    return newChunkedResponse(Response.Status.OK, "video/mp2t", input);
                } else {
                    String text = HldbProxy.playlist(url);
                    return newFixedLengthResponse(Response.Status.OK, "application/vnd.apple.mpegurl", text);
                }
            } else if (uri.startsWith("/mstv")) {
                String url = params.get("url");
                String text = "";
                try {
                    String decodedUrl = URLDecoder.decode(url);
                    text = MstvUtils.playlist(decodedUrl);
                    String prefix = "http://" + Uri.parse(url).getAuthority();
                    text = text.replace("../..", prefix);
                } catch (Exception e) {
                    e.printStackTrace();
                    text = "";
                }
                return newFixedLengthResponse(Response.Status.OK, "application/vnd.apple.mpegurl", text);
            } else if (uri.startsWith("/cbgtv")) {
                String url = params.get("url");
                if (uri.contains(".ts")) {
                    InputStream stream = null;
                    if (url.contains(".php")) {
                        stream = CbgtvUtils.phpStream(url, 0);
                    } else {
                        stream = CbgtvUtils.request(url).stream();
                    }
                    return newChunkedResponse(Response.Status.OK, "video/mp2t", stream);
                } else if (uri.contains(".m3u8")) {
                    String text = CbgtvUtils.playlist(url);
                    return newFixedLengthResponse(Response.Status.OK, "application/vnd.apple.mpegurl", text);
                } else if (uri.contains(".php")) {
                    InputStream stream = null;
                    if (url.contains(".php")) {
                        stream = CbgtvUtils.phpStream(url, 0);
                    } else {
                        stream = CbgtvUtils.request(url).stream();
                    }
                    return newChunkedResponse(Response.Status.OK, "binary/octet-stream", stream);
                }
            } else if (uri.startsWith("/cbgsjtv")) {
                String url = params.get("url");
                if (uri.contains(".ts")) {
                    InputStream stream = null;
                    if (url.contains(".php")) {
                        stream = CbgsjtvUtils.phpStream(url, 0);
                    } else {
                        stream = CbgsjtvUtils.request(url).stream();
                    }
                    return newChunkedResponse(Response.Status.OK, "video/mp2t", stream);
                } else if (uri.contains(".m3u8")) {
                    String text = CbgsjtvUtils.playlist(url);
                    return newFixedLengthResponse(Response.Status.OK, "application/vnd.apple.mpegurl", text);
                } else if (uri.contains(".php")) {
                    InputStream stream = null;
                    if (url.contains(".php")) {
                        stream = CbgsjtvUtils.phpStream(url, 0);
                    } else {
                        stream = CbgsjtvUtils.request(url).stream();
                    }
                    return newChunkedResponse(Response.Status.OK, "binary/octet-stream", stream);
                }
            } else if (uri.startsWith("/dsj_proxy")) {
                String url = params.get("url");
                if (uri.contains(".ts")) {
                    InputStream input = null;
                    try {
                        input = HttpRequest.get(url).userAgent(CommonUtils.defaultUserAgent()).stream();
                    } catch (Throwable e) {
                        // Ignore
                    }
                    return newChunkedResponse(Response.Status.OK, "video/mp2t", input);
                } else {
                    String text = DsjProxy.playlist(url);
                    return newFixedLengthResponse(Response.Status.OK, "application/vnd.apple.mpegurl", text);
                }
            } else if (uri.startsWith("/test")) {
                if (uri.contains(".ts")) {
                    InputStream input = null;
                    try {
                        input = ResourceLoader.class.getResourceAsStream("/placeholder.ts");
                    } catch (Throwable e) {
                        // Ignore
                    }
                    return newChunkedResponse(Response.Status.OK, "video/mp2t", input);
                } else {
                    long num = Long.parseLong(params.get("num"));
                    if (num < 1 || num > 30 * 60) {
                        num = 30 * 60;
                    }

                    StringBuilder text = new StringBuilder();
                    text.append("#EXTM3U").append("\n");
                    text.append("#EXT-X-VERSION:3").append("\n");
                    text.append("#EXT-X-TARGETDURATION:8").append("\n");
                    for (long i = 1; i <= num; i++) {
                        text.append("#EXTINF:-1").append("\n");
                        text.append("http://127.0.0.1:");
                        text.append(serverPort).append("/test.ts").append("\n");
                    }
                    text.append("#EXT-X-ENDLIST");

                    return newFixedLengthResponse(Response.Status.OK, "application/vnd.apple.mpegurl", text.toString());
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return newFixedLengthResponse(Response.Status.OK, "text/html", "OK");
    }

}
