/*
 * Opens a dialog titled update_image that lists the given artwork options.
 * ImageOptionsListCallback handles the chosen row by acting on this listener's activity, so the
 * options must be ordered fetch, pick, search, default.
 */
package com.telvara.nplayer.ui.layouts.activity.tageditor;

import android.view.View;

import com.afollestad.materialdialogs.MaterialDialog;
import com.telvara.nplayer.R;

class ArtworkClickListener implements View.OnClickListener {
    final BaseTagEditorActivity activity;
    final CharSequence[] options;

    ArtworkClickListener(BaseTagEditorActivity activity, CharSequence[] options) {
        this.activity = activity;
        this.options = options;
    }

    @Override
    public void onClick(View v) {
        MaterialDialog.Builder b = new MaterialDialog.Builder(activity);
        b.title(R.string.update_image);
        b.items(options);
        b.itemsCallback(new ImageOptionsListCallback(this));
        b.show();
    }
}
