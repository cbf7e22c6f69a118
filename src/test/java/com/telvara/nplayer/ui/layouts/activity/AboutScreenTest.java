/*
 * Opens the About screen the way the home screen's drawer item starts it. Each test then taps a
 * row and checks the dialog it shows or the intent it starts, as Robolectric recorded it. One test
 * instead walks the home and About screens through a lifecycle and checks AppController's
 * foreground flag after each step.
 */
package com.telvara.nplayer.ui.layouts.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.webkit.WebView;
import android.widget.TextView;

import com.telvara.nplayer.R;
import com.telvara.nplayer.app.AppController;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPackageManager;

/** The About screen as the drawer's about item opens it, and where each of its rows leads. */
@RunWith(RobolectricTestRunner.class)
public class AboutScreenTest {
    private AboutActivity about;

    @Before
    public void open() {
        NHomeActivity home = EqHome.launch();
        EqHome.drawer(home, R.id.navigation_about);
        // The About screen is built from the very intent the home screen started for the about
        // item, not from a fresh one.
        about = Robolectric.buildActivity(AboutActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
    }

    /**
     * Clicks the row and returns the intent it started, or null when it started none.
     */
    private Intent tap(int rowId) {
        about.findViewById(rowId).performClick();
        return shadowOf(about).getNextStartedActivity();
    }

    /** Back from About, the app is in the foreground until the home screen is left too. */
    @Test
    public void backToTheHomeScreenKeepsTheAppInTheForeground() {
        // These calls follow Android's order for opening About over home and coming back. Home
        // pauses, About resumes, and home stops. Then About pauses, home restarts and resumes, and
        // About stops and is destroyed. The foreground flag must hold through that hand-over and
        // drop only once home is paused and stopped as well.
        ActivityController<NHomeActivity> home = Robolectric.buildActivity(NHomeActivity.class).setup();
        home.pause();
        ActivityController<AboutActivity> screen = Robolectric.buildActivity(AboutActivity.class).setup();
        home.stop();
        screen.pause();
        home.restart().resume();
        screen.stop().destroy();
        assertTrue(AppController.getInForeground());
        home.pause().stop();
        assertFalse(AppController.getInForeground());
    }

    @Test
    public void showsVersion() {
        assertEquals("1.0", ((TextView) about.findViewById(R.id.app_version)).getText().toString());
    }

    @Test
    public void licensesRowShowsNotices() {
        about.findViewById(R.id.licenses).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(about.getString(R.string.licenses), shadowOf(dialog).getTitle().toString());
        // The notices are loaded into a WebView as data, so the page text is read back from the
        // shadow's last loadDataWithBaseURL call.
        String page = shadowOf((WebView) shadowOf(dialog).getView()).getLastLoadDataWithBaseURL().data;
        assertTrue(page.contains("RxJava"));
    }

    @Test
    public void developerRowOpensStoreSearch() {
        assertEquals("market://search?q=pub:ExampleStudio", tap(R.id.developer).getDataString());
    }

    /** Without a store app the developer's page opens on the web. */
    @Test
    public void developerRowFallsBackToWeb() {
        // With checkActivities on, Robolectric throws instead of starting an intent that no
        // registered activity resolves. Only a browser for http view intents is registered, so the
        // store intent fails and the row's web intent is the one started.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        ComponentName browser = new ComponentName("org.example.browser", "org.example.browser.Main");
        ShadowPackageManager apps = shadowOf(about.getPackageManager());
        apps.addActivityIfNotPresent(browser);
        IntentFilter web = new IntentFilter(Intent.ACTION_VIEW);
        web.addCategory(Intent.CATEGORY_DEFAULT);
        web.addDataScheme("http");
        apps.addIntentFilterForActivity(browser, web);
        about.findViewById(R.id.developer).performClick();
        assertEquals("http://play.google.com/store/search?q=pub:ExampleStudio",
                shadowOf(about).getNextStartedActivity().getDataString());
    }

    @Test
    public void reportBugsRowWritesMail() {
        // The mail intent arrives wrapped in a chooser, under EXTRA_INTENT.
        Intent chooser = tap(R.id.report_bugs);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, mail.getAction());
        assertArrayEquals(new String[]{"feedback@audio.example"}, mail.getStringArrayExtra(Intent.EXTRA_EMAIL));
        assertEquals(about.getString(R.string.email_subject), mail.getStringExtra(Intent.EXTRA_SUBJECT));
    }

    @Test
    public void communityAndRateRowsOpenTheirPages() {
        assertEquals("https://community.example/audio", tap(R.id.join_google_plus_community).getDataString());
        assertEquals("https://play.google.com/store/apps/details?id=com.example.audio",
                tap(R.id.rate_on_google_play).getDataString());
    }

    @Test
    public void toolbarBackCloses() {
        android.support.v7.widget.Toolbar toolbar = about.findViewById(R.id.toolbar_about);
        // The navigation button is found as an ImageButton child of the toolbar, and each such
        // child is clicked.
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            if (toolbar.getChildAt(i) instanceof android.widget.ImageButton) {
                toolbar.getChildAt(i).performClick();
            }
        }
        assertTrue(about.isFinishing());
    }
}
