/*
 * Shows a web page in a themed screen that can be dismissed by swiping: the URL comes from the
 * "passed_url" intent extra and loads into a WebView with JavaScript on. Theme and navigation bar
 * colour follow the app settings and are applied before super.onCreate, and the static webActivity
 * points at the live instance between onCreate and onDestroy.
 */
package com.telvara.nplayer.ui.layouts.activity;

import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.TypedValue;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.telvara.nplayer.R;
import com.telvara.nplayer.app.AppController;
import com.jude.swipbackhelper.SwipeBackHelper;
import com.jude.swipbackhelper.SwipeBackPage;

public class NWebViewActivity extends AppCompatActivity {
    /**
     * Non-null only between onCreate and onDestroy.
     */
    public static NWebViewActivity webActivity;
    private String url;

    /**
     * Maps a theme code to a style in two steps: the first switch turns "0" to "7" into an index,
     * and the second picks the style for it.
     */
    private int resolveThemeStyle(String theme) {
        // 65535 matches no case in the second switch, so an unknown code falls through to Dark.
        char result = 65535;
        // Each case label is the hashCode of a one-character string, which equals its char code
        // ("0" is 48); the equals check rejects other strings with the same hash. Example: "3"
        // hashes to 51, passes equals and gives 3, so Orange.
        switch (theme.hashCode()) {
            case 48:
                if (theme.equals("0")) {
                    result = 0;
                    break;
                }
                break;
            case 49:
                if (theme.equals("1")) {
                    result = 1;
                    break;
                }
                break;
            case 50:
                if (theme.equals("2")) {
                    result = 2;
                    break;
                }
                break;
            case 51:
                if (theme.equals("3")) {
                    result = 3;
                    break;
                }
                break;
            case 52:
                if (theme.equals("4")) {
                    result = 4;
                    break;
                }
                break;
            case 53:
                if (theme.equals("5")) {
                    result = 5;
                    break;
                }
                break;
            case 54:
                if (theme.equals("6")) {
                    result = 6;
                    break;
                }
                break;
            case 55:
                if (theme.equals("7")) {
                    result = 7;
                    break;
                }
                break;
            default:
        }

        // Dark covers index 0 as well as the unmatched 65535.
        int result2 = R.style.PreferencesTheme_Dark;

        switch (result) {
            case 1:
                result2 = R.style.PreferencesTheme_Light;
                break;
            case 2:
                result2 = R.style.PreferencesTheme_Grey;
                break;
            case 3:
                result2 = R.style.PreferencesTheme_Orange;
                break;
            case 4:
                result2 = R.style.PreferencesTheme_Pink;
                break;
            case 5:
                result2 = R.style.PreferencesTheme_Yellow;
                break;
            case 6:
                result2 = R.style.PreferencesTheme_DBlue;
                break;
            case 7:
                result2 = R.style.PreferencesTheme_SBlue;
                break;
        }

        return result2;
    }

    @Override
    public void onBackPressed() {
        // Does not call super; it finishes directly so the fade can be applied.
        finish();
        overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setTheme(resolveThemeStyle(AppController.getAppTheme()));

        try {
            // The bar colour comes from the theme just set; any error is dropped without logging
            // and the default colour stays.
            if (AppController.getNavbarBkg() && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                TypedValue typedValue = new TypedValue();
                getTheme().resolveAttribute(R.attr.colorPrimaryDarkN, typedValue, true);
                int color = typedValue.data;
                getWindow().setNavigationBarColor(color);
            }
        } catch (Exception e) {
        }

        super.onCreate(savedInstanceState);

        webActivity = this;

        SwipeBackHelper.onCreate(this);
        SwipeBackPage swipeBackPage = SwipeBackHelper.getCurrentPage(this);
        // Swipe-back is enabled on this screen, unlike the settings screen.
        swipeBackPage.setSwipeBackEnable(true);
        swipeBackPage.setSwipeEdgePercent(0.2f);
        swipeBackPage.addListener(new WebViewSwipeBackListener(this));

        // Read before the layout is set; a missing extra yields null.
        url = getIntent().getStringExtra("passed_url");
        setContentView(R.layout.activity_web_view);

        Toolbar toolbar = findViewById(R.id.toolbar_about);
        if (toolbar != null) {
            // Clears any inflated menu items so no menu actions appear on the toolbar.
            toolbar.getMenu().clear();
            setSupportActionBar(toolbar);
            getSupportActionBar().setDisplayShowTitleEnabled(false);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            toolbar.setNavigationOnClickListener(new NWebViewBackClickListener(this));
        }

        WebView webView = findViewById(R.id.web_view);

        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webView.loadUrl(url);
    }

    @Override
    protected void onDestroy() {
        SwipeBackHelper.onDestroy(this);
        // The static reference is cleared before super.onDestroy runs.
        webActivity = null;

        super.onDestroy();
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        SwipeBackHelper.onPostCreate(this);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Marks the app as in the foreground; nothing in this class sets it back.
        AppController.setInForeground(true);
    }
}
