package app.stream;

import android.content.Context;

public class SyiptvResolver extends ChannelResolverBase {

    @Override
    public String resolve(Context context, String url) {
        String streamUrl = "";
        try {
            String channel = extractId(url);

            // 频道别名映射为 station_id
            String replacements = "syxw=1#syjj=3#sygg=2";
            for (String replacement : replacements.split("#")) {
                if (replacement.startsWith(channel)) {
                    channel = replacement.split("=")[1];
                    break;
                }
            }

            String api = "http://www.syiptv.com/tv?station_id=%s";
            HttpRequest request = HttpRequest.get(String.format(api, channel)).userAgent(CommonUtils.defaultUserAgent());
            String content = request.body();
            streamUrl = TextUtils.firstGroup(content, "url:\\s*\"(.+)\"", 1);
        } catch (Throwable e) {
            // Ignore
        }
        return streamUrl;
    }

}
