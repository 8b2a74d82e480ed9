package app.stream;

import java.util.Map;

public abstract class ChannelResolverBase extends BaseResolver {

    // 播放地址可访问时为 true
    public boolean isPlayable(String url, Map<String, String> headers) {
        try {
            d1 request = d1.a(url);
            if (headers != null) {
                for (Map.Entry<String, String> header : headers.entrySet())
                    request.a.setRequestProperty(header.getKey(), header.getValue());
            }
            return request.e() < 400;
        } catch (Throwable e) {
            return false;
        }
    }
}
