package app.stream;

import android.content.Context;

/**
 * 处理source标签的解析器
 */
public class SourceTagResolver extends ChannelResolverBase {

    public static final String pageUrlFormat = StringUtils.reveal("");
    public static final String rangeUrlFormat = StringUtils.reveal("");

    @Override
    public String resolve(Context context, String url) {
        try {
            String[] parts = extractId(url).split(BaseResolver.SEPARATOR);
            String channel = parts[0];

            HttpRequest request = HttpRequest.get(String.format(pageUrlFormat, channel));
            request.connection.setConnectTimeout(2000);
            request.connection.setReadTimeout(5000);
            String html = request.body();
            String stream = TextUtils.firstGroup(html, "<source\\s+src=\"(.+?)\"", 1);

            if (parts.length > 1) {
                long now = TextUtils.serverTime();
                long from = Long.parseLong(parts[1]);
                from = Math.min(from, now - 60000);
                long to = from + 8 * 3600 * 1000 - 10000;
                to = Math.min(to, now - 30000);
                to = to - 8 * 3600 * 1000;

                String f = CommonUtils.formatTime(from - 8 * 3600 * 1000, "");
                String t = CommonUtils.formatTime(to, "");
                stream += String.format(rangeUrlFormat, f, t);
            }

            if (isPlayable(stream, null)) {
                return stream;
            }
        } catch (Throwable e) {
            // Ignore
        }

        return null;
    }

}
