package app.stream;

import java.io.IOException;
import java.io.InputStream;

public class CbgtvUtils {
    public static String referer = "http://www.cbg.cn/";

    public static d1 request(String url) {
        return d1.a(url).e(referer);
    }

    public static String playlist(String url) throws IOException {
        return CutvProxy.pointAt(request(url).a(), url, "cbgtv", ".php");
    }

    // 从 offset 字节起读取 .php 地址的内容
    public static InputStream phpStream(String url, int offset) {
        d1 request = request(url);
        request.a.setRequestProperty("Range", "bytes=" + offset + "-");
        return request.f();
    }
}
