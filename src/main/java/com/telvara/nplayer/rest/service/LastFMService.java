package com.telvara.nplayer.rest.service;

import com.telvara.nplayer.rest.model.LastFmAlbum;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

public interface LastFMService {
    @GET("?method=album.getinfo&format=json")
    Call<LastFmAlbum> getAlbumInfo(@Query("album") String albumName, @Query("artist") String artistName);
}
