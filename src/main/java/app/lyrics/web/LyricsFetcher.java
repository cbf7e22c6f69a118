/*
 * Builds an urbanlyrics.com page URL from an artist and title, downloads it with jsoup, and
 * returns the text between the lyric markers. Failures come back as the "NO_RESULT" or "ERROR"
 * strings instead of exceptions.
 */
package app.lyrics.web;

import java.io.IOException;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.jsoup.Connection;
import org.jsoup.Jsoup;
import org.jsoup.HttpStatusException;
import org.jsoup.nodes.Document;

public abstract class LyricsFetcher {

	public static String findLyrics(String artist, String title) {

		// clean up artist and title
		String cleanArtist = artist.replaceAll("[\\s'\"-]", "").replaceAll("&", "and").replaceAll("[^A-Za-z0-9]", "");
		// Example: "AC/DC & Friends" becomes "AC/DC&Friends", then "AC/DCandFriends", then
		// "ACDCandFriends".
		String cleanTitle = title.replaceAll("[\\s'\"-]", "").replaceAll("&", "and").replaceAll("[^A-Za-z0-9]", "");

		// drop a leading "the" from the artist name
		if (artist.trim().toLowerCase(Locale.getDefault()).startsWith("the ")) {
			// Only a separate word counts, so "The Band" loses it and "Thelonious Monk" does not.
			cleanArtist = cleanArtist.substring(3);
		}
		cleanArtist = cleanArtist.toLowerCase(Locale.ROOT);

		// create urbanlyrics.com URL
		String url = String.format("http://www.urbanlyrics.com/lyrics/%s/%s.html", cleanArtist, cleanTitle.toLowerCase(Locale.ROOT));
		return scrapeLyrics(url, artist, title);

	}

	public static String scrapeLyrics(String url, String artist, String title) {

		// get HTML document from URL
		String output = null;
		try {

			Connection connection = Jsoup.connect(url);

			connection.userAgent(HttpFetcher.userAgent);
			
			Document document = connection.get();

			// Redirects to another site are turned into an IOException and reported as "ERROR".
			if (! document.location().contains("www.urbanlyrics.com/")) {
				throw new IOException("Redirected to wrong domain " + document.location());
			}

			output = document.html();

		} catch (HttpStatusException e) {
			return "NO_RESULT";
		} catch (IOException e) {
			e.printStackTrace();
			return "ERROR";
		} catch (Exception e) {
			e.printStackTrace();
			return "ERROR";
		}

		// DOTALL lets the greedy match span lines, from the first start marker to the last end
		// marker.
		Pattern pattern = Pattern.compile("<!-- lyrics start -->(.*)<!-- lyrics end -->", Pattern.DOTALL);

		Matcher matcher = pattern.matcher(output);
		if (matcher.find()) {

			// Drops bracketed tags such as "[Chorus]"; any HTML inside the markers is kept.
			return matcher.group(1).replaceAll("\\[[^\\[]*\\]", "");

		}

		return "NO_RESULT";

	}

}
