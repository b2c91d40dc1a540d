/*
 * Stand-in for the app's outside servers, so that runs and tests need no outside host. It stands in for:
 *  - Kuwo search   search.kuwo.cn/r.s?all=&pn=&rn=          JSON {"abslist":[{MUSICRID,SONGNAME,ARTIST,DURATION,
 *                  PAY,VIP,ONLINE,FORMATS,...}]}, pn counted from 0, rn rows a page (default 20)
 *  - Kuwo web API  www.kuwo.cn/api/www/search/searchMusicBykeyWord?key=&pn=&rn=   the same rows, pn counted
 *                  from 1 (default rn 30); 403 when the request carries no Referer (the app always sends one)
 *  - play-URL look-ups  antiserver.kuwo.cn/anti.s?...&rid=MUSIC_<id>  -> the audio URL as plain text;
 *                  www.kuwo.cn/<any other path>?rid=<id> (or mid=)       -> {"code":200,"url":…,"data":{"url":…}}
 *  - Amoy search   backend.amoyshare.com:8081/web/free-mp3-finder/query?q=&pageToken=   JSON
 *                  {"data":{"items":[{title,creator,duration "m:ss",publishedAt}],"pageIndex":{"nextPageToken":…}}},
 *                  10 items a page, nextPageToken null on the last page
 *  - song pages    rilds.com/song/<n>-<query>/ (optional ?page=N, 20 rows a page)   HTML "ul.playlist li" rows
 *  - the app's config JSON, each song's audio and the home sections' cover image, served on this address:
 *                  /config, /audio/<id>.mp3 (a short silent MP3 whose ID3 tag names the song), /cover.png
 * Outside hosts are told apart by the Host header: the tests' OkHttp client sends every request here with
 * its original Host. Every answer is computed from the request over one catalogue of 120 songs (4 artists
 * x 30 titles): each query word must begin a word of the title or artist, so an empty query matches every
 * song. URLs in answers name the address the request came in on.
 *
 * Config JSON keys (GET /config): appName, appId, appVersion, baseUrl, adNetwork, multiDexReady,
 * trendingList, searchHistory, genreList, artistList, albumList, songList, playlistCache; each list is an
 * array of {"ArtistName": text the home item searches for, "CoverURL": this server's /cover.png}.
 *
 * Start: java -cp target/classes stubserver.StubServer [port]   (default port 18089)
 */
package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.BindException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.zip.CRC32;
import java.util.zip.Deflater;

/** One small HTTP server standing in for the app's outside servers (see the comment above). */
public final class StubServer {
    public static final int PORT = 18089;
    static final String[] ARTISTS = {"Nova Reyes", "Blue Harbor", "Milo Tan", "Sara Veld"};
    static final String[] WORDS1 = {"Golden", "Silent", "Electric", "Paper", "Midnight", "Summer"};
    static final String[] WORDS2 = {"River", "Night", "Heart", "Sky", "Road"};
    static final List<Track> CATALOGUE = new ArrayList<>();
    static HttpServer server;

    /** One catalogue song; every fifth one of each twenty carries a flag that the Kuwo filter drops. */
    static final class Track {
        final int i, id, duration;
        final String title, artist;

        Track(int i) {
            this.i = i;
            id = 100001 + i;
            artist = ARTISTS[i / 30];
            title = WORDS1[i % 30 / 5] + " " + WORDS2[i % 5];
            duration = 150 + i * 37 % 151;
        }

        boolean matches(String query) {
            String text = (" " + title + " " + artist).toLowerCase();
            for (String word : query.toLowerCase().split("[\\s+\\-]+")) {
                if (!text.contains(" " + word)) return false;
            }
            return true;
        }

        String time() {
            return duration / 60 + ":" + String.format("%02d", duration % 60);
        }
    }

    static {
        for (int i = 0; i < 120; i++) CATALOGUE.add(new Track(i));
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : PORT;
        start(port);
        System.out.println("Stub server on http://localhost:" + port + "/ (config: /config)");
    }

    public static HttpServer start(int port) throws IOException {
        HttpServer s = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        s.setExecutor(Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "stub-server");
            t.setDaemon(true);
            return t;
        }));
        s.createContext("/", StubServer::handle);
        s.start();
        return s;
    }

    /** Starts the server on PORT once per class loader; a port already bound (another sandbox's server) is fine. */
    public static synchronized void ensureStarted() {
        if (server != null) return;
        try {
            server = start(PORT);
        } catch (BindException e) {
            // already served from this JVM or machine
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    static void handle(HttpExchange ex) throws IOException {
        try {
            String host = String.valueOf(ex.getRequestHeaders().getFirst("Host")).replaceFirst(":\\d+$", "").toLowerCase();
            String path = ex.getRequestURI().getRawPath();
            Map<String, String> q = params(ex.getRequestURI().getRawQuery());
            String base = base(ex);
            if (path.equals("/config")) {
                sendJson(ex, 200, config(base));
            } else if (path.equals("/cover.png")) {
                send(ex, 200, "image/png", png(64, 0x3F51B5));
            } else if (path.startsWith("/audio/")) {
                Track t = find(path.substring(7).replace(".mp3", ""));
                if (t == null) send(ex, 404, "text/plain", new byte[0]);
                else send(ex, 200, "audio/mpeg", audio(t));
            } else if (host.equals("search.kuwo.cn") && path.equals("/r.s")) {
                sendJson(ex, 200, kuwo(q.getOrDefault("all", ""), num(q.get("pn"), 0), num(q.get("rn"), 20)));
            } else if (host.equals("www.kuwo.cn") && path.equals("/api/www/search/searchMusicBykeyWord")) {
                if (ex.getRequestHeaders().getFirst("Referer") == null) sendJson(ex, 403, "{\"code\":403}");
                else sendJson(ex, 200, kuwo(q.getOrDefault("key", ""), num(q.get("pn"), 1) - 1, num(q.get("rn"), 30)));
            } else if (host.equals("antiserver.kuwo.cn") || host.equals("www.kuwo.cn")) {
                Track t = find(q.containsKey("rid") ? q.get("rid") : q.getOrDefault("mid", ""));
                String url = t == null ? "" : base + "/audio/" + t.id + ".mp3";
                if (host.startsWith("antiserver")) send(ex, t == null ? 404 : 200, "text/plain", url.getBytes(StandardCharsets.UTF_8));
                else sendJson(ex, t == null ? 404 : 200, t == null ? "{\"code\":404,\"msg\":\"not found\"}"
                        : "{\"code\":200,\"msg\":\"success\",\"url\":" + str(url) + ",\"data\":{\"url\":" + str(url) + "}}");
            } else if (host.equals("backend.amoyshare.com") && path.equals("/web/free-mp3-finder/query")) {
                sendJson(ex, 200, amoy(q.getOrDefault("q", ""), q.getOrDefault("pageToken", "")));
            } else if (host.equals("rilds.com") && path.startsWith("/song/")) {
                String slug = URLDecoder.decode(path.substring(6).replaceAll("/+$", "").replace("+", "%2B"), StandardCharsets.UTF_8);
                send(ex, 200, "text/html; charset=utf-8", songPage(slug.replaceFirst("^\\d+-", ""), num(q.get("page"), 1), base)
                        .getBytes(StandardCharsets.UTF_8));
            } else {
                send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
            }
        } catch (RuntimeException e) {
            send(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
    }

    static List<Track> search(String query) {
        List<Track> found = new ArrayList<>();
        for (Track t : CATALOGUE) if (t.matches(query.trim())) found.add(t);
        return found;
    }

    static Track find(String id) {
        id = id.replace("MUSIC_", "");
        for (Track t : CATALOGUE) if (String.valueOf(t.id).equals(id)) return t;
        return null;
    }

    /** Kuwo rows of page {@code page} (from 0), flags included as Kuwo gives them. */
    static String kuwo(String query, int page, int rows) {
        List<Track> found = search(query);
        StringBuilder b = new StringBuilder("{\"TOTAL\":\"" + found.size() + "\",\"PN\":\"" + page + "\",\"RN\":\"" + rows + "\",\"abslist\":[");
        for (int k = Math.max(0, page * rows); k < Math.min(found.size(), (page + 1) * rows); k++) {
            Track t = found.get(k);
            int flag = t.i % 20;
            b.append(b.charAt(b.length() - 1) == '[' ? "" : ",").append("{\"MUSICRID\":\"MUSIC_").append(t.id)
                    .append("\",\"SONGNAME\":").append(str(t.title)).append(",\"ARTIST\":").append(str(t.artist))
                    .append(",\"ALBUM\":").append(str(t.artist + " Live")).append(",\"DURATION\":").append(t.duration)
                    .append(",\"PAY\":").append(flag == 5 ? 1 : 0).append(",\"VIP\":").append(flag == 9 ? 1 : 0)
                    .append(",\"ONLINE\":").append(flag == 13 ? 0 : 1)
                    .append(",\"FORMATS\":").append(flag == 17 ? "\"NONE\"" : "\"MP3128|MP3H|AAC48\"").append("}");
        }
        return b.append("]}").toString();
    }

    /** Amoy page: the token names the first row of the next page, absent token means the first page. */
    static String amoy(String query, String token) {
        List<Track> found = search(query);
        int from = token.startsWith("p") ? num(token.substring(1), 0) : 0;
        int to = Math.min(found.size(), from + 10);
        StringBuilder b = new StringBuilder("{\"code\":0,\"data\":{\"items\":[");
        for (int k = from; k < to; k++) {
            Track t = found.get(k);
            b.append(k == from ? "" : ",").append("{\"title\":").append(str(t.title)).append(",\"creator\":").append(str(t.artist))
                    .append(",\"duration\":\"").append(t.time()).append("\",\"publishedAt\":\"20")
                    .append(10 + t.i % 14).append("-0").append(1 + t.i % 9).append("-1").append(t.i % 10).append("\"}");
        }
        return b.append("],\"pageIndex\":{\"nextPageToken\":").append(to < found.size() ? "\"p" + to + "\"" : "null").append("}}}").toString();
    }

    static String songPage(String query, int page, String base) {
        List<Track> found = search(query);
        StringBuilder b = new StringBuilder("<!DOCTYPE html><html><head><title>").append(html(query))
                .append("</title></head><body><ul class=\"playlist\">\n");
        for (int k = (page - 1) * 20; k >= 0 && k < Math.min(found.size(), page * 20); k++) {
            Track t = found.get(k);
            b.append("<li><div class=\"playlist-name\"><span class=\"playlist-name-title\"><a href=\"/song/").append(t.id)
                    .append("/\"><em>").append(html(t.title)).append("</em></a></span> <span class=\"playlist-name-artist\"><a href=\"#\">")
                    .append(html(t.artist)).append("</a></span></div><div class=\"playlist-right\"><span class=\"playlist-duration\">")
                    .append(t.time()).append("</span></div><div class=\"playlist-btn\"><a class=\"playlist-play\" href=\"#\" data-url=\"")
                    .append(base).append("/audio/").append(t.id).append(".mp3\">Play</a></div></li>\n");
        }
        return b.append("</ul></body></html>").toString();
    }

    static String config(String base) {
        String cover = base + "/cover.png";
        List<String> titles = new ArrayList<>();
        for (int k = 0; k < 6; k++) titles.add(CATALOGUE.get(k * 7).title);
        return "{\"appName\":\"Music Downloader\",\"appId\":\"solsazo.videodownloader.musicdownloader\",\"appVersion\":\"1.0\","
                + "\"baseUrl\":" + str(base + "/") + ",\"adNetwork\":\"AdMob\",\"multiDexReady\":true,"
                + "\"trendingList\":" + items(List.of(ARTISTS), cover) + ",\"searchHistory\":" + items(titles.subList(0, 3), cover)
                + ",\"genreList\":" + items(List.of(WORDS2), cover) + ",\"artistList\":" + items(List.of(ARTISTS), cover)
                + ",\"albumList\":" + items(List.of(WORDS1), cover) + ",\"songList\":" + items(titles, cover)
                + ",\"playlistCache\":" + items(List.of(ARTISTS[1], ARTISTS[3]), cover) + "}";
    }

    static String items(List<String> names, String cover) {
        StringBuilder b = new StringBuilder("[");
        for (String n : names) b.append(b.length() > 1 ? "," : "").append("{\"ArtistName\":").append(str(n)).append(",\"CoverURL\":").append(str(cover)).append("}");
        return b.append("]").toString();
    }

    /** About one second of silent MPEG-1 Layer III (128 kbit/s, 44.1 kHz, mono) behind an ID3v2.3 tag naming the song. */
    static byte[] audio(Track t) {
        ByteArrayOutputStream tag = new ByteArrayOutputStream();
        frame(tag, "TIT2", t.title);
        frame(tag, "TPE1", t.artist);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        int n = tag.size();
        out.writeBytes(new byte[]{'I', 'D', '3', 3, 0, 0, (byte) (n >> 21 & 127), (byte) (n >> 14 & 127), (byte) (n >> 7 & 127), (byte) (n & 127)});
        out.writeBytes(tag.toByteArray());
        for (int k = 0; k < 39; k++) {
            byte[] f = new byte[417];
            f[0] = (byte) 0xFF;
            f[1] = (byte) 0xFB;
            f[2] = (byte) 0x90;
            f[3] = (byte) 0xC4;
            out.writeBytes(f);
        }
        return out.toByteArray();
    }

    static void frame(ByteArrayOutputStream tag, String id, String text) {
        byte[] v = text.getBytes(StandardCharsets.ISO_8859_1);
        int n = v.length + 1;
        tag.writeBytes(id.getBytes(StandardCharsets.US_ASCII));
        tag.writeBytes(new byte[]{(byte) (n >> 24), (byte) (n >> 16), (byte) (n >> 8), (byte) n, 0, 0, 0});
        tag.writeBytes(v);
    }

    /** A solid-colour RGB PNG. */
    static byte[] png(int size, int rgb) {
        ByteArrayOutputStream raw = new ByteArrayOutputStream();
        for (int y = 0; y < size; y++) {
            raw.write(0);
            for (int x = 0; x < size; x++) raw.writeBytes(new byte[]{(byte) (rgb >> 16), (byte) (rgb >> 8), (byte) rgb});
        }
        Deflater deflater = new Deflater();
        deflater.setInput(raw.toByteArray());
        deflater.finish();
        byte[] buf = new byte[65536];
        byte[] idat = java.util.Arrays.copyOf(buf, deflater.deflate(buf));
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.writeBytes(new byte[]{(byte) 0x89, 'P', 'N', 'G', 13, 10, 26, 10});
        chunk(out, "IHDR", new byte[]{0, 0, 0, (byte) size, 0, 0, 0, (byte) size, 8, 2, 0, 0, 0});
        chunk(out, "IDAT", idat);
        chunk(out, "IEND", new byte[0]);
        return out.toByteArray();
    }

    static void chunk(ByteArrayOutputStream out, String type, byte[] data) {
        byte[] t = type.getBytes(StandardCharsets.US_ASCII);
        int n = data.length;
        out.writeBytes(new byte[]{(byte) (n >> 24), (byte) (n >> 16), (byte) (n >> 8), (byte) n});
        CRC32 crc = new CRC32();
        crc.update(t);
        crc.update(data);
        out.writeBytes(t);
        out.writeBytes(data);
        long c = crc.getValue();
        out.writeBytes(new byte[]{(byte) (c >> 24), (byte) (c >> 16), (byte) (c >> 8), (byte) c});
    }

    static String base(HttpExchange ex) {
        InetSocketAddress a = ex.getLocalAddress();
        String h = a.getAddress().isLoopbackAddress() ? "localhost" : a.getAddress().getHostAddress();
        return "http://" + (h.contains(":") ? "[" + h + "]" : h) + ":" + a.getPort();
    }

    static Map<String, String> params(String raw) {
        Map<String, String> m = new HashMap<>();
        if (raw != null) {
            for (String p : raw.split("&")) {
                int e = p.indexOf('=');
                if (e > 0) m.put(p.substring(0, e), URLDecoder.decode(p.substring(e + 1), StandardCharsets.UTF_8));
            }
        }
        return m;
    }

    static int num(String s, int dflt) {
        try {
            return Integer.parseInt(s);
        } catch (NumberFormatException e) {
            return dflt;
        }
    }

    static String str(String s) {
        return "\"" + s.replace("\\", "\\\\").replace("\"", "\\\"") + "\"";
    }

    static String html(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace("\"", "&quot;");
    }

    static void sendJson(HttpExchange ex, int code, String json) throws IOException {
        send(ex, code, "application/json; charset=utf-8", json.getBytes(StandardCharsets.UTF_8));
    }

    static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(body);
        }
    }
}
