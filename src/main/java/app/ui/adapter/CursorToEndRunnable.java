/*
 * Places the caret of the held EditText after its last character when run; for the text "Rock" the
 * selection becomes index 4.
 */
package app.ui.adapter;

import android.widget.EditText;

class CursorToEndRunnable implements Runnable {
    private final PlaylistDialogAdapter2 fragment;
    EditText editText;

    CursorToEndRunnable(PlaylistDialogAdapter2 playlistDialogAdapter, EditText editText) {
        this.fragment = playlistDialogAdapter;
        this.editText = editText;
    }

    @Override
    public void run() {

        int i = editText.getText().length();

        editText.setSelection(i);

    }
}
