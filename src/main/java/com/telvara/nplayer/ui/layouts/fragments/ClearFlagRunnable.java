package com.telvara.nplayer.ui.layouts.fragments;

class ClearFlagRunnable implements Runnable {

 final AttachStateListener owner;

 ClearFlagRunnable(AttachStateListener a) {
  owner = a;
 }

 @Override
 public void run() {
  // Clears refreshSnackbarShown on the fragment held by AttachStateListener.
  owner.fragment.refreshSnackbarShown = false;
 }
}
