/*
 * Updates the equalizer screen after a preset is saved. It reloads the presets and updates the
 * delete button, then selects and saves position presetCount-1, the last preset. Errors from the
 * Single are ignored, and exceptions during the update are printed.
 */
package com.telvara.nplayer.ui.layouts.activity;

import android.widget.Spinner;

import io.reactivex.disposables.Disposable;

class PresetSaveObserver implements io.reactivex.SingleObserver<Boolean> {
    final PresetNameInputCallback owner;
    PresetSaveObserver(PresetNameInputCallback owner){
        this.owner = owner;
    }

    @Override
    public void onError(Throwable e) {

    }

    @Override
    public void onSubscribe(Disposable disposable) {
        owner.eqActivity.disposables.add(disposable);
    }

    @Override
    public void onSuccess(Boolean aBoolean) {
        try{
            owner.eqActivity.loadPresets();
            //select it
            owner.eqActivity.updateDeleteButton();
            // presetCount is read after loadPresets() has run; with 5 presets, position 4 is
            // chosen.
            owner.eqActivity.presetPosition = owner.eqActivity.presetCount-1;
            owner.eqActivity.settings.eqPresetValue(owner.eqActivity.presetPosition);
            Spinner spinner = owner.eqActivity.presetSpinner;
            spinner.setSelection(owner.eqActivity.presetPosition, false);
        }catch (Exception e){e.printStackTrace();}
    }
}
