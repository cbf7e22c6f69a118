/*
 * Once a preset deletion's Single succeeds, returns the equalizer screen to the first preset.
 * Position 0 is saved to settings and selected in the spinner without animation, then the presets
 * and the delete button are reloaded. Errors from the Single are ignored, and exceptions during
 * the update are only printed.
 */
package com.telvara.nplayer.ui.layouts.activity;

import io.reactivex.disposables.Disposable;

class PlaylistResetObserver implements io.reactivex.SingleObserver<Boolean> {
    final EqPresetDeleteListener owner;
    PlaylistResetObserver(EqPresetDeleteListener owner){this.owner = owner;}

    @Override
    public void onError(Throwable e) {

    }

    @Override
    public void onSubscribe(Disposable disposable) {
        owner.activity.disposables.add(disposable);
    }

    @Override
    public void onSuccess(Boolean aBoolean) {
        try{
            owner.activity.presetPosition = 0;
            owner.activity.settings.eqPresetValue(owner.activity.presetPosition);
            owner.activity.presetSpinner.setSelection(owner.activity.presetPosition, false);
            owner.activity.loadPresets();
            owner.activity.updateDeleteButton();
        }catch (Exception e){e.printStackTrace();}
    }
}
