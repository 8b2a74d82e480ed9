/*
 * Adds to BaseResolver a reachability probe that resolvers can use to test a candidate play
 * address, with optional headers.
 */
package app.stream;

import java.util.Map;

public abstract class ChannelResolverBase extends BaseResolver {

    // 播放地址可访问时为 true
    public boolean isPlayable(String url, Map<String, String> headers) {
        try {
            HttpRequest request = HttpRequest.get(url);
            if (headers != null) {
                for (Map.Entry<String, String> header : headers.entrySet())
                    request.connection.setRequestProperty(header.getKey(), header.getValue());
            }
            // code() sends the GET; any status below 400, 3xx included, counts as playable.
            return request.code() < 400;
        } catch (Throwable e) {
            return false;
        }
    }
}
