/*
 * Builds a genius.com page name from artist and title, fetches it with Jsoup and returns the inner
 * HTML of every lyrics container joined by "<br>". A missing page, or input with nothing left
 * after cleaning, gives NO_RESULT; any other I/O failure gives ERROR.
 */
package app.lyrics.web;

import java.io.IOException;
import java.util.Locale;

import org.jsoup.HttpStatusException;
import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

public abstract class GeniusLyricsSource {

	/**
	 * Returns the lyrics as HTML, or the sentinel "NO_RESULT" or "ERROR".
	 */
	public static String findLyrics(String artist, String title) {

		// genius.com names a song page "Artist-name-song-title-lyrics"
		String slug = (artist.trim() + " " + title.trim()).toLowerCase(Locale.ROOT).replaceAll("&", "and")
				.replaceAll("[^a-z0-9\\s-]", "").trim().replaceAll("[\\s-]+", "-");
		// Guards the substring calls below, which throw on an empty slug; input of only
		// punctuation, such as "?!" and "", cleans down to nothing.
		if (slug.isEmpty()) {
			return "NO_RESULT";
		}
		// Example: "AC/DC" and "Back in Black" give the slug "acdc-back-in-black" and the page
		// name "Acdc-back-in-black-lyrics".
		String url = String.format("http://genius.com/%s-lyrics", slug.substring(0, 1).toUpperCase(Locale.ROOT) + slug.substring(1));

		try {
			Document document = Jsoup.connect(url).userAgent(HttpFetcher.userAgent).get();
			// A song's lyrics may be split over several containers.
			Elements containers = document.select("div[data-lyrics-container=true]");
			if (containers.isEmpty()) {
				return "NO_RESULT";
			}
			StringBuilder lyrics = new StringBuilder();
			for (Element container : containers) {
				if (lyrics.length() > 0) {
					lyrics.append("<br>");
				}
				lyrics.append(container.html());
			}
			return lyrics.toString();
		} catch (HttpStatusException e) {
			return "NO_RESULT";
		} catch (IOException e) {
			e.printStackTrace();
			return "ERROR";
		}
	}

}
