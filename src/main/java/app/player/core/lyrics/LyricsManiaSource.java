/*
 * Derives a lyricsmania.com page name from title and artist and returns the inner HTML of the
 * page's first lyrics-body div. It gives NO_RESULT when that div is absent or on an HTTP error
 * status, and ERROR on other I/O failures.
 */
package app.player.core.lyrics;

import java.io.IOException;
import java.util.Locale;

import org.jsoup.HttpStatusException;
import org.jsoup.Jsoup;
import org.jsoup.nodes.Element;

import app.lyrics.web.HttpFetcher;

public abstract class LyricsManiaSource {

	/**
	 * Returns the lyrics as HTML, or the sentinel "NO_RESULT" or "ERROR".
	 */
	public static String findLyrics(String artist, String title) {

		// lyricsmania.com names a page "song_title_lyrics_artist_name"
		String url = String.format("http://www.lyricsmania.com/%s_lyrics_%s.html", pageName(title), pageName(artist));

		try {
			Element lyricsBody = Jsoup.connect(url).userAgent(HttpFetcher.userAgent).get().select("div.lyrics-body").first();
			if (lyricsBody == null) {
				return "NO_RESULT";
			}
			return lyricsBody.html();
		} catch (HttpStatusException e) {
			return "NO_RESULT";
		} catch (IOException e) {
			e.printStackTrace();
			return "ERROR";
		}
	}

	private static String pageName(String name) {
		// Each run of characters outside a-z and 0-9 becomes one underscore, and underscores at
		// either end are dropped: "Sweet Child O' Mine" gives "sweet_child_o_mine".
		return name.toLowerCase(Locale.getDefault()).replaceAll("&", "and").replaceAll("[^a-z0-9]+", "_").replaceAll("^_|_$", "");
	}

}
