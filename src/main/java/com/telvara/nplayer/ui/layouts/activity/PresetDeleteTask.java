/*
 * Callable that lets Single.fromCallable run EqPresetDeleteListener.deletePreset for one preset
 * name on a worker scheduler; its result is always false.
 */
package com.telvara.nplayer.ui.layouts.activity;

import java.util.concurrent.Callable;

public final class PresetDeleteTask implements Callable {
   private final EqPresetDeleteListener listener;
   private final String presetName;

   public PresetDeleteTask(EqPresetDeleteListener listener, String presetName) {
      this.listener = listener;
      this.presetName = presetName;
   }

   @Override
   public final Object call() {
      return EqPresetDeleteListener.deletePreset(listener, presetName);
   }
}
