package app.stream;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.Map;

import fi.iki.elonen.NanoHTTPD;

/**
 * 基于 NanoHTTPD 的本地 HTTP 服务
 */
public abstract class NanoServer extends NanoHTTPD {

    public NanoServer(int port) {
        super("127.0.0.1", port);
    }

    public interface Session {
    }

    public static class ClientSession implements Session {
        public final String uri;
        private final IHTTPSession session;

        ClientSession(IHTTPSession session) {
            this.session = session;
            this.uri = session.getUri();
        }

        @SuppressWarnings("deprecation")
        public Map<String, String> parameters() {
            return session.getParms();
        }
    }

    public static class Response extends NanoHTTPD.Response {
        public Response(IStatus status, String mime, InputStream stream, long length) {
            super(status, mime, stream, length);
        }
    }

    public Response newResponse(Response.IStatus status, String mime, String text) {
        byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
        return new Response(status, mime, new ByteArrayInputStream(bytes), bytes.length);
    }

    public abstract Response serve(Session session);

    @Override
    public NanoHTTPD.Response serve(IHTTPSession session) {
        return serve(new ClientSession(session));
    }
}
