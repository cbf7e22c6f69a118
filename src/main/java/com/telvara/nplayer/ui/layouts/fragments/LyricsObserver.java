/*
 * Receives the result of a lyrics fetch for PlayerFragment and sets its lyrics views from it. The
 * Boolean value that arrives is ignored; success depends on whether fragment.lyricsText holds any
 * characters, so the fetch must fill that field before it signals. Found lyrics are shown,
 * scrolled to the top and saved. Empty text or an error hides the loading views and offers a retry
 * that opens the search dialog.
 */
package com.telvara.nplayer.ui.layouts.fragments;

import android.view.View;

import com.telvara.nplayer.R;

import io.reactivex.SingleObserver;
import io.reactivex.disposables.Disposable;

class LyricsObserver implements SingleObserver<Boolean> { final PlayerFragment fragment; LyricsObserver(PlayerFragment playerFragment) {
            fragment = playerFragment;
        }

public void onSubscribe(Disposable disposable) {
            // Keeping the disposable in the fragment's collection lets the fragment cancel a fetch
            // that is still pending.
            fragment.disposables.add( disposable );
        }

public void onSuccess(Boolean value) {
            try {
                if (fragment.lyricsText.length() > 0) {
                    fragment.refreshLyricsView.setVisibility( View.GONE );
                    fragment.lyricsProgress.setVisibility(View.GONE);
                    fragment.lyricsLoading.setVisibility( View.GONE );
                    fragment.lyricsView.setText(fragment.lyricsText);
                    if (fragment.lyricsView.getVisibility() != View.VISIBLE)
                        fragment.lyricsView.setVisibility(View.VISIBLE);

                    // The scroll is posted rather than run at once, so it comes after the layout
                    // pass that setText starts.
                    fragment.lyricsScroll.postDelayed(new ScrollToTopRunnable2(this), 60);
                    // Lyrics are saved under the id of the song they were fetched for.
                    fragment.saveLyricsFile(fragment.lyricsSongId, fragment.lyricsText);
                } else {
                    fragment.lyricsView.setText("");
                    // INVISIBLE rather than GONE keeps the lyrics view's space in the layout while
                    // it is empty.
                    fragment.lyricsView.setVisibility(View.INVISIBLE);
                    fragment.lyricsProgress.setVisibility(View.GONE);
                    fragment.lyricsLoading.setVisibility(View.GONE);
                    // The message has two lines: the not-found text, a newline, then the retry
                    // text.
                    fragment.refreshLyricsView.setText(fragment.getResources().getString(R.string.no_lyrics_found) + '\n' + fragment.getResources().getString(R.string.retry));
                    fragment.refreshLyricsView.setVisibility(View.VISIBLE);
                    fragment.refreshLyricsView.setOnClickListener(new RetryClickListener(this));
                    // Only this empty-result path shows a snackbar; onError does not.
                    fragment.showNoLyricsSnackbar();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

/**
 * Errors hide the loading views and show the retry option.
 */
public void onError(Throwable th) {
            try {
                // Unlike the empty case, lyricsView keeps whatever text and visibility it already
                // had.
                fragment.lyricsProgress.setVisibility(View.GONE);
                fragment.lyricsLoading.setVisibility(View.GONE);
                fragment.refreshLyricsView.setText(fragment.getResources().getString(R.string.no_lyrics_found) + '\n' + fragment.getResources().getString(R.string.retry));
                fragment.refreshLyricsView.setVisibility(View.VISIBLE);
                fragment.refreshLyricsView.setOnClickListener(new RetryClickListener(this));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        }
