// Stand-in for MaterialSearchBar (com.mancj.materialsearchbar), which no registry here serves: a
// search bar with a navigation button, a search field and a speech button. Disabled, it shows its
// placeholder (a tap enables it); enabled, it shows the field, whose search key confirms the text.
// The buttons and state changes go to its OnSearchActionListener. It keeps no suggestion list
// (no caller gives one).
package com.mancj.materialsearchbar;

import android.content.Context;
import android.graphics.Color;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

public class MaterialSearchBar extends LinearLayout {
    public static final int BUTTON_SPEECH = 1;
    public static final int BUTTON_NAVIGATION = 2;

    public interface OnSearchActionListener {
        void onSearchStateChanged(boolean enabled);

        void onSearchConfirmed(CharSequence text);

        void onButtonClicked(int buttonCode);
    }

    private final TextView placeHolder;
    private final EditText searchEdit;
    private OnSearchActionListener listener;
    private boolean searchEnabled;

    public MaterialSearchBar(Context context) {
        this(context, null);
    }

    public MaterialSearchBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        setBackgroundColor(Color.WHITE);

        addView(button("Menu", BUTTON_NAVIGATION));

        placeHolder = new TextView(context);
        placeHolder.setTextColor(Color.GRAY);
        placeHolder.setGravity(Gravity.CENTER_VERTICAL);
        placeHolder.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                enableSearch();
            }
        });
        addView(placeHolder, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));

        searchEdit = new EditText(context);
        searchEdit.setSingleLine(true);
        searchEdit.setTextColor(Color.BLACK);
        searchEdit.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        searchEdit.setVisibility(GONE);
        searchEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView view, int actionId, KeyEvent event) {
                if (listener != null) {
                    listener.onSearchConfirmed(searchEdit.getText());
                }
                return true;
            }
        });
        addView(searchEdit, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));

        addView(button("Voice", BUTTON_SPEECH));
    }

    private TextView button(String label, final int code) {
        TextView button = new TextView(getContext());
        button.setText(label);
        button.setTextSize(14);
        button.setTextColor(Color.DKGRAY);
        int padding = (int) (12 * getResources().getDisplayMetrics().density);
        button.setPadding(padding, padding, padding, padding);
        button.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    listener.onButtonClicked(code);
                }
            }
        });
        return button;
    }

    public void setOnSearchActionListener(OnSearchActionListener listener) {
        this.listener = listener;
    }

    public void setPlaceHolder(CharSequence text) {
        placeHolder.setText(text);
        searchEdit.setHint(text);
    }

    public void setText(String text) {
        searchEdit.setText(text);
    }

    public String getText() {
        return searchEdit.getText().toString();
    }

    public void addTextChangeListener(TextWatcher watcher) {
        searchEdit.addTextChangedListener(watcher);
    }

    public void setCardViewElevation(int elevation) {
        setElevation(elevation);
    }

    public boolean isSearchEnabled() {
        return searchEnabled;
    }

    public void enableSearch() {
        if (searchEnabled) {
            return;
        }
        searchEnabled = true;
        placeHolder.setVisibility(GONE);
        searchEdit.setVisibility(VISIBLE);
        searchEdit.requestFocus();
        if (listener != null) {
            listener.onSearchStateChanged(true);
        }
    }

    public void disableSearch() {
        if (!searchEnabled) {
            return;
        }
        searchEnabled = false;
        searchEdit.setVisibility(GONE);
        placeHolder.setVisibility(VISIBLE);
        InputMethodManager keyboard =
                (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (keyboard != null) {
            keyboard.hideSoftInputFromWindow(searchEdit.getWindowToken(), 0);
        }
        if (listener != null) {
            listener.onSearchStateChanged(false);
        }
    }

    /** There is no suggestion list to hide in this stand-in; the search field stays as it is. */
    public void hideSuggestionsList() {
    }
}
