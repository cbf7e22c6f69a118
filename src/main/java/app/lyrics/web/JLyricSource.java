package app.lyrics.web;

import java.io.IOException;
import java.net.URLEncoder;

import org.jsoup.HttpStatusException;
import org.jsoup.Jsoup;
import org.jsoup.nodes.Element;

public abstract class JLyricSource {

	/**
	 * Searches j-lyric.net by title and artist and reads the first song found. Returns the lyrics
	 * as HTML, or the sentinel "NO_RESULT" or "ERROR".
	 */
	public static String findLyrics(String artist, String title) {

		try {
			String searchUrl = String.format("http://search2.j-lyric.net/index.php?kt=%s&ct=2&ka=%s&ca=2",
					URLEncoder.encode(title.trim(), "UTF-8"), URLEncoder.encode(artist.trim(), "UTF-8"));
			Element link = Jsoup.connect(searchUrl).userAgent(HttpFetcher.userAgent).get().select("div#mnb div.bdy p.mid a").first();
			if (link == null) {
				return "NO_RESULT";
			}

			Element lyrics = Jsoup.connect(link.absUrl("href")).userAgent(HttpFetcher.userAgent).get().select("p#Lyric").first();
			if (lyrics == null) {
				return "NO_RESULT";
			}
			return lyrics.html();
		} catch (HttpStatusException e) {
			return "NO_RESULT";
		} catch (IOException e) {
			e.printStackTrace();
			return "ERROR";
		}
	}

}
