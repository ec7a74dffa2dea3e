// Stand-in for the love-status server behind remote config key love_status_api_url (not reachable here):
// serves on 127.0.0.1 a JSON list of short love quotes for LoveStatusFragment.
package lovestatus;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

/**
 * Run: {@code java -cp target/classes lovestatus.LoveStatusServer [port]} (default 8765, the port of
 * love_status_api_url in res/xml/remote_config_defaults.xml), or call {@link #start(int)} from a
 * test. Paths:
 * <ul>
 * <li>/love_status.json: an object keyed by language code ("en", "vi"), each a list of quotes;</li>
 * <li>/love_status_array.json: a plain list of the English quotes, as objects with "content".</li>
 * </ul>
 * Both shapes are what LoveStatusFragment.parseLoveStatuses reads.
 */
public final class LoveStatusServer {
    public static final int DEFAULT_PORT = 8765;

    static final String[] EN = {
            "Every day with you is my favourite day.",
            "You are my today and all of my tomorrows.",
            "Home is wherever I am with you.",
            "I still fall for you, a little more every day.",
            "In a sea of people, my eyes will always search for you.",
            "You make ordinary moments feel like magic.",
            "My heart found its home the day it found you.",
            "Loving you is the easiest thing I have ever done.",
            "Together is my favourite place to be.",
            "With you, even silence feels warm.",
            "You are the reason I smile at my phone.",
            "Counting days is easy when every one of them is with you."
    };

    static final String[] VI = {
            "Mỗi ngày bên em đều là ngày đẹp nhất.",
            "Anh là hôm nay và cả ngày mai của em.",
            "Nhà là nơi có anh ở bên.",
            "Em vẫn thương anh thêm một chút mỗi ngày.",
            "Giữa biển người, mắt anh vẫn chỉ tìm em.",
            "Có em, những điều bình thường cũng hóa diệu kỳ.",
            "Trái tim em đã tìm thấy nhà từ ngày gặp anh.",
            "Yêu anh là điều dễ dàng nhất em từng làm.",
            "Bên nhau là nơi tuyệt nhất.",
            "Đếm ngày thật dễ khi ngày nào cũng có nhau."
    };

    private LoveStatusServer() {
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : DEFAULT_PORT;
        start(port);
        System.out.println("love status stand-in: http://127.0.0.1:" + port + "/love_status.json");
    }

    /** Starts serving on 127.0.0.1:port in a background thread; stop it with {@code stop(0)}. */
    public static HttpServer start(int port) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        final byte[] byLanguage = ("{\"en\":" + stringList(EN) + ",\"vi\":" + stringList(VI) + "}")
                .getBytes(StandardCharsets.UTF_8);
        final byte[] array = contentList(EN).getBytes(StandardCharsets.UTF_8);
        server.createContext("/love_status.json", ex -> send(ex, byLanguage));
        server.createContext("/love_status_array.json", ex -> send(ex, array));
        server.start();
        return server;
    }

    private static void send(HttpExchange exchange, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    /** ["a","b"] */
    static String stringList(String[] items) {
        StringBuilder json = new StringBuilder("[");
        for (int i = 0; i < items.length; i++) {
            if (i > 0) json.append(',');
            json.append(quote(items[i]));
        }
        return json.append(']').toString();
    }

    /** [{"content":"a"},{"content":"b"}] */
    static String contentList(String[] items) {
        StringBuilder json = new StringBuilder("[");
        for (int i = 0; i < items.length; i++) {
            if (i > 0) json.append(',');
            json.append("{\"content\":").append(quote(items[i])).append('}');
        }
        return json.append(']').toString();
    }

    /** The quotes hold no character JSON must escape. */
    static String quote(String text) {
        return '"' + text + '"';
    }
}
