package com.telvara.nplayer.service;

import android.content.Context;
import android.media.audiofx.BassBoost;
import android.media.audiofx.Equalizer;
import android.media.audiofx.LoudnessEnhancer;
import android.media.audiofx.PresetReverb;
import android.media.audiofx.Virtualizer;

/**
 * The audio effects attached to the player's audio session: equalizer, bass boost, virtualizer,
 * preset reverb and, where the device has it, the loudness enhancer.
 */
public class EqualizerHelper {

    private Equalizer equalizer;
    private BassBoost bassBoost;
    private Virtualizer virtualizer;
    private PresetReverb reverb;
    private LoudnessEnhancer loudnessEnhancer;

    /**
     * Throws UnsupportedOperationException when the device cannot attach the effects to the
     * session; the loudness enhancer alone may be missing.
     */
    public EqualizerHelper(Context context, int audioSessionId, boolean enabled) {
        try {
            equalizer = new Equalizer(0, audioSessionId);
            bassBoost = new BassBoost(0, audioSessionId);
            virtualizer = new Virtualizer(0, audioSessionId);
            reverb = new PresetReverb(0, audioSessionId);
        } catch (RuntimeException e) {
            releaseEQObjects();
            throw new UnsupportedOperationException(e);
        }

        try {
            loudnessEnhancer = new LoudnessEnhancer(audioSessionId);
        } catch (RuntimeException e) {
            loudnessEnhancer = null;
        }

        equalizer.setEnabled(enabled);
        bassBoost.setEnabled(enabled);
        virtualizer.setEnabled(enabled);
        reverb.setEnabled(enabled);
        if (loudnessEnhancer != null) {
            loudnessEnhancer.setEnabled(enabled);
        }
    }

    public Equalizer getCurrentEqualizer() {
        return equalizer;
    }

    public BassBoost getCurrentBassBoost() {
        return bassBoost;
    }

    public Virtualizer getCurrentVirtualizer() {
        return virtualizer;
    }

    public PresetReverb getCurrentReverb() {
        return reverb;
    }

    public LoudnessEnhancer getLoudnessEnhancer() {
        return loudnessEnhancer;
    }

    public boolean isLoudnessEnhancerSupported() {
        return loudnessEnhancer != null;
    }

    public void releaseEQObjects() {
        if (equalizer != null) {
            equalizer.release();
        }
        if (bassBoost != null) {
            bassBoost.release();
        }
        if (virtualizer != null) {
            virtualizer.release();
        }
        if (reverb != null) {
            reverb.release();
        }
        if (loudnessEnhancer != null) {
            loudnessEnhancer.release();
        }
    }
}
