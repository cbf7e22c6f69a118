/*
 * Checks each lyrics source against a local server that serves the sites' pages and is set as the
 * proxy. Each source is stored under its site's name, and each test seeds a page for an artist and
 * title before calling the source with them.
 */
package app.lyrics.web;

import app.player.core.lyrics.LololyricsSource;
import app.player.core.lyrics.LyricsManiaSource;

import com.telvara.nplayer.stubs.LyricsSitesServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;
import java.util.function.BinaryOperator;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class LyricsSourcesTest {

    private LyricsSitesServer sites;
    /**
     * A linked map, so the sources run in a fixed order; each is a function of artist and title
     * that returns the lyrics or NO_RESULT.
     */
    private final Map<String, BinaryOperator<String>> sources = new LinkedHashMap<>();

    @Before
    public void startSites() throws Exception {
        sites = new LyricsSitesServer();
        sites.useAsProxy();
        sources.put("azlyrics", AzLyricsSource::findLyrics);
        sources.put("genius", GeniusLyricsSource::findLyrics);
        sources.put("wikia", LyricWikiSource::findLyrics);
        sources.put("j-lyric", JLyricSource::findLyrics);
        sources.put("lololyrics", LololyricsSource::findLyrics);
        sources.put("lyricsmania", LyricsManiaSource::findLyrics);
        sources.put("metal-archives", MetalArchivesSource::findLyrics);
        sources.put("plyrics", PLyricsSource::findLyrics);
        sources.put("urbanlyrics", LyricsFetcher::findLyrics);
    }

    @After
    public void stopSites() throws Exception {
        sites.stop();
        // Clears the proxy settings so that they don't carry over into other tests.
        for (String property : new String[]{"http.proxyHost", "http.proxyPort", "https.proxyHost", "https.proxyPort"}) {
            System.clearProperty(property);
        }
    }

    @Test
    public void eachSourceReadsItsSitesPageAndReportsAMissingSong() {
        for (Map.Entry<String, BinaryOperator<String>> source : sources.entrySet()) {
            // The artist and the lyrics contain &, so both the address the source builds and the
            // escaping of the text are exercised.
            sites.put(source.getKey(), "The Band & Co", "Song One", "Line one\nLine & two");
            String lyrics = source.getValue().apply("The Band & Co", "Song One");
            // Whitespace is stripped before comparing, so only the text counts: the newline must
            // come back as <br> and & as &amp;.
            assertEquals(source.getKey(), "Lineone<br>Line&amp;two", lyrics.replaceAll("\\s", ""));
            // Only Song One was seeded, so every source must answer NO_RESULT for Song Two.
            assertEquals(source.getKey(), "NO_RESULT", source.getValue().apply("The Band & Co", "Song Two"));
        }
    }

    @Test
    public void aCapitalIIsFoundUnderATurkishLocale() {
        Locale locale = Locale.getDefault();
        Locale.setDefault(new Locale("tr", "TR"));
        try {
            for (String site : new String[]{"azlyrics", "genius", "plyrics", "urbanlyrics"}) {
                sites.put(site, "Iris", "Idle Time", "Line one");
                assertEquals(site, "Lineone", sources.get(site).apply("Iris", "Idle Time").replaceAll("\\s", ""));
            }
        } finally {
            // Restored in finally, so a failed assertion can't leave the Turkish locale in place
            // for other tests.
            Locale.setDefault(locale);
        }
    }
}
