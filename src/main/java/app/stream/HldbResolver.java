package app.stream;

import android.content.Context;

import org.json.JSONArray;
import org.json.JSONObject;

public class HldbResolver extends BaseResolver {

	@Override
	public String resolve(Context context, String url) {
		String streamUrl = null;
		try {
			String channel = extractId(url);
			String api = "http://mapi.hldbtv.com/api/v1/channel.php?channel_id=%s";
			HttpRequest request = HttpRequest.get(String.format(api, channel));
			request.connection.setConnectTimeout(1000);
			request.connection.setReadTimeout(3000);
			String content = request.body();
			JSONArray arr = new JSONArray(content);
			JSONObject jo = arr.getJSONObject(0);
			streamUrl = jo.getString("m3u8");
		} catch (Throwable e) {
			// Ignore
		}
		return streamUrl;
	}

}
