package app.stream;

import android.content.Context;

import org.json.JSONObject;

public class DouyuResolver extends BaseResolver {

	@Override
	public String resolve(Context context, String url) {
		try {
			String channel = extractId(url);
			String content = HttpRequest.post("https://wxapp.douyucdn.cn/api/nc/stream/roomPlayer")
					.userAgent(CommonUtils.defaultUserAgent())
					.form(String.format("room_id=%s&big_ct=cpn-androidmpro&did=10000000000000000000000000001501&mt=2&rate=", channel))
					.send()
					.body();
			JSONObject jo = new JSONObject(content);
			return jo.getJSONObject("data").getString("live_url");
		} catch (Throwable e) {
			return null;
		}
	}

}
