// Stand-in for the maker's game and app-list server (not reachable here): serves on 127.0.0.1 the
// game catalog, two small game packages (zip with an index page), their icons and the app list.
package gameserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.zip.CRC32;
import java.util.zip.Deflater;
import java.util.zip.DeflaterOutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * Run: {@code java -cp target/classes gameserver.GameServer [port]} (default 8766), or call
 * {@link #start(int)} from a test. Paths: /catalog.json, /games/&lt;id&gt;.zip, /icons/&lt;id&gt;.png,
 * /apps.json.
 */
public final class GameServer {
    public static final int DEFAULT_PORT = 8766;

    /** id -> {name, description, landscape, icon colour, game script}. */
    private static final Map<String, String[]> GAMES = new LinkedHashMap<>();

    static {
        GAMES.put("flappy-cupid", new String[]{"Flappy Cupid", "Tap to fly Cupid between the clouds.",
                "false", "FF6FA5", flappyJs()});
        GAMES.put("heart-catch", new String[]{"Heart Catch", "Catch the falling hearts.",
                "false", "E53950", catchJs()});
    }

    private GameServer() {
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : DEFAULT_PORT;
        start(port);
        System.out.println("game server stand-in: http://127.0.0.1:" + port + "/catalog.json");
    }

    /** Starts serving on 127.0.0.1:port (0: any free port) in background threads; stop it with {@code stop(0)}. */
    public static HttpServer start(int port) throws IOException {
        final Map<String, byte[]> zips = new LinkedHashMap<>();
        for (Map.Entry<String, String[]> game : GAMES.entrySet()) {
            zips.put(game.getKey(), zip(page(game.getValue()[0], game.getValue()[4])));
        }
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        final String base = "http://127.0.0.1:" + server.getAddress().getPort();
        server.createContext("/catalog.json", ex -> send(ex, "application/json", catalog(base, zips)));
        server.createContext("/apps.json", ex -> send(ex, "application/json", apps(base)));
        server.createContext("/games/", ex -> send(ex, "application/zip", zips.get(id(ex, "/games/", ".zip"))));
        server.createContext("/icons/", ex ->
                send(ex, "image/png", png(48, 48, Integer.parseInt(GAMES.get(id(ex, "/icons/", ".png"))[3], 16))));
        server.start();
        return server;
    }

    private static byte[] catalog(String base, Map<String, byte[]> zips) {
        StringBuilder json = new StringBuilder("{\"games\":[");
        for (Map.Entry<String, String[]> game : GAMES.entrySet()) {
            String id = game.getKey();
            String[] g = game.getValue();
            if (json.charAt(json.length() - 1) == '}') json.append(',');
            json.append("{\"id\":\"").append(id).append("\",\"name\":\"").append(g[0])
                    .append("\",\"description\":\"").append(g[1])
                    .append("\",\"icon\":\"").append(base).append("/icons/").append(id).append(".png\"")
                    .append(",\"package\":\"").append(base).append("/games/").append(id).append(".zip\"")
                    .append(",\"version\":1,\"minBridge\":3,\"entry\":\"index.html\"")
                    .append(",\"landscape\":").append(g[2])
                    .append(",\"size\":").append(zips.get(id).length)
                    .append(",\"sha256\":\"").append(sha256(zips.get(id))).append("\"}");
        }
        return json.append("]}").toString().getBytes(StandardCharsets.UTF_8);
    }

    /** Three promoted apps; the dialog shows the second one. */
    private static byte[] apps(String base) {
        StringBuilder json = new StringBuilder("{\"apps\":[");
        String[][] apps = {{"Love Notes", "com.example.lovenotes"}, {"Couple Diary", "com.example.couplediary"},
                {"Date Ideas", "com.example.dateideas"}};
        for (int i = 0; i < apps.length; i++) {
            if (i > 0) json.append(',');
            String text = "{\"vi\":\"%s\",\"tr\":\"%s\",\"other\":\"%s\"}";
            json.append("{\"name\":").append(String.format(text, apps[i][0], apps[i][0], apps[i][0]))
                    .append(",\"description\":").append(String.format(text, "Ứng dụng cho cặp đôi",
                            "Çiftler için uygulama", "An app for couples"))
                    .append(",\"button\":").append(String.format(text, "Cài đặt", "Yükle", "Install"))
                    .append(",\"icon\":\"").append(base).append("/icons/flappy-cupid.png\"")
                    .append(",\"screenshot\":\"").append(base).append("/icons/heart-catch.png\"")
                    .append(",\"package_name\":\"").append(apps[i][1]).append("\",\"isShow\":true}");
        }
        return json.append("]}").toString().getBytes(StandardCharsets.UTF_8);
    }

    /** The game id in the paths the catalog names: prefix + id + suffix. */
    private static String id(HttpExchange ex, String prefix, String suffix) {
        String path = ex.getRequestURI().getPath();
        return path.substring(prefix.length(), path.length() - suffix.length());
    }

    private static void send(HttpExchange ex, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(200, body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }

    private static byte[] zip(String indexHtml) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
            zip.putNextEntry(new ZipEntry("index.html"));
            zip.write(indexHtml.getBytes(StandardCharsets.UTF_8));
            zip.closeEntry();
        }
        return bytes.toByteArray();
    }

    private static String sha256(byte[] data) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("SHA-256").digest(data)) hex.append(String.format("%02x", b));
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    /** A solid-colour RGB PNG. */
    private static byte[] png(int w, int h, int rgb) throws IOException {
        ByteArrayOutputStream raw = new ByteArrayOutputStream();
        for (int y = 0; y < h; y++) {
            raw.write(0);
            for (int x = 0; x < w; x++) {
                raw.write(rgb >> 16 & 0xFF);
                raw.write(rgb >> 8 & 0xFF);
                raw.write(rgb & 0xFF);
            }
        }
        ByteArrayOutputStream idat = new ByteArrayOutputStream();
        try (DeflaterOutputStream z = new DeflaterOutputStream(idat, new Deflater(9))) {
            raw.writeTo(z);
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1A, '\n'});
        chunk(out, "IHDR", new byte[]{(byte) (w >> 24), (byte) (w >> 16), (byte) (w >> 8), (byte) w,
                (byte) (h >> 24), (byte) (h >> 16), (byte) (h >> 8), (byte) h, 8, 2, 0, 0, 0});
        chunk(out, "IDAT", idat.toByteArray());
        chunk(out, "IEND", new byte[0]);
        return out.toByteArray();
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] data) throws IOException {
        int n = data.length;
        out.write(new byte[]{(byte) (n >> 24), (byte) (n >> 16), (byte) (n >> 8), (byte) n});
        byte[] t = type.getBytes(StandardCharsets.US_ASCII);
        out.write(t);
        out.write(data);
        CRC32 crc = new CRC32();
        crc.update(t);
        crc.update(data);
        long c = crc.getValue();
        out.write(new byte[]{(byte) (c >> 24), (byte) (c >> 16), (byte) (c >> 8), (byte) c});
    }

    /** The game page: a canvas, the score line and the bridge buttons; the game script draws. */
    private static String page(String title, String gameJs) {
        return "<!doctype html><html><head><meta charset='utf-8'>"
                + "<meta name='viewport' content='width=device-width,initial-scale=1,user-scalable=no'>"
                + "<title>" + title + "</title><style>body{margin:0;background:#fde;font:16px sans-serif}"
                + "#bar{display:flex;gap:8px;padding:6px}#bar span{flex:1}canvas{display:block;width:100%;"
                + "background:#bdf;touch-action:none}</style></head><body>"
                + "<div id='bar'><span id='info'></span><button id='more'>More games</button>"
                + "<button id='exit'>Exit</button></div><canvas id='c' width='320' height='480'></canvas>"
                + "<script>var B=window.BLM;var c=document.getElementById('c'),g=c.getContext('2d');"
                + "var couple=B?JSON.parse(B.getCouple()):{nameOne:'',nameTwo:''};var score=0;"
                + "function info(){document.getElementById('info').textContent=couple.nameOne+' & '+couple.nameTwo"
                + "+'  score '+score+'  best '+(B?B.getBest():0)+'  hearts '+(B?B.getHearts():0);}"
                + "function over(){if(B){B.setBest(score);B.addHearts(score);B.logEvent('over',"
                + "JSON.stringify({score:score}));}info();}"
                + "document.getElementById('more').onclick=function(){if(B)B.showMoreGames();};"
                + "document.getElementById('exit').onclick=function(){if(B)B.exit();};info();"
                + gameJs + "</script></body></html>";
    }

    private static String flappyJs() {
        return "var y=200,v=0,px=320,gap=150,gy=160,run=false;"
                + "c.addEventListener('pointerdown',function(){if(!run){run=true;y=200;v=0;px=320;score=0;}v=-6;});"
                + "function step(){if(run){v+=0.35;y+=v;px-=2.5;if(px<-40){px=320;gy=60+Math.random()*240;score++;info();}"
                + "if(y<0||y>480||(px<70&&px>10&&(y<gy||y>gy+gap))){run=false;over();}}"
                + "g.clearRect(0,0,320,480);g.fillStyle='#fff';g.fillRect(px,0,40,gy);g.fillRect(px,gy+gap,40,480);"
                + "g.fillStyle='#ff6fa5';g.fillRect(40,y-12,30,24);g.fillStyle='#000';"
                + "if(!run)g.fillText('tap to fly',130,240);requestAnimationFrame(step);}step();";
    }

    private static String catchJs() {
        return "var bx=160,hx=160,hy=0,lives=3;"
                + "c.addEventListener('pointermove',function(e){var r=c.getBoundingClientRect();"
                + "bx=(e.clientX-r.left)*320/r.width;});"
                + "c.addEventListener('pointerdown',function(e){var r=c.getBoundingClientRect();"
                + "bx=(e.clientX-r.left)*320/r.width;if(lives<=0){lives=3;score=0;info();}});"
                + "function step(){if(lives>0){hy+=3+score*0.2;if(hy>440){if(Math.abs(hx-bx)<40){score++;}"
                + "else{lives--;if(lives==0)over();}info();hy=0;hx=20+Math.random()*280;}}"
                + "g.clearRect(0,0,320,480);g.fillStyle='#e53950';g.beginPath();g.arc(hx,hy,12,0,7);g.fill();"
                + "g.fillStyle='#8b5a2b';g.fillRect(bx-40,450,80,16);g.fillStyle='#000';"
                + "g.fillText(lives>0?'lives '+lives:'tap to play again',120,240);requestAnimationFrame(step);}step();";
    }
}
