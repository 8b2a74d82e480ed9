package app.stream;

// 加载 src/main/resources 中的资源
public class ResourceLoader {
}
