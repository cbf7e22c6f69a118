/*
 * On click, it checks whether the app may draw overlays. If it may, or if the device is below API
 * 23 where there is no runtime check, it broadcasts N_ACTION_SHOW_WIDGET and finishes the home
 * activity. Otherwise it opens the system overlay-permission screen for this package, and the
 * result returns to the fragment under overlayRequestCode.
 */
package com.telvara.nplayer.ui.layouts.fragments;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.view.View;
import android.widget.Toast;

import com.telvara.nplayer.R;

class FragmentOverlayClickListener implements android.view.View.OnClickListener {

 final PlayerFragment fragment;

 FragmentOverlayClickListener(PlayerFragment f) {
  fragment = f;
 }

 @Override
 public void onClick(View v) {
  // Settings.canDrawOverlays exists only from API 23 (M), so older devices go straight to the
  // broadcast.
  if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
   if(!Settings.canDrawOverlays(fragment.getContext())) {
    // The check is repeated with the home activity as the context. The settings screen opens only
    // when both checks report no permission.
    if (!Settings.canDrawOverlays(fragment.getHomeActivity())) {
     try {
      Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
              Uri.parse("package:" + fragment.getContext().getPackageName()));
      fragment.startActivityForResult(intent, fragment.overlayRequestCode);
     } catch (Exception e) {
      // If launching the settings screen throws, only a generic error toast is shown.
      Toast.makeText(fragment.getHomeActivity(), R.string.exception_gen, Toast.LENGTH_SHORT).show();

     }
    } else {
     Intent intent = new Intent();
     intent.setAction("N_ACTION_SHOW_WIDGET");
     fragment.getHomeActivity().sendBroadcast(intent);
     fragment.getHomeActivity().finish();
    }
   } else {
    Intent intent = new Intent();
    intent.setAction("N_ACTION_SHOW_WIDGET");
    fragment.getHomeActivity().sendBroadcast(intent);
    fragment.getHomeActivity().finish();
   }
  } else {
   Intent intent = new Intent();
   intent.setAction("N_ACTION_SHOW_WIDGET");
   fragment.getHomeActivity().sendBroadcast(intent);
   fragment.getHomeActivity().finish();
  }
 }
}
