// Stand-in for the rating dialog library (com.codemybrainsout.ratingdialog), which no registry
// here serves: a dialog with stars and a feedback field; "submit" hands the typed feedback to the
// form listener. The home screen asks for the rating with it.
package com.codemybrainsout.ratingdialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RatingBar;

public class RatingDialog extends AlertDialog {

    private RatingDialog(Context context) {
        super(context);
    }

    public static class Builder {
        private final Context context;
        private RatingDialogFormListener formListener;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder onRatingBarFormSumbit(RatingDialogFormListener formListener) {
            this.formListener = formListener;
            return this;
        }

        public RatingDialog build() {
            RatingDialog dialog = new RatingDialog(context);
            LinearLayout layout = new LinearLayout(context);
            layout.setOrientation(LinearLayout.VERTICAL);
            // The stars' value is never read here, so every submit goes to the form listener. The
            // library shows the feedback form only for a rating below its threshold and otherwise
            // sends the user to the app's store page.
            RatingBar stars = new RatingBar(context);
            stars.setNumStars(5);
            stars.setStepSize(1);
            layout.addView(stars, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
            final EditText feedback = new EditText(context);
            feedback.setHint("Feedback");
            layout.addView(feedback);
            dialog.setTitle("Rate this app");
            dialog.setView(layout);
            dialog.setButton(BUTTON_POSITIVE, "Submit", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    if (formListener != null) {
                        formListener.onFormSubmitted(feedback.getText().toString());
                    }
                }
            });
            dialog.setButton(BUTTON_NEGATIVE, context.getText(android.R.string.cancel), (DialogInterface.OnClickListener) null);
            return dialog;
        }

        public interface RatingDialogFormListener {
            void onFormSubmitted(String feedback);
        }
    }
}
