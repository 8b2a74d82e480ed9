/*
 * On launch it shows a full-screen VideoView, runs the channel-change report and starts the local
 * proxy once per process. If the intent carries a link whose scheme has a resolver, it resolves
 * the link on a background thread and plays the result on the UI thread. The resolving thread is
 * kept in a field so callers can wait for it.
 */
package app.stream;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;
import android.widget.VideoView;

import java.io.IOException;

public class MainActivity extends Activity {
    VideoView videoView;
    /**
     * Null when no resolving thread was started, either because there was no link or because the
     * scheme was unknown.
     */
    Thread resolving;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        videoView = new VideoView(this);
        setContentView(videoView);

        // Runs before the link checks below, so the report happens on every launch, even one with
        // no link.
        ChangeManager.getInstance(this);
        ChangeManager.reportChannelChange(this);
        // Started before resolving, because rewritten playlists point at ProxyServer.serverPort.
        startProxy();

        // 频道链接 scheme://id 由该 scheme 的解析器在后台解析, 在主线程播放
        String link = getIntent().getDataString();
        // A null link, or a scheme without a resolver, ends onCreate here with nothing played.
        BaseResolver resolver = link == null ? null : resolver(Uri.parse(link).getScheme());
        if (resolver == null)
            return;
        // Resolving does network I/O, which Android forbids on the main thread.
        resolving = new Thread(() -> {
            String stream = resolver.resolve(this, link);
            // A null or empty result plays nothing.
            if (!StringUtils.isEmpty(stream)) {
                // The VideoView may only be touched on the UI thread.
                runOnUiThread(() -> {
                    videoView.setVideoPath(stream);
                    videoView.start();
                });
            }
        });
        resolving.start();
    }

    static void startProxy() {
        // ProxyServer.instance makes this run once; later launches reuse the running server.
        if (ProxyServer.instance != null)
            return;
        try {
            // Port 0 lets the system pick a free port, which is read back after start.
            ProxyServer server = new ProxyServer(0);
            server.start();
            ProxyServer.instance = server;
            ProxyServer.serverPort = server.getListeningPort();
        } catch (IOException e) {
            // On failure instance stays null, so the next launch tries again.
            e.printStackTrace();
        }
    }

    static BaseResolver resolver(String scheme) {
        // String.valueOf turns a null scheme into "null", which falls to default instead of
        // throwing the NullPointerException that a switch on a null String raises.
        switch (String.valueOf(scheme)) {
            case "cjyun": return new CjyunResolver();
            case "dltv": return new DltvResolver();
            case "douyu": return new DouyuResolver();
            case "hldb": return new HldbResolver();
            case "koznak": return new KoznakResolver();
            case "syiptv": return new SyiptvResolver();
            case "source": return new SourceTagResolver();
            default: return null;
        }
    }
}
