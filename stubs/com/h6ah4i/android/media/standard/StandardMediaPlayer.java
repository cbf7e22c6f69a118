/*
 * Stand-in for the player of the OpenSL media-player library (com.h6ah4i.android.media), which
 * no registry here serves: it hands every call on to an android.media.MediaPlayer.
 */
package com.h6ah4i.android.media.standard;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;

import com.h6ah4i.android.media.IBasicMediaPlayer;

import java.io.IOException;

/**
 * Adapts IBasicMediaPlayer onto one android.media.MediaPlayer created with the object: each method
 * hands its call straight to that player, and the prepared and completion listeners are wrapped so
 * that they receive this adapter rather than the MediaPlayer.
 */
public class StandardMediaPlayer implements IBasicMediaPlayer {

    private final MediaPlayer player = new MediaPlayer();

    @Override
    public void setWakeMode(Context context, int mode) {
        player.setWakeMode(context, mode);
    }

    @Override
    public void setAudioStreamType(int streamType) {
        player.setAudioStreamType(streamType);
    }

    @Override
    public void setDataSource(Context context, Uri uri) throws IOException {
        player.setDataSource(context, uri);
    }

    @Override
    public void prepare() throws IOException {
        player.prepare();
    }

    @Override
    public void setOnPreparedListener(final OnPreparedListener listener) {
        player.setOnPreparedListener(listener == null ? null : mp -> listener.onPrepared(this));
    }

    @Override
    public void setOnCompletionListener(final OnCompletionListener listener) {
        player.setOnCompletionListener(listener == null ? null : mp -> listener.onCompletion(this));
    }

    @Override
    public void setVolume(float left, float right) {
        player.setVolume(left, right);
    }

    @Override
    public void start() {
        player.start();
    }

    @Override
    public void pause() {
        player.pause();
    }

    @Override
    public void stop() {
        player.stop();
    }

    @Override
    public void reset() {
        player.reset();
    }

    @Override
    public void release() {
        player.release();
    }

    @Override
    public boolean isPlaying() {
        return player.isPlaying();
    }

    @Override
    public void seekTo(int msec) {
        player.seekTo(msec);
    }

    @Override
    public int getCurrentPosition() {
        return player.getCurrentPosition();
    }

    @Override
    public int getDuration() {
        return player.getDuration();
    }

    @Override
    public int getAudioSessionId() {
        return player.getAudioSessionId();
    }
}
