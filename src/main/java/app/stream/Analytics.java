package app.stream;

import android.util.Log;

import org.json.JSONObject;

/**
 * 统计服务的替身: 不上报, 只把每个事件记入日志
 */
public class Analytics {

    public static void track(String event, JSONObject data) {
        Log.i("Analytics", event + " " + data);
    }
}
