/*
 * Moves an EditText's cursor to the end of its current text, meant to run as a Runnable after the
 * text is set.
 */
package app.ui.adapter;

import android.widget.EditText;

class SetCursorEndRunnable implements Runnable {
    final PlaylistPicker picker;
    final EditText editText;

    SetCursorEndRunnable(PlaylistPicker PlaylistPicker, EditText editText) {
        this.picker = PlaylistPicker;
        this.editText = editText;
    }

    public void run() {
        // Selection at the text length puts the cursor after the last character, e.g. position 4
        // for "Road".
        this.editText.setSelection(this.editText.getText().length());
    }
}
