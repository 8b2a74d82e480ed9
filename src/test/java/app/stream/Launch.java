package app.stream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

// The README's start command: opens MainActivity with the link -Dlink under Robolectric, its host here,
// prints the stream that the VideoView got and the proxy's address, and stays up -Dseconds. Not a test.
@RunWith(RobolectricTestRunner.class)
public class Launch {

    @Test
    public void start() throws Exception {
        System.out.println("stream: " + MainActivityTest.play(System.getProperty("link")));
        System.out.println("proxy: http://127.0.0.1:" + ProxyServer.serverPort + "/");
        Thread.sleep(Long.getLong("seconds", 0) * 1000);
    }
}
