package com.telvara.nplayer.utils;

import android.content.Intent;
import android.net.Uri;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

/**
 * Positive button of the ringtone permission dialog: opens the system screen where this app may
 * be allowed to write settings.
 */
class MusicRingtoneCallback implements com.afollestad.materialdialogs.MaterialDialog.SingleButtonCallback {

	PlaylistMenuHelper owner;
	Intent intent;

	MusicRingtoneCallback(PlaylistMenuHelper owner, Intent intent){
		this.owner = owner;
		this.intent = intent;
	}

	@Override
	public void onClick(MaterialDialog dialog, DialogAction which) {
		intent.setAction("android.settings.action.MANAGE_WRITE_SETTINGS");
		intent.setData(Uri.parse("package:" + owner.context.getPackageName()));
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		owner.context.startActivity(intent);
	}
}
