/*
 * Downloads a URL's response body as a string with OkHttp, sending a fixed browser-style
 * User-Agent and a ten-second connect timeout; the String overload only parses the URL and
 * delegates.
 */
package app.lyrics.web;

import java.io.IOException;
import java.net.URL;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.Request;

public abstract class HttpFetcher {

	/**
	 * Public and non-final, so a reassignment changes the header for later calls here and for the
	 * jsoup requests in LyricsFetcher.
	 */
	public static String userAgent = "Mozilla/5.0 (Linux; U; Android 6.0.1; ko-kr; Build/IML74K) AppleWebkit/534.30 (KHTML, like Gecko) Version/4.0 Mobile Safari/534.30";

	public static String fetch(String url) throws IOException {
		return fetch(new URL(url));
	}
	
	public static String fetch(URL url) throws IOException {
			
		Request.Builder reqBuilder = new Request.Builder();
		
		reqBuilder.header("User-Agent", userAgent);

		reqBuilder.url(url);
		Request request = reqBuilder.build();
		
		// A new client per call; read and write timeouts keep OkHttp defaults.
		OkHttpClient.Builder clientBuilder = new OkHttpClient.Builder();
		
		clientBuilder.connectTimeout(10L, TimeUnit.SECONDS);

		// The HTTP status is not checked, so an error page's body is returned as text.
		return clientBuilder.build().newCall(request).execute().body().string();

	}

}
