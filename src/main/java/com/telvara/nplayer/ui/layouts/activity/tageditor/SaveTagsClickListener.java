/*
 * Saves the tag editor's fields by calling its saveTags whenever the bound view is clicked.
 */
package com.telvara.nplayer.ui.layouts.activity.tageditor;

import android.view.View;

class SaveTagsClickListener implements View.OnClickListener {
    final BaseTagEditorActivity activity;

    SaveTagsClickListener(BaseTagEditorActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.saveTags();
    }
}
