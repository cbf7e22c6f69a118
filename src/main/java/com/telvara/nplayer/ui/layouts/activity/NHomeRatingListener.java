package com.telvara.nplayer.ui.layouts.activity;

import b.e.a.d_2;

/**
 * Marks the app as rated when the rating form calls back.
 */
final class NHomeRatingListener implements d_2.Builder.RatingDialogFormListener {
    final NHomeActivity activity;

    NHomeRatingListener(NHomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void a(String s) {
        // The string argument is ignored. Only the rated flag is stored.
        activity.preferences.hasUserRatedApp(true);
    }
}
