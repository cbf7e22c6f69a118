/*
 * Click listener that calls the owning PlayerFragment's openNavigation on every click, whichever
 * view was clicked.
 */
package com.telvara.nplayer.ui.layouts.fragments;

import android.view.View;

class ActionClickListener implements View.OnClickListener { final PlayerFragment fragment; ActionClickListener(PlayerFragment fragment) {
            this.fragment = fragment;
        }

public void onClick(View v) {
            fragment.openNavigation();
        }
        }
