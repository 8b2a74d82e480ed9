package app.stream;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import android.net.Uri;

import java.io.InputStream;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

// Each route of the ProxyServer that MainActivity starts, over HTTP; stubs/ plays the HLS origin.
@RunWith(RobolectricTestRunner.class)
public class ProxyServerTest {
    static final String ORIGIN = "http://app.cjyun.org/hls/";

    @Before
    public void start() {
        Robolectric.buildActivity(MainActivity.class).setup();
    }

    static byte[] bytes(String url) throws Exception {
        try (InputStream in = new URL(url).openStream()) {
            return in.readAllBytes();
        }
    }

    static String get(String path) throws Exception {
        return new String(bytes("http://127.0.0.1:" + ProxyServer.serverPort + path), "UTF-8");
    }

    static String local(String path, String url) throws Exception {
        // Encoded the same way as CutvProxy.local, so expected and rewritten entries compare as
        // equal strings.
        return "http://127.0.0.1:" + ProxyServer.serverPort + path + "?url=" + URLEncoder.encode(url, "UTF-8");
    }

    // The route's playlist points every entry and the key at the route, and each relays its upstream bytes.
    static void assertRelayed(String route, String keySuffix) throws Exception {
        List<String> entries = new ArrayList<>();
        // Key URIs and non-tag lines are collected in order; split drops the trailing empty string
        // left by the final newline.
        for (String line : get("/" + route + ".m3u8?url=" + URLEncoder.encode(ORIGIN + "ch/a.m3u8", "UTF-8")).split("\n")) {
            Matcher key = Pattern.compile("URI=\"(.+)\"").matcher(line);
            if (key.find())
                entries.add(key.group(1));
            else if (!line.startsWith("#"))
                entries.add(line);
        }
        // The expected entries are the key on route + keySuffix, an absolute segment, a
        // same-folder segment, "../../hls/a-3.ts" resolved up to ORIGIN + "a-3.ts", and a .php
        // segment that keeps its query and is routed to .ts.
        assertEquals(List.of(local("/" + route + keySuffix, ORIGIN + "ch/a.key.php"),
                local("/" + route + ".ts", ORIGIN + "ch/a-1.ts"), local("/" + route + ".ts", ORIGIN + "ch/a-2.ts"),
                local("/" + route + ".ts", ORIGIN + "a-3.ts"), local("/" + route + ".ts", ORIGIN + "ch/a-4.php?n=4")), entries);
        for (String entry : entries) {
            URL upstream = new URL(Uri.parse(entry).getQueryParameter("url"));
            // getFile is the path plus the query, e.g. "/hls/ch/a-4.php?n=4", which matches the
            // relayed "segment /hls/ch/a-4.php?n=4".
            assertEquals("segment " + upstream.getFile(), new String(bytes(entry), "UTF-8"));
        }
    }

    @Test
    public void cutv() throws Exception {
        assertRelayed("cutv", ".ts");
    }

    @Test
    public void hldbRelaysOnlyAnswersBelow400() throws Exception {
        // Takes the route name from HldbProxy.pathPrefix, so a changed prefix keeps this test in
        // step.
        assertRelayed(HldbProxy.pathPrefix, ".ts");
        // The missing upstream answers with an error status, which the hldb route must turn into
        // an empty body.
        assertEquals("", get("/" + HldbProxy.pathPrefix + ".ts?url=http://app.cjyun.org/missing.ts"));
    }

    @Test
    public void cbgtv() throws Exception {
        assertRelayed("cbgtv", ".php");
    }

    @Test
    public void cbgsjtv() throws Exception {
        assertRelayed("cbgsjtv", ".php");
    }

    @Test
    public void dsjProxy() throws Exception {
        assertRelayed("dsj_proxy", ".ts");
    }

    @Test
    public void mstvPointsUpUpAtHost() throws Exception {
        String text = get("/mstv?url=" + URLEncoder.encode(ORIGIN + "ch/a.m3u8", "UTF-8"));
        assertEquals(new String(bytes(ORIGIN + "ch/a.m3u8"), "UTF-8").replace("../..", "http://app.cjyun.org"), text);
    }

    @Test
    public void testPlaylistAndPlaceholder() throws Exception {
        String entry = "#EXTINF:-1\nhttp://127.0.0.1:" + ProxyServer.serverPort + "/test.ts\n";
        // num=3 gives the fixed header, three entries at /test.ts with duration -1, and ENDLIST
        // with no final newline.
        assertEquals("#EXTM3U\n#EXT-X-VERSION:3\n#EXT-X-TARGETDURATION:8\n" + entry.repeat(3) + "#EXT-X-ENDLIST",
                get("/test.m3u8?num=3"));
        // num=0 gives 1800 entries, counted as the 1801 pieces around "/test.ts" minus one.
        assertEquals(1800, get("/test.m3u8?num=0").split("/test.ts").length - 1);
        try (InputStream placeholder = getClass().getResourceAsStream("/placeholder.ts")) {
            // /test.ts must return exactly the bytes of the placeholder.ts resource.
            assertArrayEquals(placeholder.readAllBytes(), bytes("http://127.0.0.1:" + ProxyServer.serverPort + "/test.ts"));
        }
    }

    @Test
    public void unknownRouteAnswersOk() throws Exception {
        // Any unknown path answers with a non-error status and the body "OK".
        assertEquals("OK", get("/nothing"));
    }
}
