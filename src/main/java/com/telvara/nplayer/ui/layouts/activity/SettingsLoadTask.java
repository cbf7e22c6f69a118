/*
 * Callable that runs the fragment's static loadPresetsOnce each time it is invoked and returns
 * that method's result unchanged.
 */
package com.telvara.nplayer.ui.layouts.activity;

import java.util.concurrent.Callable;

public final class SettingsLoadTask implements Callable {
   private final NSettingsActivity.BPreferenceFragment fragment;

   public SettingsLoadTask(NSettingsActivity.BPreferenceFragment fragment) {
      this.fragment = fragment;
   }

   @Override
   public final Object call() {
      return NSettingsActivity.BPreferenceFragment.loadPresetsOnce(this.fragment);
   }
}
