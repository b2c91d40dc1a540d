/*
 * Checks the stub server's paging and its play-URL look-up by sending real HTTP calls through the
 * stub network client, which reroutes each outside host to the local server while keeping its Host
 * header.
 */
package stubserver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.nio.charset.StandardCharsets;
import okhttp3.Request;
import okhttp3.Response;
import org.junit.Test;
import testsupport.StubNetwork;

public class StubServerTest {
    static byte[] get(String url) throws Exception {
        // The try-with-resources block closes the response once its body has been read.
        try (Response r = StubNetwork.client().newCall(new Request.Builder().url(url).build()).execute()) {
            return r.body().bytes();
        }
    }

    static String text(String url) throws Exception {
        return new String(get(url), StandardCharsets.UTF_8);
    }

    @Test
    public void secondPagesFollowOnAndLookUpStreamsTheSong() throws Exception {
        StubServer.ensureStarted();
        String kuwo = "http://search.kuwo.cn/r.s?all=nova+reyes&rn=20&pn=";
        String first = text(kuwo + 0), second = text(kuwo + 1);
        // Splitting on the marker yields one more piece than there are rows. The query "nova
        // reyes" matches the thirty songs by that artist: twenty rows on page 0 and the last ten
        // on page 1.
        assertEquals(20, first.split("MUSICRID").length - 1);
        assertEquals(10, second.split("MUSICRID").length - 1);
        // Song id 100021 is catalogue index 20, the twenty-first match, so it is the first row of
        // the second page.
        assertTrue(second.contains("MUSIC_100021") && !first.contains("MUSIC_100021"));

        String amoy = "https://backend.amoyshare.com:8081/web/free-mp3-finder/query?q=milo&pageToken=";
        // An empty token returns the first ten rows, and the next page's token names row 10.
        assertTrue(text(amoy).contains("\"nextPageToken\":\"p10\""));
        // The query "milo" matches thirty songs, so p20 holds rows 20 to 29 and is the last page.
        // Its index 29 is catalogue song 89, titled Summer Road.
        assertTrue(text(amoy + "p20").contains("Summer Road") && text(amoy + "p20").contains("\"nextPageToken\":null"));

        String url = text("http://antiserver.kuwo.cn/anti.s?type=convert_url&rid=MUSIC_100021&response=url");
        // ISO-8859-1 maps each byte to one character, so the ID3 header and its text frames can be
        // searched as text; song 100021 is "Midnight River" by Nova Reyes.
        String audio = new String(get(url), StandardCharsets.ISO_8859_1);
        assertTrue(audio.startsWith("ID3") && audio.contains("Midnight River") && audio.contains("Nova Reyes"));
    }
}
