/*
 * Records in the home activity's preferences that the user has rated the app once the rating
 * dialog's form is submitted. The submitted text is not used.
 */
package com.telvara.nplayer.ui.layouts.activity;

import com.codemybrainsout.ratingdialog.RatingDialog;

final class NHomeRatingListener implements RatingDialog.Builder.RatingDialogFormListener {
    final NHomeActivity activity;

    NHomeRatingListener(NHomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFormSubmitted(String s) {
        activity.preferences.hasUserRatedApp(true);
    }
}
