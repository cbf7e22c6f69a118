/*
 * Callback pair reporting when playback starts and when it stops.
 */
package app.player2;

public interface PlaybackCallback {
    public void onPlaybackStarted();
    public void onPlaybackStopped();
}
