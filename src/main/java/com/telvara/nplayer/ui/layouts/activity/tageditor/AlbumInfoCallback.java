package com.telvara.nplayer.ui.layouts.activity.tageditor;

import android.net.Uri;
import android.text.TextUtils;
import android.widget.Toast;

import com.telvara.nplayer.R;
import com.telvara.nplayer.rest.model.LastFmAlbum;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Loads the largest image of the album info Last.fm answered; without one, says the image could
 * not be had.
 */
class AlbumInfoCallback implements Callback<LastFmAlbum> {
    final AlbumTagEditorActivity activity;

    AlbumInfoCallback(AlbumTagEditorActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(Call<LastFmAlbum> call, Response<LastFmAlbum> response) {
        String url = null;
        LastFmAlbum info = response.body();
        if (info != null && info.getAlbum() != null && info.getAlbum().getImage() != null) {
            // Last.fm lists the sizes from small to mega.
            for (LastFmAlbum.Image image : info.getAlbum().getImage()) {
                if (!TextUtils.isEmpty(image.getText())) {
                    url = image.getText();
                }
            }
        }
        if (url != null) {
            activity.loadArtwork(Uri.parse(url));
        } else {
            onFailure(call, null);
        }
    }

    @Override
    public void onFailure(Call<LastFmAlbum> call, Throwable t) {
        Toast.makeText(activity, R.string.label_get_pic_failed, Toast.LENGTH_SHORT).show();
    }
}
