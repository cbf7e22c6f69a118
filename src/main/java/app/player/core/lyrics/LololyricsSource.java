package app.player.core.lyrics;

import java.io.IOException;
import java.net.URLEncoder;

import org.jsoup.HttpStatusException;
import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.nodes.Entities;
import org.jsoup.parser.Parser;

import app.lyrics.web.HttpFetcher;

public abstract class LololyricsSource {

	/**
	 * Asks the lololyrics.com API, which answers in XML with a status and the lyrics text.
	 * Returns the lyrics as HTML with "<br>" line breaks, or the sentinel "NO_RESULT" or "ERROR".
	 */
	public static String findLyrics(String artist, String title) {

		try {
			String url = String.format("http://api.lololyrics.com/0.5/getLyric?artist=%s&track=%s",
					URLEncoder.encode(artist.trim(), "UTF-8"), URLEncoder.encode(title.trim(), "UTF-8"));
			Document document = Jsoup.connect(url).userAgent(HttpFetcher.userAgent).parser(Parser.xmlParser()).get();
			Element response = document.selectFirst("result > response");
			if (!"OK".equals(document.select("result > status").text()) || response == null) {
				return "NO_RESULT";
			}
			String lyrics = response.wholeText().trim();
			if (lyrics.isEmpty()) {
				return "NO_RESULT";
			}
			return Entities.escape(lyrics).replace("\n", "<br>");
		} catch (HttpStatusException e) {
			return "NO_RESULT";
		} catch (IOException e) {
			e.printStackTrace();
			return "ERROR";
		}
	}

}
