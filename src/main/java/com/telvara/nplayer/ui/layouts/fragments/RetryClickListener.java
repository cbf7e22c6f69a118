/*
 * LyricsObserver attaches this to the retry text; a click calls the fragment's
 * showEditSearchDialog.
 */
package com.telvara.nplayer.ui.layouts.fragments;

import android.view.View;

class RetryClickListener implements View.OnClickListener { final LyricsObserver owner; RetryClickListener(LyricsObserver lyricsObserver) {
            owner = lyricsObserver;
        }

public void onClick(View view) {

            owner.fragment.showEditSearchDialog();
        }
        }
