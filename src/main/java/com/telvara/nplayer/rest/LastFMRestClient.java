package com.telvara.nplayer.rest;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.telvara.nplayer.rest.service.LastFMService;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * The Last.fm web service. Its address comes from the system property nplayer.lastfm.url, so that
 * runs and tests can point it at a local server.
 */
public class LastFMRestClient {
    public static final String BASE_URL = "https://ws.audioscrobbler.com/2.0/";

    private final LastFMService apiService;

    public LastFMRestClient(Context context) {
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(System.getProperty("nplayer.lastfm.url", BASE_URL))
                .addConverterFactory(GsonConverterFactory.create())
                // Replies reach the callbacks (which load views) on the main thread, as Retrofit
                // does on a device, also on a host it does not take for Android.
                .callbackExecutor(new Handler(Looper.getMainLooper())::post)
                .build();
        apiService = retrofit.create(LastFMService.class);
    }

    public LastFMService getApiService() {
        return apiService;
    }
}
