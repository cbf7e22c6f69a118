package app.lyrics.web;

import java.io.IOException;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.jsoup.HttpStatusException;
import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;

public abstract class AzLyricsSource {

	/**
	 * Returns the lyrics as HTML, or the sentinel "NO_RESULT" or "ERROR".
	 */
	public static String findLyrics(String artist, String title) {

		// azlyrics.com names its pages by artist and title in lower-case letters and digits, the
		// artist without a leading "the"
		String cleanArtist = artist.toLowerCase(Locale.ROOT).trim().replaceAll("^the ", "").replaceAll("&", "and").replaceAll("[^a-z0-9]", "");
		String cleanTitle = title.toLowerCase(Locale.ROOT).replaceAll("&", "and").replaceAll("[^a-z0-9]", "");
		String url = String.format("http://www.azlyrics.com/lyrics/%s/%s.html", cleanArtist, cleanTitle);

		String html;
		try {
			Document document = Jsoup.connect(url).userAgent(HttpFetcher.userAgent).get();
			html = document.html();
		} catch (HttpStatusException e) {
			return "NO_RESULT";
		} catch (IOException e) {
			e.printStackTrace();
			return "ERROR";
		}

		// The lyrics fill the div that opens with the site's licence comment.
		Matcher matcher = Pattern.compile("<!-- Usage of azlyrics\\.com content.*?-->(.*?)</div>", Pattern.DOTALL).matcher(html);
		if (matcher.find()) {
			return matcher.group(1).trim();
		}
		return "NO_RESULT";
	}

}
