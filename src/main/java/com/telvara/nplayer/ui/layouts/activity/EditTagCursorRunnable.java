/*
 * Moves the title field's cursor to the end of its text by selecting at an offset equal to the
 * text length, e.g. "Song" gives 4.
 */
package com.telvara.nplayer.ui.layouts.activity;

class EditTagCursorRunnable implements Runnable {
    final EditTagSongActivity editActivity;
    EditTagCursorRunnable(EditTagSongActivity activity){
        editActivity = activity;
    }

    @Override
    public void run() {
        int cursorPoss = editActivity.titleField.getText().length();
        editActivity.titleField.setSelection(cursorPoss);

    }
}
