package app.stream;

import android.content.Context;

import org.json.JSONObject;

public class KoznakResolver extends BaseResolver {

    @Override
    public String resolve(Context context, String url) {
        String streamUrl = "";
        try {
            String channel = extractId(url);

            // 频道别名映射为 video_id
            String map = "xj2=45380199dee67cf242f3239d8331b63e#xj3=97c1ebcba9f261c8fc3c8771a4109a03#xj4=901ddf4f83ddd56a88c433b2786ae379#xj5=c2a0b33f4f75db9a884e4cfd1776c30b#xj6=16eef80fceaec83f0d6612d3e22749a8#xj7=58a0a5fcc7075356925dcff61fbab0e6#xj8=8599ee499b3f56ecbfaddee0c7efee0c#xj9=fbe9d55f2cd919027d67937a1aa387d4#xj10=0f48b6319712f62b93a34f3e0035afd4#xj11=a497240693ab955b29f9a059e2521934#xj12=7d46a1df11539d511ee97b9cb3ed8088#xjjy=568fb29ee0216e4e360de8d02af469fb#wlmq1=aea41df88f5d82bb6f50342a8e9fe795#wlmq2=2caff423ba0c522a86a229ee1fe3554c#wlmq3=0bb7c8e789362749ee7bc8228ce4dc17#wlmq6=3d4603cb18f79592ef09647139beacdc#cmmb1=afa97fd11a95b90665c29277e6cfa968#cmmb2=65f5b9bfe57f2a886b81fef275705073#cmmb3=a1f1af35a4cc97709ac884849e91e018#cmmb4=9543a0de956cd5347cbfcbcf43016079#cmmb5=29cb968a605bbe91f9e04f434d65c57e#cmmb6=37134fb8d98d0a6b265e9a778e0264b5#cmmb7=a7e268bc57cc2681923bc05943d64475#jcsl=05b3f3f98a7910376944444bf44f327d#jcxj=8a289e66cb127a13f9aa2bdc04f78766";
            for (String pair : map.split("#")) {
                if (pair.startsWith(channel)) {
                    channel = pair.split("=")[1];
                    break;
                }
            }

            String api = "http://aaa.koznak.tv:88/nn_cms/nn_cms_view/xjcbc/n51_a.php?nns_user_agent=nn_phone/android_phone/1.0.0" +
                         "&nns_tag=29&nns_output_type=json&nns_version=4.2.2.android_Koznak_release&nns_func=check_auth" +
                         "_and_get_media_by_media&nns_video_id=%s&nns_video_type=1&nns_user_id=&nns_webtoken=&nns_devi" +
                         "ce_id=8089884e8962a4aa&nns_mac_id=8089884e8962a4aa&nns_clt_data=nud=0";
            HttpRequest request = HttpRequest.get(String.format(api, channel)).userAgent(CommonUtils.altUserAgent());
            request.connection.setConnectTimeout(5000);
            request.connection.setReadTimeout(5000);
            String content = request.body();
            JSONObject video = new JSONObject(content).optJSONObject("video");
            if (!channel.equals(video.optString("id"))) {
                return "";
            }
            JSONObject index = video.optJSONObject("index");
            JSONObject media = index.optJSONObject("media");
            streamUrl = media.optString("url");
        } catch (Throwable e) {
            // Ignore
        }
        return streamUrl;
    }

}
