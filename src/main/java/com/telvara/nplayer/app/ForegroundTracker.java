package com.telvara.nplayer.app;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

/**
 * Keeps AppController's foreground flag: true while one of the app's screens is resumed, false
 * from its pause. A screen's pause comes before the next screen resumes, and its stop and destroy
 * come after, so going back to a screen leaves the flag true and leaving the app clears it.
 */
class ForegroundTracker implements Application.ActivityLifecycleCallbacks {

    @Override
    public void onActivityResumed(Activity activity) {
        AppController.setInForeground(true);
    }

    @Override
    public void onActivityPaused(Activity activity) {
        AppController.setInForeground(false);
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}
