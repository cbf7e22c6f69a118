/*
 * Fetches the LyricWiki page named from artist and title, each turned into capitalised,
 * underscore-joined words and then URL-encoded, and returns the inner HTML of its first lyricbox
 * div. A page without one, or a non-OK status, gives NO_RESULT; other I/O failures give ERROR.
 */
package app.lyrics.web;

import java.io.IOException;
import java.net.URLEncoder;

import org.jsoup.HttpStatusException;
import org.jsoup.Jsoup;
import org.jsoup.nodes.Element;

public abstract class LyricWikiSource {

	/**
	 * Returns the lyrics as HTML, or the sentinel "NO_RESULT" or "ERROR".
	 */
	public static String findLyrics(String artist, String title) {

		try {
			// The wiki names a song page "Artist_Name:Song_Title"
			String url = String.format("http://lyrics.wikia.com/wiki/%s:%s",
					URLEncoder.encode(wikiName(artist), "UTF-8"), URLEncoder.encode(wikiName(title), "UTF-8"));
			Element lyricBox = Jsoup.connect(url).userAgent(HttpFetcher.userAgent).get().select("div.lyricbox").first();
			if (lyricBox == null) {
				return "NO_RESULT";
			}
			return lyricBox.html();
		} catch (HttpStatusException e) {
			return "NO_RESULT";
		} catch (IOException e) {
			e.printStackTrace();
			return "ERROR";
		}
	}

	/**
	 * "the final countdown" becomes "The_Final_Countdown".
	 */
	private static String wikiName(String name) {
		StringBuilder result = new StringBuilder();
		// Only the first character of each word is upper-cased and the rest is kept as is, so
		// "AC/DC rocks" gives "AC/DC_Rocks". An empty name splits to one empty word, which is
		// skipped here, so the result is "".
		for (String word : name.trim().split("\\s+")) {
			if (word.isEmpty()) {
				continue;
			}
			if (result.length() > 0) {
				result.append('_');
			}
			result.append(Character.toUpperCase(word.charAt(0))).append(word.substring(1));
		}
		return result.toString();
	}

}
