package app.stream;

public class TestConfig {
    public static int port = -1;
}
