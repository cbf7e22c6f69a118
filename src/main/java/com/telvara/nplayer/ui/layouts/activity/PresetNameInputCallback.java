/*
 * Handles the name typed for a new equalizer preset. A name that is empty after trimming reopens
 * the dialog with an error toast. Otherwise the settings and the named preset are saved on the io
 * scheduler, and PresetSaveObserver updates the screen on the main thread.
 */
package com.telvara.nplayer.ui.layouts.activity;

import android.widget.Toast;

import com.telvara.nplayer.R;

class PresetNameInputCallback implements com.afollestad.materialdialogs.MaterialDialog.InputCallback {
    final EqActivity eqActivity;
    PresetNameInputCallback(EqActivity activity){
        eqActivity = activity;
    }

    @Override
    public void onInput(com.afollestad.materialdialogs.MaterialDialog dialog, CharSequence input) {
        String presetName = input.toString();
        //verify it isn't empty
        if (presetName.trim().matches("")) {
            eqActivity.showNewPresetDialog();
            Toast.makeText(eqActivity, eqActivity.getString(R.string.empty_preset_err), Toast.LENGTH_SHORT).show();
        } else {
            try {
                io.reactivex.Single.fromCallable(() -> {
                    // saveSettings runs before savePreset, both off the main thread; the false
                    // returned is not used by PresetSaveObserver.
                    eqActivity.saveSettings();
                    eqActivity.savePreset(presetName);
                    return false;
                })
                        .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                        .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                        .subscribe(new PresetSaveObserver(this));


            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


}
