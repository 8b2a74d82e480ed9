/*
 * Drives MainActivity as a user opening a link and checks the address each scheme's resolver hands
 * to the VideoView, against servers answering at the providers' host names. play builds the VIEW
 * intent, runs the activity to resumed and waits for the resolving thread. It then drains the main
 * looper so the posted playback task runs, and reads the path the VideoView got; null means
 * nothing played.
 */
package app.stream;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

// The start and each channel link, through MainActivity as a user opens a link; stubs/ plays the providers.
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    static String play(String link) throws Exception {
        // A null link gives an intent with no data, so getDataString returns null.
        Intent intent = new Intent(Intent.ACTION_VIEW, link == null ? null : Uri.parse(link));
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        // resolving is null when no resolver was chosen.
        if (activity.resolving != null)
            activity.resolving.join();
        // Idling runs the runOnUiThread task; without it the path would still be unset.
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(activity.videoView).getVideoPath();
    }

    @Test
    public void startPlaysDltvStreamWithTokenAndStartsProxy() throws Exception {
        // The captured ts is digits and the token is word characters.
        Matcher m = Pattern.compile("rtmp://secret\\.dltv\\.cn/dreamStreamCore/tcb3IB5/lv500\\?ts=(\\d+)&token=(\\w+)")
                .matcher(play("dltv://xinwen"));
        assertTrue(m.matches());
        // The token must equal the 32-digit hex MD5 of the ts value followed by a fixed secret,
        // formatted the way CommonUtils.digest does.
        byte[] md5 = MessageDigest.getInstance("MD5").digest((m.group(1) + "YOUR_DLTV_TOKEN_SECRET").getBytes());
        assertEquals(String.format("%032x", new BigInteger(1, md5)), m.group(2));
        // The launch also left the proxy running with its actual port recorded.
        assertTrue(ProxyServer.instance.isAlive());
        assertEquals(ProxyServer.instance.getListeningPort(), ProxyServer.serverPort);
    }

    @Test
    public void cjyunMapsAliasAndPassesOtherIds() throws Exception {
        // The alias hubeiws maps to stream 431, while a numeric id passes through unchanged.
        assertEquals("http://app.cjyun.org/hls/cjyun/431.m3u8", play("cjyun://hubeiws"));
        assertEquals("http://app.cjyun.org/hls/cjyun/999.m3u8", play("cjyun://999"));
    }

    @Test
    public void douyuPostsRoomOverHttps() throws Exception {
        assertEquals("https://wxapp.douyucdn.cn/hls/douyu/288016.m3u8", play("douyu://288016"));
    }

    @Test
    public void hldbPlaysKnownChannelOnly() throws Exception {
        assertEquals("http://mapi.hldbtv.com/hls/hldb/5.m3u8", play("hldb://5"));
        // A non-numeric id gets no channel and plays nothing.
        assertNull(play("hldb://news"));
    }

    @Test
    public void koznakPlaysOnlyTheAskedVideo() throws Exception {
        assertEquals("http://aaa.koznak.tv:88/hls/koznak/45380199dee67cf242f3239d8331b63e.m3u8", play("koznak://xj2"));
        // An unknown id is expected to play nothing rather than some other video.
        assertNull(play("koznak://nosuch"));
    }

    @Test
    public void syiptvReadsUrlFromPage() throws Exception {
        assertEquals("http://www.syiptv.com/hls/syiptv/1.m3u8", play("syiptv://syxw"));
    }

    @Test
    public void sourceAndNoLinkPlayNothing() throws Exception {
        // The source scheme yields nothing here, and a launch with no link plays nothing.
        assertNull(play("source://cctv1@1700000000000"));
        assertNull(play(null));
    }
}
