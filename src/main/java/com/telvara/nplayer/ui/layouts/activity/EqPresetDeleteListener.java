/*
 * Deletes the preset chosen in the equalizer spinner when the dialog is confirmed. The click reads
 * the preset name from the spinner's cursor row and runs PresetDeleteTask on an RxJava IO thread.
 * That task calls deletePreset on the activity's preset store, and the result goes to
 * PlaylistResetObserver on the main thread.
 */
package com.telvara.nplayer.ui.layouts.activity;

import android.content.DialogInterface;
import android.database.Cursor;

import com.telvara.nplayer.R;

class EqPresetDeleteListener implements android.content.DialogInterface.OnClickListener {
    final EqActivity activity;

    EqPresetDeleteListener(EqActivity activity) {
        this.activity = activity;
    }

    // Called from PresetDeleteTask off the main thread
    public static Boolean deletePreset(EqPresetDeleteListener listener, String presetName) {
        listener.activity.presetStore.deleteEqualizerPreset(presetName);
        // The result is a fixed false; the work is the store deletion above.
        return false;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (which == R.id.share_remove) {
            try {
                // Spinner items are cursor rows, so the name comes from the preset_name column of
                // the selected row.
                Cursor presetRow = (Cursor) activity.presetSpinner.getSelectedItem();
                String presetName = presetRow.getString(
                        presetRow.getColumnIndex("preset_name")
                );
                io.reactivex.Single.fromCallable(new PresetDeleteTask(this, presetName))
                        .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                        .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                        .subscribe(new PlaylistResetObserver(this));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
