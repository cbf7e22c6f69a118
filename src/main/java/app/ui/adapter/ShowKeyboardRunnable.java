package app.ui.adapter;

import android.widget.EditText;

class ShowKeyboardRunnable implements Runnable {
    final EditText input;
    final PlaylistAdapter2 adapter;

    ShowKeyboardRunnable(PlaylistAdapter2 adapter, EditText input) {
        this.adapter = adapter;
        this.input = input;
    }

    @Override
    public void run() {

        // Caret goes to the end before the keyboard opens, so typing appends to the existing name.
        int i = input.getText().length();

        input.setSelection(i);

        adapter.showKeyboard(input);
    }
}
