/*
 * Starts NWebViewActivity with a passed_url extra and checks that its WebView loads exactly that
 * address with JavaScript enabled, and that back finishes the screen.
 */
package com.telvara.nplayer.ui.layouts.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;

import com.telvara.nplayer.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The web page screen, started with the page's address in its passed_url extra. */
@RunWith(RobolectricTestRunner.class)
public class WebViewScreenTest {

    @Test
    public void loadsPassedPageAndBackCloses() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), NWebViewActivity.class)
                .putExtra("passed_url", "https://community.example/audio");
        // The address comes only from the passed_url extra; the shadow WebView records the last
        // URL loaded, and that is what the test reads.
        NWebViewActivity page = Robolectric.buildActivity(NWebViewActivity.class, intent).setup().get();
        WebView web = page.findViewById(R.id.web_view);
        assertEquals("https://community.example/audio", shadowOf(web).getLastLoadedUrl());
        assertTrue(web.getSettings().getJavaScriptEnabled());
        page.onBackPressed();
        assertTrue(page.isFinishing());
    }
}
