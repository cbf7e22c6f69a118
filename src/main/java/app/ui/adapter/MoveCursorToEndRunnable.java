/*
 * Moves an EditText's cursor to just after its last character, for example to index 5 for a
 * five-character text; the owner adapter is kept but never used.
 */
package app.ui.adapter;

import android.widget.EditText;

class MoveCursorToEndRunnable implements Runnable {
    final PlaylistDialogAdapter3 owner;
    final EditText editText;

    MoveCursorToEndRunnable(PlaylistDialogAdapter3 dialogAdapter3, EditText paramEditText) {
        this.owner = dialogAdapter3;
        this.editText = paramEditText;
    }

    @Override
    public void run() {
        int i = this.editText.getText().length();
        this.editText.setSelection(i);
    }
}
