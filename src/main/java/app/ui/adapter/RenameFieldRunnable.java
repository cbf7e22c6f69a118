package app.ui.adapter;

import android.widget.EditText;

/**
 * Puts the caret after the last character of the rename field.
 */
class RenameFieldRunnable implements Runnable {
    final PlaylistDialogAdapter adapter;
    final EditText editText;

    RenameFieldRunnable(PlaylistDialogAdapter adapter, EditText editText) {
        this.adapter = adapter;
        this.editText = editText;
    }

    @Override
    public void run() {
        editText.setSelection(editText.getText().length());
    }
}
