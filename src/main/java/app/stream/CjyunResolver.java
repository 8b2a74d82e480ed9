package app.stream;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

public class CjyunResolver extends BaseResolver {

    @Override
    public String resolve(Context context, String url) {
        try {
            String channel = extractId(url);

            // 频道别名映射为 stream_id
            String replacements = "hubeiws=431#hubeijs=432#hubeizh=433#hubeils=438#hubeiys=435#hubeigg=434#hubeijy=437#hubeish=436";
            for (String replacement : replacements.split("#")) {
                String[] parts = replacement.split("=");
                if (parts != null && parts.length == 2) {
                    if (channel.equals(parts[0])) {
                        channel = parts[1];
                    }
                }
            }

            return fetchStreamUrl(channel);
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    public final String fetchStreamUrl(String channel) throws JSONException {
        String api = "http://app.cjyun.org/video/player/stream?stream_id=%s&site_id=10008";
        HttpRequest request = HttpRequest.get(String.format(api, channel));
        request.connection.setRequestProperty("Referer", "http://app.cjyun.org/");

        JSONObject data = new JSONObject(request.userAgent(CommonUtils.defaultUserAgent()).body());
        String url = data.optString("stream");
        if (StringUtils.isEmpty(url))
            url = data.optString("url");
        if (StringUtils.isEmpty(url))
            url = data.optString("rtmp");
        return url;
    }

}
