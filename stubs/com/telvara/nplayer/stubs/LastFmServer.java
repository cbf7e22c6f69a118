/*
 * Stand-in for the Last.fm web service, which cannot be reached here: a small HTTP server on this
 * machine (127.0.0.1, a free port) that answers album.getinfo, in Last.fm's JSON, from the albums
 * it is given with addAlbum (artist, album and the address of the album's image), and Last.fm's
 * "Album not found" error for others. start() points the app's LastFMRestClient at it through the
 * system property nplayer.lastfm.url. The album tag editor fetches artwork from it.
 */
package com.telvara.nplayer.stubs;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class LastFmServer implements HttpHandler {

    private final Map<String, String> images = new HashMap<>();
    private HttpServer server;

    private static String key(String artist, String album) {
        return (artist + "\n" + album).toLowerCase(Locale.ROOT);
    }

    public synchronized void addAlbum(String artist, String album, String imageUrl) {
        images.put(key(artist, album), imageUrl);
    }

    /**
     * Starts serving and returns the base URL, which it also sets as nplayer.lastfm.url.
     */
    public String start() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", this);
        server.start();
        String url = "http://127.0.0.1:" + server.getAddress().getPort() + "/2.0/";
        System.setProperty("nplayer.lastfm.url", url);
        return url;
    }

    public void stop() {
        server.stop(0);
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        Map<String, String> query = new HashMap<>();
        String raw = exchange.getRequestURI().getRawQuery();
        for (String pair : raw == null ? new String[0] : raw.split("&")) {
            int at = pair.indexOf('=');
            if (at > 0) {
                query.put(decode(pair.substring(0, at)), decode(pair.substring(at + 1)));
            }
        }
        JsonObject answer = new JsonObject();
        String image;
        synchronized (this) {
            image = images.get(key(query.get("artist"), query.get("album")));
        }
        if (!"album.getinfo".equalsIgnoreCase(query.get("method"))) {
            answer.addProperty("error", 3);
            answer.addProperty("message", "Invalid Method - No method with that name in this package");
        } else if (image == null) {
            answer.addProperty("error", 6);
            answer.addProperty("message", "Album not found");
        } else {
            JsonObject picture = new JsonObject();
            picture.addProperty("#text", image);
            picture.addProperty("size", "extralarge");
            JsonArray pictures = new JsonArray();
            pictures.add(picture);
            JsonObject album = new JsonObject();
            album.addProperty("name", query.get("album"));
            album.addProperty("artist", query.get("artist"));
            album.add("image", pictures);
            answer.add("album", album);
        }
        byte[] body = answer.toString().getBytes("UTF-8");
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private static String decode(String text) throws UnsupportedEncodingException {
        return URLDecoder.decode(text, "UTF-8");
    }
}
