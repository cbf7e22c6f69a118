/*
 * Returns the lyrics scroll view to the top: fullScroll(FOCUS_UP) jumps there at once, and
 * smoothScrollTo(0, 0) also resets any horizontal offset.
 */
package com.telvara.nplayer.ui.layouts.fragments;

import android.view.View;

class ScrollToTopRunnable2 implements Runnable { final LyricsObserver owner; ScrollToTopRunnable2(LyricsObserver lyricsObserver) {
                owner = lyricsObserver;
            }

public void run() {
                owner.fragment.lyricsScroll.fullScroll(View.FOCUS_UP);
                owner.fragment.lyricsScroll.smoothScrollTo(0, 0);
            }
            }
