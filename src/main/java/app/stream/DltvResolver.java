package app.stream;

import android.content.Context;

public class DltvResolver extends BaseResolver {

    @Override
    public String resolve(Context context, String url) {
        String streamUrl = "";
        try {
            String channel = extractId(url);
            // 频道别名映射为流 id
            String map = "xinwen=tcb3IB5;shenghuo=JzcFkF4;gonggong=51V6n6x;wenti=hxT7Fc3;yingshi=8cuL6wa;shaoer=q6tZ6Ba;caijing=PN4pom8";
            for (String pair : map.split(";")) {
                if (pair.startsWith(channel)) {
                    channel = pair.split("=")[1];
                    break;
                }
            }
            long ts = TextUtils.serverTime() / 1000;
            String encryptKey = "YOUR_DLTV_TOKEN_SECRET";
            String token = CommonUtils.digest(ts + encryptKey);
            streamUrl = String.format("rtmp://secret.dltv.cn/dreamStreamCore/%s/lv500?ts=%s&token=%s", channel, ts, token);
        } catch (Throwable e) {
            // Ignore
        }
        return streamUrl;
    }

}
