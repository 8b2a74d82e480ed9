package app.stream;

import java.io.IOException;

public class DsjProxy {
    public static int port = -1;

    public static String playlist(String url) throws IOException {
        return CutvProxy.pointAt(d1.a(url).f(CommonUtils.defaultUserAgent()).a(), url, "dsj_proxy", ".ts");
    }
}
