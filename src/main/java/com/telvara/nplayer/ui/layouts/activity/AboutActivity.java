/*
 * Shows an About screen with the installed version name and five tappable rows that open a
 * licenses dialog, a store search for the publisher, a feedback email chooser, a community page
 * and the app's store listing. onCreate applies the theme stored in preferences before
 * super.onCreate, may color the navigation bar, enables swipe-back, sets up the toolbar and looks
 * up every view. It then calls setupViews, which fills in the version, makes this activity the one
 * click listener for all rows, and tints the icons by whether the current theme is dark. The
 * static instance field points at the live screen from onCreate until onDestroy.
 */
package com.telvara.nplayer.ui.layouts.activity;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.TypedValue;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.player.AppPreferences;

import com.afollestad.materialdialogs.internal.ThemeSingleton;
import com.telvara.nplayer.R;
import com.telvara.nplayer.app.AppController;
import com.telvara.nplayer.app.LocaleContextWrapper;
import com.telvara.nplayer.ui.widget.IconImageView;
import com.jude.swipbackhelper.SwipeBackHelper;

import de.psdev.licensesdialog.LicensesDialog;

public class AboutActivity extends AppCompatActivity implements View.OnClickListener {
    TextView appVersionText;
    LinearLayout developerLayout;
    LinearLayout joinCommunityLayout;
    LinearLayout licensesLayout;
    LinearLayout rateLayout;
    LinearLayout reportBugsLayout;
    private static String communityUrl;
    IconImageView infoIcon;
    IconImageView devIcon;
    IconImageView licensesIcon;
    IconImageView bugReportIcon;
    IconImageView communityIcon;
    IconImageView rateIcon;
    /**
     * Set in onCreate and cleared in onDestroy, so it is null whenever no About screen exists.
     */
    public static AboutActivity instance;
    private static String playStoreUrl;
    /**
     * Created in onCreate before setupViews, which reads it to choose the icon tint.
     */
    private AppPreferences themeSettings;

    static {
        // Both targets are opened through openUrl from onClick.
        AboutActivity.communityUrl = "https://community.example/audio";
        AboutActivity.playStoreUrl = "https://play.google.com/store/apps/details?id=com.example.audio";
    }

    /**
     * The stored preference is a string from "0" to "7". The first switch turns it into an index,
     * and any other string leaves -1. For example "9" maps to -1, which falls to the default and
     * gives the same Dark style as "0".
     */
    private int getThemeStyleRes(String theme) {
        int themeIndex = -1;
        switch(theme) {
            case "0": {
                themeIndex = 0;
                break;
            }
            case "1": {
                themeIndex = 1;
                break;
            }
            case "2": {
                themeIndex = 2;
                break;
            }
            case "3": {
                themeIndex = 3;
                break;
            }
            case "4": {
                themeIndex = 4;
                break;
            }
            case "5": {
                themeIndex = 5;
                break;
            }
            case "6": {
                themeIndex = 6;
                break;
            }
            case "7": {
                themeIndex = 7;
                break;
            }
        }

        switch(themeIndex) {
            case 0: {
                return R.style.AppTheme_PlayQueue_Main_Dark;
            }
            case 1: {
                return R.style.AppTheme_PlayQueue_Main_Light;
            }
            case 2: {
                return R.style.AppTheme_PlayQueue_Main_Grey;
            }
            case 3: {
                return R.style.AppTheme_PlayQueue_Main_Orange;
            }
            case 4: {
                return R.style.AppTheme_PlayQueue_Main_Pink;
            }
            case 5: {
                return R.style.AppTheme_PlayQueue_Main_Yellow;
            }
            case 6: {
                return R.style.AppTheme_PlayQueue_Main_DBlue;
            }
            case 7: {
                return R.style.AppTheme_PlayQueue_Main_SBlue;
            }
            default: {
                return R.style.AppTheme_PlayQueue_Main_Dark;
            }
        }
    }

    /**
     * Reads the versionName of this package. If the package manager cannot find it, the error is
     * printed and "0.0.0" is shown instead.
     */
    private static String getAppVersion(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        }
        catch(PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return "0.0.0";
        }
    }

    /**
     * Must run after onCreate has assigned every view field and themeSettings, otherwise the view
     * calls fail.
     */
    private void setupViews() {
        this.showVersion();
        this.setClickListeners();
        // Dark themes get white icons, and all other themes get the slate grey "#778899".
        String iconColor = this.themeSettings.isCurrentThemeDark() ? "#ffffff" : "#778899";
        this.tintIcons(iconColor);
    }

    private void showVersion() {
        this.appVersionText.setText(getAppVersion(this));
    }

    /**
     * Takes a hex string in the form Color.parseColor accepts and parses it for each of the six
     * icons. A malformed string throws IllegalArgumentException.
     */
    private void tintIcons(String color) {
        this.infoIcon.setIconColor(Color.parseColor(color));
        this.devIcon.setIconColor(Color.parseColor(color));
        this.licensesIcon.setIconColor(Color.parseColor(color));
        this.bugReportIcon.setIconColor(Color.parseColor(color));
        this.communityIcon.setIconColor(Color.parseColor(color));
        this.rateIcon.setIconColor(Color.parseColor(color));
    }

    /**
     * All five rows share this activity as their listener, and onClick tells them apart by view
     * identity.
     */
    private void setClickListeners() {
        this.licensesLayout.setOnClickListener(this);
        this.developerLayout.setOnClickListener(this);
        this.reportBugsLayout.setOnClickListener(this);
        this.joinCommunityLayout.setOnClickListener(this);
        this.rateLayout.setOnClickListener(this);
    }

    private void openUrl(String url) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse(url));
        // NEW_TASK makes the viewer open in its own task rather than on top of this one.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        this.startActivity(intent);
    }

    /**
     * The market: scheme opens the store app search. Without such an app,
     * ActivityNotFoundException is thrown, and the same search is opened as a web page instead.
     */
    private void openDeveloperMarket() {
        try {
            this.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://search?q=pub:ExampleStudio")));
        }
        catch(ActivityNotFoundException e) {
            this.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/search?q=pub:ExampleStudio")));
        }
    }

    /**
     * Builds a send intent with one recipient, plus a subject and body from string resources, and
     * shows it in a chooser titled by contact_dev. Any exception is printed, so a failed tap does
     * nothing visible.
     */
    private void sendFeedbackEmail() {
        try {
            Intent intent = new Intent(Intent.ACTION_SEND);
            intent.setType("text/html");
            intent.putExtra(Intent.EXTRA_EMAIL, new String[]{"feedback@audio.example"});
            intent.putExtra(Intent.EXTRA_SUBJECT, this.getString(R.string.email_subject));
            intent.putExtra(Intent.EXTRA_TEXT, this.getString(R.string.email_body));
            this.startActivity(Intent.createChooser(intent, this.getString(R.string.contact_dev)));
        }
        catch(Exception e) {
            e.printStackTrace();
        }
    }

    private void showLicenses() {
        LicensesDialog.Builder builder = new LicensesDialog.Builder(this);
        builder.setNotices(R.raw.notices);
        builder.setTitle(R.string.licenses);
        // The CSS template in license_dialog_style has three placeholders, filled from the dialog
        // library's ThemeSingleton rather than themeSettings. When it is dark, the page gets
        // background 424242, text ffffff and license blocks 535353. Otherwise it gets ffffff,
        // 000000 and eeeeee.
        builder.setNoticesCssStyle(this.getString(R.string.license_dialog_style).replace("{bg-color}", ThemeSingleton.get().darkTheme ? "424242" : "ffffff").replace("{text-color}", ThemeSingleton.get().darkTheme ? "ffffff" : "000000").replace("{license-bg-color}", ThemeSingleton.get().darkTheme ? "535353" : "eeeeee"));
        // Lists the licenses dialog library's own notice along with those from R.raw.notices.
        builder.setIncludeOwnLicense(true);
        builder.build().show();
    }

    @Override
    protected void attachBaseContext(Context context) {
        // Wraps the base context with the language from AppController, so that every resource
        // string on this screen resolves in that locale.
        super.attachBaseContext(LocaleContextWrapper.wrap(context, AppController.getLanguage()));
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Replaces the default exit animation with a fade. onOptionsItemSelected also routes the
        // home button here to get the same effect.
        this.overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
    }

    @Override
    public void onClick(View view) {
        // Views that match none of the five stored rows are ignored.
        if(view == this.licensesLayout) {
            this.showLicenses();
        }
        else if(view == this.developerLayout) {
            this.openDeveloperMarket();
        }
        else if(view == this.reportBugsLayout) {
            this.sendFeedbackEmail();
        }
        else if(view == this.joinCommunityLayout) {
            this.openUrl(AboutActivity.communityUrl);
        }
        else if(view == this.rateLayout) {
            this.openUrl(AboutActivity.playStoreUrl);
        }
    }

    @Override
    protected void onCreate(Bundle bundle) {
        // The theme has to be set before super.onCreate and setContentView, so that the layout and
        // the attribute lookup below use it.
        this.setTheme(this.getThemeStyleRes(AppController.getAppTheme()));
        try {
            // The bar is colored only when the preference is on and the API level is at least 21,
            // where setNavigationBarColor exists. The color comes from the colorPrimaryDarkN
            // attribute of the theme just applied. Any exception is ignored and creation
            // continues.
            if(AppController.getNavbarBkg() && (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)) {
                TypedValue value = new TypedValue();
                this.getTheme().resolveAttribute(R.attr.colorPrimaryDarkN, value, true);
                int color = value.data;
                this.getWindow().setNavigationBarColor(color);
            }
        }
        catch(Exception e) {
        }

        super.onCreate(bundle);
        AboutActivity.instance = this;
        this.setContentView(R.layout.activity_about);
        // Follows setContentView and is paired with the onPostCreate and onDestroy calls.
        // Swipe-back is enabled with an edge fraction of 0.2 and a listener bound to this
        // activity.
        SwipeBackHelper.onCreate(this);
        com.jude.swipbackhelper.SwipeBackPage swipeBack = SwipeBackHelper.getCurrentPage(this);
        swipeBack.setSwipeBackEnable(true);
        swipeBack.setSwipeEdgePercent(0.2f);
        swipeBack.addListener(new AboutSwipeBackListener(this));
        Toolbar toolbar = (Toolbar)this.findViewById(R.id.toolbar_about);
        // If the layout has a toolbar, its menu is cleared, its title is hidden and the up arrow
        // is shown. Taps on the arrow go to AboutBackClickListener.
        if(toolbar != null) {
            toolbar.getMenu().clear();
            this.setSupportActionBar(toolbar);
            toolbar.setTitle(null);
            this.getSupportActionBar().setDisplayShowTitleEnabled(false);
            this.getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            toolbar.setNavigationOnClickListener(new AboutBackClickListener(this));
        }

        // Built from the application instance, not this activity.
        this.themeSettings = new AppPreferences(AppController.getInstance());
        this.appVersionText = (TextView)this.findViewById(R.id.app_version);
        this.developerLayout = (LinearLayout)this.findViewById(R.id.developer);
        this.licensesLayout = (LinearLayout)this.findViewById(R.id.licenses);
        this.reportBugsLayout = (LinearLayout)this.findViewById(R.id.report_bugs);
        this.joinCommunityLayout = (LinearLayout)this.findViewById(R.id.join_google_plus_community);
        this.rateLayout = (LinearLayout)this.findViewById(R.id.rate_on_google_play);
        this.infoIcon = (IconImageView)this.findViewById(R.id.icon_info);
        this.devIcon = (IconImageView)this.findViewById(R.id.icon_dev);
        this.licensesIcon = (IconImageView)this.findViewById(R.id.icon_licenses);
        this.bugReportIcon = (IconImageView)this.findViewById(R.id.icon_bug_report);
        this.communityIcon = (IconImageView)this.findViewById(R.id.icon_google_plus_community);
        this.rateIcon = (IconImageView)this.findViewById(R.id.icon_rate);
        // Called last because it needs both the views and themeSettings assigned above.
        this.setupViews();
    }

    @Override
    public void onDestroy() {
        // Releases the swipe-back page and clears the static reference before the framework tears
        // the activity down.
        SwipeBackHelper.onDestroy(this);
        AboutActivity.instance = null;
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if(item.getItemId() == android.R.id.home) {
            this.onBackPressed();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onPostCreate(Bundle bundle) {
        super.onPostCreate(bundle);
        SwipeBackHelper.onPostCreate(this);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Marks the app as foreground on every start of this screen.
        AppController.setInForeground(true);
    }
}
