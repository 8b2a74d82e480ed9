/*
 * Base of the per-scheme resolvers that MainActivity picks to turn a channel link into a play
 * address.
 */
package app.stream;

import android.content.Context;

/**
 * 频道链接 scheme://id[@开始时间] 解析为播放地址
 */
public abstract class BaseResolver {
    public static final String SEPARATOR = "@";

    public abstract String resolve(Context context, String url);

    public String extractId(String url) {
        return url.substring(url.indexOf("://") + 3);
    }
}
