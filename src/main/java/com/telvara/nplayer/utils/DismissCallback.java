/*
 * Dialog button callback that closes the dialog it was pressed on.
 */
package com.telvara.nplayer.utils;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

class DismissCallback implements com.afollestad.materialdialogs.MaterialDialog.SingleButtonCallback {

	PlaylistMenuHelper owner;
	
	DismissCallback(PlaylistMenuHelper owner){
		this.owner = owner;
	}

	@Override
	public void onClick(MaterialDialog dialog, DialogAction which) {
		// Works on the dialog passed in, not on stored state, so one instance can serve any
		// dialog.
		dialog.dismiss();
	}
}
