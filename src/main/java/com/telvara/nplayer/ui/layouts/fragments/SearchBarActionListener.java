/*
 * Handles the search bar's actions for SearchFragment. A confirmed query is written back into the
 * bar and run at once. The navigation button opens the drawer, and the speech button starts voice
 * recognition whose result goes to NHomeActivity.
 */
package com.telvara.nplayer.ui.layouts.fragments;

import android.content.Intent;
import android.speech.RecognizerIntent;

import com.telvara.nplayer.R;
import com.telvara.nplayer.ui.layouts.activity.NHomeActivity;
import com.mancj.materialsearchbar.MaterialSearchBar;

class SearchBarActionListener implements MaterialSearchBar.OnSearchActionListener {

    private final SearchFragment searchFragment;

    SearchBarActionListener(SearchFragment searchFragment) {
        this.searchFragment = searchFragment;
    }

    @Override
    public void onSearchStateChanged(boolean enabled) {
    }

    @Override
    public void onSearchConfirmed(CharSequence text) {
        searchFragment.searchBar.hideSuggestionsList();
        // Appending "" turns the CharSequence into a String for the placeholder, the text and the
        // search.
        searchFragment.searchBar.setPlaceHolder(text + "");
        searchFragment.searchBar.setText(text + "");
        searchFragment.searchBar.enableSearch();
        // Runs through runSearch directly, bypassing the debounce applied to typed text.
        searchFragment.runSearch(text + "");
    }

    @Override
    public void onButtonClicked(int buttonCode) {
        // The navigation button opens the drawer and the speech button starts voice search; any other
        // code is ignored.
        switch (buttonCode) {
            case MaterialSearchBar.BUTTON_NAVIGATION:
                searchFragment.getNHomeActivity().openDrawer();
                break;
            case MaterialSearchBar.BUTTON_SPEECH:
                // Voice search
                try {
                    Intent intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
                    intent.putExtra(RecognizerIntent.EXTRA_PROMPT, searchFragment.activity.getString(R.string.speak_now));
                    intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL,
                            RecognizerIntent.LANGUAGE_MODEL_WEB_SEARCH);
                    // Only one recognition result is requested; it arrives in NHomeActivity under
                    // SPEECH_REQUEST_CODE.
                    intent.putExtra(RecognizerIntent.EXTRA_MAX_RESULTS, 1);
                    searchFragment.getNHomeActivity().startActivityForResult(intent,
                            NHomeActivity.SPEECH_REQUEST_CODE);
                    break;
                } catch (Exception e) {
                    e.printStackTrace();
                    break;
                }
        }
    }

}
