/*
 * Calls PlayerFragment.showEditSearchDialog on any click, the same action that RetryClickListener
 * takes.
 */
package com.telvara.nplayer.ui.layouts.fragments;

import android.view.View;

class PlayerClickListener implements View.OnClickListener { final PlayerFragment fragment; PlayerClickListener(PlayerFragment playerFragment) {
            fragment = playerFragment;
        }

public void onClick(View v) {
            fragment.showEditSearchDialog();
        }
        }
