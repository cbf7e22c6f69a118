/*
 * Stand-in for the lyrics sites the player panel reads (azlyrics, genius, j-lyric, lyrics.wikia,
 * lololyrics, lyricsmania, metal-archives, plyrics, urbanlyrics), which can't be reached here.
 * A small HTTP server on a loopback port that runs and tests make the JVM's proxy
 * (http.proxyHost/proxyPort, set by useAsProxy), so the lyrics sources keep their real URLs: each
 * request names the real host and path, and the server answers from the lyrics it was given with
 * put(), in the page, XML or JSON form that site's parser reads, or with 404. HTTPS tunnels
 * (CONNECT, e.g. the search-engine and MusicBrainz look-ups) are refused, so no request leaves
 * this machine.
 */
package com.telvara.nplayer.stubs;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URI;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class LyricsSitesServer {

    private static final class Song {
        final String site, artist, title, lyrics;

        Song(String site, String artist, String title, String lyrics) {
            this.site = site;
            this.artist = artist;
            this.title = title;
            this.lyrics = lyrics;
        }
    }

    private final ServerSocket serverSocket;
    private final List<Song> songs = new ArrayList<>();
    /** Every URL asked for, in order. */
    public final List<String> requests = new ArrayList<>();

    public LyricsSitesServer() throws IOException {
        serverSocket = new ServerSocket(0, 50, InetAddress.getLoopbackAddress());
        Thread thread = new Thread(this::acceptLoop, "LyricsSitesServer");
        thread.setDaemon(true);
        thread.start();
    }

    /** Points the JVM's HTTP and HTTPS proxy settings at this server. */
    public void useAsProxy() {
        String port = String.valueOf(serverSocket.getLocalPort());
        for (String scheme : new String[]{"http", "https"}) {
            System.setProperty(scheme + ".proxyHost", "127.0.0.1");
            System.setProperty(scheme + ".proxyPort", port);
        }
    }

    /**
     * Gives one site the lyrics of a song. site is a part of the site's host name, such as
     * "azlyrics", "genius", "j-lyric", "wikia", "lololyrics", "lyricsmania", "metal-archives",
     * "plyrics" or "urbanlyrics".
     */
    public synchronized void put(String site, String artist, String title, String lyrics) {
        songs.add(new Song(site, artist, title, lyrics));
    }

    public void stop() throws IOException {
        serverSocket.close();
    }

    private void acceptLoop() {
        while (!serverSocket.isClosed()) {
            try (Socket socket = serverSocket.accept()) {
                serve(socket);
            } catch (IOException e) {
                // closed, or the client went away
            }
        }
    }

    private void serve(Socket socket) throws IOException {
        BufferedReader in = new BufferedReader(new InputStreamReader(socket.getInputStream(), StandardCharsets.UTF_8));
        String requestLine = in.readLine();
        String line;
        while ((line = in.readLine()) != null && !line.isEmpty()) {
            // headers: the absolute URL of the request line already names the host
        }
        String[] parts = requestLine == null ? new String[0] : requestLine.split(" ");
        String[] answer = null;
        int status = 403;
        if (parts.length > 1 && parts[0].equals("GET") && parts[1].startsWith("http://")) {
            synchronized (this) {
                requests.add(parts[1]);
                answer = answer(URI.create(parts[1]));
            }
            status = answer == null ? 404 : 200;
        }
        byte[] body = (answer == null ? "" : answer[1]).getBytes(StandardCharsets.UTF_8);
        OutputStream out = socket.getOutputStream();
        out.write(("HTTP/1.1 " + status + (status == 200 ? " OK" : status == 404 ? " Not Found" : " Forbidden")
                + "\r\nContent-Type: " + (answer == null ? "text/html" : answer[0]) + "; charset=utf-8"
                + "\r\nContent-Length: " + body.length + "\r\nConnection: close\r\n\r\n").getBytes(StandardCharsets.UTF_8));
        out.write(body);
        out.flush();
    }

    /** Returns {content type, body} for a request, or null for 404. */
    private String[] answer(URI uri) throws IOException {
        String host = uri.getHost();
        String path = uri.getRawPath() + (uri.getRawQuery() == null ? "" : "?" + uri.getRawQuery());
        if (host.contains("metal-archives")) {
            Matcher id = Pattern.compile("/ajax-view-lyrics/id/(\\d+)").matcher(path);
            if (id.find()) {
                int index = Integer.parseInt(id.group(1));
                return index < songs.size() ? html(lyricsHtml(songs.get(index).lyrics)) : null;
            }
            Song song = find("metal-archives", path);
            String rows = song == null ? "" : "[\"<a href=\\\"#\\\">" + json(song.artist) + "</a>\",\"<a href=\\\"#\\\">"
                    + json(song.title) + "</a>\",\"Full-length\",\"" + json(song.title)
                    + "\",\"<a href=\\\"javascript:;\\\" id=\\\"lyricsLink_" + songs.indexOf(song) + "\\\">Show lyrics</a>\"]";
            return new String[]{"application/json", "{\"aaData\":[" + rows + "]}"};
        }
        String[] sites = {"azlyrics", "genius", "j-lyric", "wikia", "lololyrics", "lyricsmania", "plyrics", "urbanlyrics"};
        for (String site : sites) {
            if (!host.contains(site)) {
                continue;
            }
            Song song = find(site, path);
            if (song == null) {
                return null;
            }
            String lyrics = lyricsHtml(song.lyrics);
            switch (site) {
                case "azlyrics":
                    return html("<div class=\"main-page\"><b>\"" + escape(song.title) + "\"</b><br><div>"
                            + "<!-- Usage of azlyrics.com content by any third-party lyrics provider is prohibited by our licensing agreement. Sorry about that. -->\n"
                            + lyrics + "\n</div></div>");
                case "genius":
                    return html("<div data-lyrics-container=\"true\">" + lyrics + "</div>");
                case "j-lyric":
                    if (host.startsWith("search")) {
                        return html("<div id=\"mnb\"><div class=\"bdy\"><p class=\"mid\"><a href=\"http://j-lyric.net/artist/"
                                + URLEncoder.encode(song.artist, "UTF-8") + "/" + URLEncoder.encode(song.title, "UTF-8") + ".html\">"
                                + escape(song.title) + "</a></p></div></div>");
                    }
                    return html("<p id=\"Lyric\">" + lyrics + "</p>");
                case "wikia":
                    return html("<div class=\"lyricbox\">" + lyrics + "</div>");
                case "lololyrics":
                    return new String[]{"text/xml", "<?xml version=\"1.0\" encoding=\"UTF-8\"?><result><status>OK</status><response>"
                            + escape(song.lyrics) + "</response></result>"};
                case "lyricsmania":
                    return html("<div class=\"lyrics-body\">" + lyrics + "</div>");
                case "plyrics":
                    return html("<!-- start of lyrics -->" + lyrics + "<!-- end of lyrics -->");
                default:
                    return html("<!-- lyrics start -->" + lyrics + "<!-- lyrics end -->");
            }
        }
        return null;
    }

    /**
     * The song of the site whose artist and title both appear in the request's path or query,
     * compared on letters and digits only; the artist may lack a leading "the".
     */
    private Song find(String site, String path) throws IOException {
        String request = letters(URLDecoder.decode(path, "UTF-8"));
        for (Song song : songs) {
            String artist = letters(song.artist);
            boolean artistFound = request.contains(artist)
                    || (artist.startsWith("the") && request.contains(artist.substring(3)));
            if (song.site.equals(site) && artistFound && request.contains(letters(song.title))) {
                return song;
            }
        }
        return null;
    }

    private static String letters(String text) {
        StringBuilder result = new StringBuilder();
        for (char c : text.toLowerCase(Locale.ROOT).replace("&", "and").toCharArray()) {
            if (Character.isLetterOrDigit(c)) {
                result.append(c);
            }
        }
        return result.toString();
    }

    private static String[] html(String body) {
        return new String[]{"text/html", "<html><head><title>lyrics</title></head><body>" + body + "</body></html>"};
    }

    private static String lyricsHtml(String lyrics) {
        return escape(lyrics).replace("\n", "<br>");
    }

    private static String escape(String text) {
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    private static String json(String text) {
        return escape(text).replace("\\", "\\\\");
    }
}
