// Stand-in for the analytics service: it sends nothing and writes each event to the log.
package app.stream;

import android.util.Log;

import org.json.JSONObject;

public class Analytics {

    public static void track(String event, JSONObject data) {
        Log.i("Analytics", event + " " + data);
    }
}
