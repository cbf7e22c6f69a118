/*
 * Moves the caret to the end of the input text and then asks an adapter to show the keyboard for
 * that input. The two constructors select PlaylistAdapter or PlaylistAdapter2; when
 * playlistAdapter is set, it takes precedence.
 */
package app.ui.adapter;

import android.widget.EditText;

class ShowKeyboardRunnable implements Runnable {
    final EditText input;
    final PlaylistAdapter2 adapter;
    PlaylistAdapter playlistAdapter;

    ShowKeyboardRunnable(PlaylistAdapter2 adapter, EditText input) {
        this.adapter = adapter;
        this.input = input;
    }

    ShowKeyboardRunnable(PlaylistAdapter playlistAdapter, EditText input) {
        // Delegating with a null PlaylistAdapter2 leaves the adapter field null, so run takes the
        // playlistAdapter branch.
        this((PlaylistAdapter2) null, input);
        this.playlistAdapter = playlistAdapter;
    }

    @Override
    public void run() {

        int i = input.getText().length();

        input.setSelection(i);

        if (playlistAdapter != null)
            playlistAdapter.showKeyboard(input);
        else
            adapter.showKeyboard(input);
    }
}
