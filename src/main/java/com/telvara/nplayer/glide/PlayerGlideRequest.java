package com.telvara.nplayer.glide;

import com.bumptech.glide.RequestManager;
import com.telvara.nplayer.R;

/**
 * The album-art request of the player's cover pages: AlbumGlideRequest's, with the player's
 * default art.
 */
public class PlayerGlideRequest {

    public static class Builder {

        public static AlbumGlideRequest.Builder from(RequestManager requestManager, String path) {
            return new AlbumGlideRequest.Builder(requestManager, path, R.drawable.default_player_art);
        }
    }
}
