/*
 * Click listener that treats any click on its view as a back press on the about screen.
 */
package com.telvara.nplayer.ui.layouts.activity;

import android.view.View;

class AboutBackClickListener implements View.OnClickListener {
   final AboutActivity activity;
   AboutBackClickListener(AboutActivity activity) {
      this.activity = activity;
   }
   @Override
   public void onClick(View view) {
      this.activity.onBackPressed();
   }
}
