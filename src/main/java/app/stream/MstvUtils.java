package app.stream;

public class MstvUtils {
    public static int timeout = 5000;

    // 取回播放列表原文, 其中的 ../.. 由 ProxyServer 替换
    public static String rewrite(String url) {
        d1 request = d1.a(url);
        request.a.setConnectTimeout(timeout);
        request.a.setReadTimeout(timeout);
        return request.a();
    }
}
