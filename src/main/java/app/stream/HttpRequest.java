/*
 * Wraps HttpURLConnection in a chaining API. get or post opens the connection object, the setters
 * and form add headers and a body, send writes the form, and code, stream or body then perform the
 * exchange. IOExceptions come out as UncheckedIOException, and callers reach the public connection
 * directly for other headers, timeouts and ranges. All header changes must come before send, code,
 * stream or body, because a connected HttpURLConnection throws IllegalStateException on
 * setRequestProperty.
 */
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
public class HttpRequest {
    public HttpURLConnection connection;
    private byte[] formBody;

    private HttpRequest(String url, String method) {
        try {
            // openConnection only builds the connection object; no network traffic happens until a
            // later call.
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setRequestMethod(method);
        } catch (IOException e) {
            // A malformed url also ends up here, since MalformedURLException is an IOException.
            throw new UncheckedIOException(e);
        }
    }

    public static HttpRequest get(String url) {
        return new HttpRequest(url, "GET");
    }

    public static HttpRequest post(String url) {
        return new HttpRequest(url, "POST");
    }

    public HttpRequest userAgent(String userAgent) {
        connection.setRequestProperty("User-Agent", userAgent);
        return this;
    }

    public HttpRequest referer(String referer) {
        connection.setRequestProperty("Referer", referer);
        return this;
    }

    // 表单内容
    public HttpRequest form(String body) {
        // getBytes() encodes with the platform default charset.
        formBody = body.getBytes();
        connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        return this;
    }

    // 发送表单内容
    public HttpRequest send() {
        // send requires form() to have been called first, because it writes formBody; setDoOutput
        // must precede getOutputStream.
        connection.setDoOutput(true);
        try (OutputStream out = connection.getOutputStream()) {
            out.write(formBody);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return this;
    }

    public String body() {
        try (InputStream in = stream()) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) > 0; )
                out.write(buffer, 0, n);
            // The body is decoded as UTF-8 whatever charset the response declares.
            return out.toString("UTF-8");
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public int code() {
        try {
            // Connects if not yet connected, and gives -1 when the reply is not valid HTTP.
            return connection.getResponseCode();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public InputStream stream() {
        try {
            // For a status of 400 or more HttpURLConnection throws here, so body() also fails on
            // error replies.
            return connection.getInputStream();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}
