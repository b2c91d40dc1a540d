/*
 * Feeds hand-built HTTP responses straight to each search callback's parseResponse, with no
 * network, and checks row filtering, entity decoding, id and duration parsing, URL extraction and
 * how a 403 is treated. Each parser is built with just enough context: a fragment, or a song for
 * the URL handler. The parsed list is read back as a List of Song through an unchecked cast.
 */
package app.search;

import static org.junit.Assert.*;

import http.HttpResponse;
import java.nio.charset.StandardCharsets;
import java.util.List;
import model.Song;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The search parsers' rules. */
@RunWith(RobolectricTestRunner.class)
public class SearchParsersTest {
    static HttpResponse res(int code, String body) {
        return new HttpResponse(code, body.getBytes(StandardCharsets.UTF_8));
    }

    @Test
    public void kuwoFilterDropsPaidVipOfflineAndFormatless() throws Exception {
        // Seven rows each carry one flag, and only the last one, ONLINE 1, passes the filter, so a
        // single song with index 6 survives; every title and artist carries HTML entities that
        // must come out decoded.
        String[] flags = {"\"PAY\":1", "\"VIP\":1", "\"isListenFee\":1", "\"app_only\":1", "\"ONLINE\":0",
                "\"FORMATS\":\"NONE\"", "\"ONLINE\":1"};
        StringBuilder json = new StringBuilder("{\"abslist\":[");
        for (int i = 0; i < flags.length; i++) {
            json.append(i > 0 ? "," : "").append("{").append(flags[i])
                    .append(",\"SONGNAME\":\"A&amp;B&nbsp;").append(i).append("\",\"ARTIST\":\"R&apos;s\",\"MUSICRID\":\"MUSIC_")
                    .append(i).append("\",\"DURATION\":\"125\"}");
        }
        KuwoSearchFragment fragment = new KuwoSearchFragment();
        // The parsed list is also kept on the fragment as results, which the last assert checks.
        List<Song> songs = (List<Song>) new SearchCallback(fragment, true, 0).parseResponse(res(200, json + "]}"));
        assertEquals(1, songs.size());
        Song song = songs.get(0);
        assertEquals("A&B 6", song.title);
        assertEquals("R's", song.artist);
        // The MUSIC_ prefix is removed from MUSICRID, which leaves "6".
        assertEquals("6", song.musicId);
        // 125 seconds is 2 minutes and 5 seconds, so "2:05".
        assertEquals("2:05", song.durationText);
        assertEquals(songs, fragment.results);
    }

    @Test
    public void songPageDurationsAndPlayUrl() throws Exception {
        // Each row has two playlist-play links, and the song's URL is taken from the second one,
        // which carries data-url.
        String li = "<li><div class=\"playlist-name\"><span class=\"playlist-name-title\"><a><em>%s</em></a></span>"
                + "<span class=\"playlist-name-artist\"><a>Art</a></span></div><div class=\"playlist-right\">"
                + "<span class=\"playlist-duration\">%s</span></div><div class=\"playlist-btn\">"
                + "<a class=\"playlist-play\">x</a><a class=\"playlist-play\" data-url=\"http://h/%s.mp3\">p</a></div></li>";
        String html = "<ul class=\"playlist\">" + String.format(li, "One", "3:05", "1") + String.format(li, "Two", "1:02:03", "2")
                + String.format(li, "Three", "", "3") + "</ul>";
        List<Song> songs = (List<Song>) new CallbackFactory(0, null).parseResponse(res(200, html));
        assertEquals(3, songs.size());
        assertEquals("One", songs.get(0).title);
        assertEquals("Art", songs.get(0).artist);
        // "3:05" is 3×60+5 = 185, "1:02:03" is 3600+120+3 = 3723, and an empty duration gives 0.
        assertEquals(185, songs.get(0).duration);
        assertEquals(3723, songs.get(1).duration);
        assertEquals(0, songs.get(2).duration);
        assertEquals("http://h/2.mp3", songs.get(1).url);
        try {
            // A non-numeric duration such as "ab:cd" is not swallowed: the NumberFormatException
            // escapes parseResponse.
            new CallbackFactory(0, null).parseResponse(res(200, String.format("<ul class=\"playlist\">" + li, "Bad", "ab:cd", "4")));
            fail();
        } catch (NumberFormatException expected) {
        }
    }

    @Test
    public void forbiddenGivesNull() throws Exception {
        // A 403 gives null from each parser, whether the handler wraps a fragment or a single
        // song.
        assertNull(new SearchResponseHandler(new SongListFragment(), "q").parseResponse(res(403, "")));
        assertNull(new CallbackFactory(1, null).parseResponse(res(403, "")));
        Song song = new Song();
        song.url = "old";
        assertNull(new SearchResponseHandler(song, null).parseResponse(res(403, "")));
        // For a song handler, a 200 with an empty url returns the same song and leaves its old url
        // unchanged.
        assertSame(song, new SearchResponseHandler(song, null).parseResponse(res(200, "{\"url\":\"\"}")));
        assertEquals("old", song.url);
    }

    @Test
    public void amoyDurationOtherThanMinutesSecondsIsZero() throws Exception {
        // "4:10" is 4×60+10 = 250 seconds, and a value not in minutes:seconds form gives 0.
        String json = "{\"data\":{\"items\":[{\"title\":\"T\",\"duration\":\"4:10\"},{\"title\":\"U\",\"duration\":\"x\"}]}}";
        List<Song> songs = (List<Song>) new SearchCallback(new AmoySearchFragment(), true, 1).parseResponse(res(200, json));
        assertEquals(250, songs.get(0).duration);
        assertEquals(0, songs.get(1).duration);
    }
}
