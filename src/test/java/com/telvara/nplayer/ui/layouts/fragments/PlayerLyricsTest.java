/*
 * Tests the player panel's lyrics features against a local server that holds lyrics per source,
 * artist and title and records each request URL. startHome makes the server the JVM's HTTP and
 * HTTPS proxy before building the player, so lookups the app makes reach it, and stopSites removes
 * those settings again. openLyrics() taps the lyrics button and waits for the progress view to
 * hide, and dialog() returns the latest dialog. Most tests check fetching, the source order, the
 * empty result, closing, searching again, editing and per-song saving. The last one checks the
 * name cleaning used before a lookup.
 */
package com.telvara.nplayer.ui.layouts.fragments;

import android.view.View;
import android.widget.EditText;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.telvara.nplayer.R;
import com.telvara.nplayer.stubs.LyricsSitesServer;
import com.telvara.nplayer.stubs.TestMedia;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import static com.telvara.nplayer.ui.layouts.fragments.PlayerTestHome.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class PlayerLyricsTest {

    private PlayerTestHome t;
    private LyricsSitesServer sites;

    @Before
    public void startHome() throws Exception {
        sites = new LyricsSitesServer();
        // The proxy must be set before the player is built so that its first lookup already goes
        // to this server.
        sites.useAsProxy();
        t = new PlayerTestHome();
    }

    @After
    public void stopSites() throws Exception {
        sites.stop();
        // System properties live for the whole JVM, so leaving them set would send later tests'
        // traffic to a stopped proxy.
        for (String property : new String[]{"http.proxyHost", "http.proxyPort", "https.proxyHost", "https.proxyPort"}) {
            System.clearProperty(property);
        }
    }

    private String openLyrics() throws Exception {
        t.home.findViewById(R.id.player_lyrics_button).performClick();
        // The progress view hiding marks the end of a lookup, whether it found lyrics or not.
        await(() -> t.panel.lyricsProgress.getVisibility() == View.GONE);
        return t.panel.lyricsView.getText().toString();
    }

    private MaterialDialog dialog() {
        // Settles pending work first so that the dialog opened by the last click exists before it
        // is fetched.
        TestMedia.settle();
        return (MaterialDialog) ShadowDialog.getLatestDialog();
    }

    @Test
    public void fetchedLyricsAreShownSavedAndReadBackFromTheFile() throws Exception {
        sites.put("azlyrics", "Ann", "Alpha", "First line\nSecond line");
        String[] lines = openLyrics().split("\n");
        assertEquals("Second line", lines[1].trim());
        assertEquals(View.VISIBLE, t.panel.lyricsContent.getVisibility());
        // While lyrics are shown, the sliding panel is locked so that scrolling the text does not
        // drag the panel.
        assertFalse(t.panel.slidingPanel.isSlidingEnabled());
        t.home.findViewById(R.id.player_lyrics_close_button).performClick();
        int asked = sites.requests.size();
        // The reopened text is the same lines with a trailing newline, and the request count does
        // not change. So the second open reads the saved file and asks no source.
        assertEquals(String.join("\n", lines) + "\n", openLyrics());
        assertEquals(asked, sites.requests.size());
    }

    @Test
    public void sourcesAreAskedInOrderUntilOneAnswers() throws Exception {
        sites.put("plyrics", "Ann", "Alpha", "Only here");
        assertEquals("Only here", openLyrics());
        List<String> hosts = new ArrayList<>();
        // Keeps each host once, in order of first request. The answering host coming last means
        // all seven before it were asked first, in this order.
        for (String url : sites.requests) {
            String host = java.net.URI.create(url).getHost();
            if (!hosts.contains(host)) hosts.add(host);
        }
        assertEquals("[www.azlyrics.com, genius.com, lyrics.wikia.com, search2.j-lyric.net, api.lololyrics.com,"
                + " www.lyricsmania.com, www.metal-archives.com, www.plyrics.com]", hosts.toString());
    }

    @Test
    public void noLyricsShowsTheMessageAndRetryOpensTheSearch() throws Exception {
        // No source holds lyrics for this song, so the lyrics text stays empty and the refresh
        // view shows the message.
        assertEquals("", openLyrics());
        assertEquals(t.home.getString(R.string.no_lyrics_found) + "\n" + t.home.getString(R.string.retry),
                t.panel.refreshLyricsView.getText().toString());
        assertEquals(View.VISIBLE, t.panel.refreshLyricsView.getVisibility());
        t.panel.refreshLyricsView.performClick();
        EditText title = dialog().getCustomView().findViewById(R.id.input_lyrics_title);
        assertEquals("Alpha", title.getText().toString());
    }

    @Test
    public void closeButtonHidesTheLyrics() throws Exception {
        sites.put("genius", "Ann", "Alpha", "Words");
        openLyrics();
        t.home.findViewById(R.id.player_lyrics_close_button).performClick();
        assertEquals(View.GONE, t.panel.lyricsContent.getVisibility());
        assertEquals(View.VISIBLE, t.home.findViewById(R.id.player_lyrics_button).getVisibility());
        assertTrue(t.panel.slidingPanel.isSlidingEnabled());
    }

    @Test
    public void researchWithEditedTitleAndArtistFindsTheLyrics() throws Exception {
        // The lyrics are stored only under the edited artist and title, so the automatic lookup
        // finds nothing and only the edited search can find them.
        sites.put("azlyrics", "Annie", "Alpha Song", "Found again");
        openLyrics();
        t.home.findViewById(R.id.player_lyrics_retry_button).performClick();
        MaterialDialog search = dialog();
        ((EditText) search.getCustomView().findViewById(R.id.input_lyrics_title)).setText("Alpha Song");
        ((EditText) search.getCustomView().findViewById(R.id.input_lyrics_artist)).setText("Annie");
        search.getActionButton(DialogAction.POSITIVE).performClick();
        await(() -> t.panel.lyricsView.getText().length() > 0);
        assertEquals("Found again", t.panel.lyricsView.getText().toString());
    }

    @Test
    public void editedLyricsAreShownAndSavedForTheSong() throws Exception {
        sites.put("azlyrics", "Ann", "Alpha", "Wrong words");
        openLyrics();
        t.home.findViewById(R.id.player_lyrics_edit_button).performClick();
        MaterialDialog edit = dialog();
        EditText text = edit.getCustomView().findViewById(R.id.input_lyrics_txt);
        // The edit dialog opens with the lyrics currently shown.
        assertEquals("Wrong words", text.getText().toString());
        text.setText("Right words");
        edit.getActionButton(DialogAction.POSITIVE).performClick();
        assertEquals("Right words", t.panel.lyricsView.getText().toString());
        t.home.findViewById(R.id.player_lyrics_close_button).performClick();
        // The trailing newline shows the edited text was read back from the saved file, not from
        // memory.
        assertEquals("Right words\n", openLyrics());
    }

    @Test
    public void savedLyricsBelongToTheirSongOnly() throws Exception {
        sites.put("azlyrics", "Ann", "Alpha", "Alpha words");
        sites.put("azlyrics", "Bob", "Beta", "Beta words");
        assertEquals("Alpha words", openLyrics());
        t.home.findViewById(R.id.controller_next).performClick();
        await(() -> t.text(R.id.mini_player_song_name).equals("Beta"));
        // The next song is fetched, not read from the first song's file, so each song gets its own
        // lyrics.
        assertEquals("Beta words", openLyrics());
        t.home.findViewById(R.id.controller_prev).performClick();
        await(() -> t.text(R.id.mini_player_song_name).equals("Alpha"));
        // Back on the first song, the trailing newline shows its lyrics come from its saved file,
        // kept apart from the other song's.
        assertEquals("Alpha words\n", openLyrics());
    }

    @Test
    public void searchNamesAreCleanedBeforeTheLookup() {
        // A "Band - Song" title gives both names, overriding the passed artist, and drops the
        // "ft." part. With "A, B (Live)" only "B" is kept, without "(Live)", and the leading "07 "
        // and "[HD]" leave the title.
        assertEquals("[Band, Song]", java.util.Arrays.toString(PlayerFragment.normalizeArtistAndTitle("Other", "Band - Song ft. Guest")));
        assertEquals("[B, Song]", java.util.Arrays.toString(PlayerFragment.normalizeArtistAndTitle("A, B (Live)", "07 Song [HD]")));
        // The "<unknown>" artist placeholder cleans to an empty string, so it is not used as a
        // search name.
        assertEquals("", PlayerFragment.cleanArtistName("<unknown>"));
        assertEquals("Song", PlayerFragment.cleanTitle("Song (Live) [HD] - Remaster"));
    }
}
