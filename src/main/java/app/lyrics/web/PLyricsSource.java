package app.lyrics.web;

import java.io.IOException;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.jsoup.HttpStatusException;
import org.jsoup.Jsoup;

public abstract class PLyricsSource {

	/**
	 * Returns the lyrics as HTML, or the sentinel "NO_RESULT" or "ERROR".
	 */
	public static String findLyrics(String artist, String title) {

		// plyrics.com names its pages by artist and title in lower-case letters and digits
		String cleanArtist = artist.toLowerCase(Locale.ROOT).replaceAll("&", "and").replaceAll("[^a-z0-9]", "");
		String cleanTitle = title.toLowerCase(Locale.ROOT).replaceAll("&", "and").replaceAll("[^a-z0-9]", "");
		String url = String.format("http://www.plyrics.com/lyrics/%s/%s.html", cleanArtist, cleanTitle);

		String html;
		try {
			html = Jsoup.connect(url).userAgent(HttpFetcher.userAgent).get().html();
		} catch (HttpStatusException e) {
			return "NO_RESULT";
		} catch (IOException e) {
			e.printStackTrace();
			return "ERROR";
		}

		Matcher matcher = Pattern.compile("<!-- start of lyrics -->(.*)<!-- end of lyrics -->", Pattern.DOTALL).matcher(html);
		if (matcher.find()) {
			return matcher.group(1).trim();
		}
		return "NO_RESULT";
	}

}
