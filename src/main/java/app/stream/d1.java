package app.stream;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * HTTP 请求
 */
public class d1 {
    public HttpURLConnection a;
    private byte[] body;

    private d1(String url, String method) {
        try {
            a = (HttpURLConnection) new URL(url).openConnection();
            a.setRequestMethod(method);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public static d1 a(String url) {
        return new d1(url, "GET");
    }

    public static d1 b(String url) {
        return new d1(url, "POST");
    }

    public d1 f(String userAgent) {
        a.setRequestProperty("User-Agent", userAgent);
        return this;
    }

    public d1 e(String referer) {
        a.setRequestProperty("Referer", referer);
        return this;
    }

    // 表单内容
    public d1 c(String body) {
        this.body = body.getBytes();
        a.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        return this;
    }

    // 发送表单内容
    public d1 g() {
        a.setDoOutput(true);
        try (OutputStream out = a.getOutputStream()) {
            out.write(body);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return this;
    }

    public String a() {
        try (InputStream in = f()) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) > 0; )
                out.write(buffer, 0, n);
            return out.toString("UTF-8");
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public int e() {
        try {
            return a.getResponseCode();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public InputStream f() {
        try {
            return a.getInputStream();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}
