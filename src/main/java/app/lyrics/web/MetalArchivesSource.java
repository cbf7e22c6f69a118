package app.lyrics.web;

import java.io.IOException;
import java.net.URLEncoder;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.jsoup.HttpStatusException;
import org.jsoup.Jsoup;

public abstract class MetalArchivesSource {

	/**
	 * Searches metal-archives.com for the song by band and title; the first hit's lyrics link
	 * holds the id that the lyrics are then fetched by. Returns the lyrics as HTML, or the
	 * sentinel "NO_RESULT" or "ERROR".
	 */
	public static String findLyrics(String artist, String title) {

		try {
			String searchUrl = String.format("http://www.metal-archives.com/search/ajax-advanced/searching/songs?bandName=%s&songTitle=%s",
					URLEncoder.encode(artist.trim(), "UTF-8"), URLEncoder.encode(title.trim(), "UTF-8"));
			String json = Jsoup.connect(searchUrl).userAgent(HttpFetcher.userAgent).ignoreContentType(true).execute().body();
			// Each row of aaData is one song: band, album, type, title and the lyrics link.
			JSONArray songs = new JSONObject(json).getJSONArray("aaData");
			if (songs.length() == 0) {
				return "NO_RESULT";
			}
			JSONArray song = songs.getJSONArray(0);
			Matcher matcher = Pattern.compile("lyricsLink_(\\d+)").matcher(song.getString(song.length() - 1));
			if (!matcher.find()) {
				return "NO_RESULT";
			}

			String lyrics = Jsoup.connect("http://www.metal-archives.com/release/ajax-view-lyrics/id/" + matcher.group(1))
					.userAgent(HttpFetcher.userAgent).get().body().html();
			if (lyrics.trim().isEmpty() || lyrics.contains("(lyrics not available)")) {
				return "NO_RESULT";
			}
			return lyrics;
		} catch (HttpStatusException e) {
			return "NO_RESULT";
		} catch (IOException | JSONException e) {
			e.printStackTrace();
			return "ERROR";
		}
	}

}
