/*
 * Stand-in for the player interface of the OpenSL media-player library (com.h6ah4i.android.media),
 * which no registry here serves. Only the members the app calls; StandardMediaPlayer implements it
 * on android.media.MediaPlayer.
 */
package com.h6ah4i.android.media;

import android.content.Context;
import android.net.Uri;

import java.io.IOException;

public interface IBasicMediaPlayer {

    interface OnPreparedListener {
        void onPrepared(IBasicMediaPlayer player);
    }

    interface OnCompletionListener {
        void onCompletion(IBasicMediaPlayer player);
    }

    void setWakeMode(Context context, int mode);

    void setAudioStreamType(int streamType);

    void setDataSource(Context context, Uri uri) throws IOException;

    void prepare() throws IOException;

    void setOnPreparedListener(OnPreparedListener listener);

    void setOnCompletionListener(OnCompletionListener listener);

    void setVolume(float left, float right);

    void start();

    void pause();

    void stop();

    void reset();

    void release();

    boolean isPlaying();

    void seekTo(int msec);

    int getCurrentPosition();

    int getDuration();

    int getAudioSessionId();
}
