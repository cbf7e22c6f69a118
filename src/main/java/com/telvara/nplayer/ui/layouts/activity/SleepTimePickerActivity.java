/*
 * Lets the user set a sleep timer whose alarm time is kept by the player service. onCreate applies
 * the theme, makes the window transparent and edge-to-edge, and restores the picker's time when
 * saving is on. It also hands this activity to listener objects for the buttons, checkbox and
 * picker. The service is bound in onStart and unbound in onStop through
 * SleepTimeServiceConnection. startCountDown reads the service's alarm time to drive a one-second
 * countdown. The screen ends with RESULT_OK and a message, or with RESULT_CANCELED on back.
 */
package com.telvara.nplayer.ui.layouts.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.AppCompatCheckBox;
import android.util.TypedValue;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.player.AppPreferences;

import com.telvara.nplayer.R;
import com.telvara.nplayer.app.AppController;
import com.telvara.nplayer.app.LocaleContextWrapper;
import com.telvara.nplayer.service.PlayerService;

import net.steamcrafted.lineartimepicker.dialog.LinearTimePickerDialog;
import net.steamcrafted.materialiconlib.MaterialIconView;

import picker.ugurtekbas.com.Picker.Picker;

public class SleepTimePickerActivity extends AppCompatActivity {

    /**
     * Set in onCreate and cleared in onDestroy, so it points at the live screen or is null.
     */
    public static SleepTimePickerActivity instance = null;

    AppPreferences prefs;
    PlayerService service;
    Picker timePicker;
    RelativeLayout holderCountDown, holderPicker;
    TextView tvTimeLeft;
    boolean serviceBound = false;
    /**
     * True when bindService accepted the request, so onStop unbinds even if onServiceConnected has
     * not yet run.
     */
    private boolean bindRequested = false;
    private AppController appController;
    // Defines callbacks for service binding, passed to bindService()
    private ServiceConnection serviceConnection = new SleepTimeServiceConnection(this);
    /**
     * Null until startCountDown first runs, and replaced with a new timer on each start.
     */
    private CountDownTimer countDownTimer = null;
    Button cancelButton;
    TextView tvExceptionTimeLeft;
    String returnMessage;

    /**
     * Builds and shows a linear time picker dialog that starts from the clock picker's current
     * hour and minute, with white backgrounds and text in the theme's colorNavIconTintN.
     */
    final void showTimerDialog(){
        TypedValue typedValue = new TypedValue();
        // With resolveRefs true, data holds the resolved color value rather than a reference.
        SleepTimePickerActivity.this.getTheme().resolveAttribute(R.attr.colorNavIconTintN, typedValue, true);

        final int color = typedValue.data;

        AlertDialog dialog = null;

        // The flag is set inside this branch, so only the first dialog shown gets the tutorial and
        // SleepTimePickerCallback; later ones use SleepTimeDialogCallback.
        if(!prefs.firstTymLinearTimerShow()) {

            LinearTimePickerDialog.Builder builder = (LinearTimePickerDialog.Builder) LinearTimePickerDialog.Builder.with(this)
                    .setShowTutorial(true)
                    .setPickerBackgroundColor(Color.WHITE)
                    .setDialogBackgroundColor(Color.WHITE)
                    .setTextColor(color)
                    .setHour(timePicker.getCurrentHour())
                    .setMinute(timePicker.getCurrentMin());
            builder.setButtonCallback(new SleepTimePickerCallback(this));
            dialog = builder.build();

            prefs.firstTymLinearTimerShow(true);

        } else {

            LinearTimePickerDialog.Builder builder = (LinearTimePickerDialog.Builder) LinearTimePickerDialog.Builder.with(SleepTimePickerActivity.this)
                    .setPickerBackgroundColor(Color.WHITE)
                    .setDialogBackgroundColor(Color.WHITE)
                    .setTextColor(color)
                    .setHour(timePicker.getCurrentHour())
                    .setMinute(timePicker.getCurrentMin());
            builder.setButtonCallback(new SleepTimeDialogCallback(this));
            dialog = builder.build();

        }

        // Both branches assign dialog, so it is not null here.
        dialog.show();

    }

    public PlayerService getService() {
        return service;
    }

    /**
     * Maps the stored theme codes "0" to "7" to sleep timer styles; any other code keeps the dark
     * style, the same as "0".
     */
    private int resolveTheme(String theme) {
        int themeRes = R.style.AppTheme_SleepTimer_Main_Dark;

        switch (theme) {
            case "0":
                themeRes = R.style.AppTheme_SleepTimer_Main_Dark;
                break;

            case "1":
                themeRes = R.style.AppTheme_SleepTimer_Main_Light;
                break;

            case "2":
                themeRes = R.style.AppTheme_SleepTimer_Main_Grey;
                break;

            case "3":
                themeRes = R.style.AppTheme_SleepTimer_Main_Orange;
                break;

            case "4":
                themeRes = R.style.AppTheme_SleepTimer_Main_Pink;
                break;

            case "5":
                themeRes = R.style.AppTheme_SleepTimer_Main_Yellow;
                break;

            case "6":
                themeRes = R.style.AppTheme_SleepTimer_Main_DBlue;
                break;

            case "7":
                themeRes = R.style.AppTheme_SleepTimer_Main_SBlue;
                break;

        }

        return themeRes;
    }


    @Override
    protected void attachBaseContext(Context base) {
        // Wraps the base context in the app's chosen language so this screen's resources resolve
        // in that locale.
        super.attachBaseContext(LocaleContextWrapper.wrap(base, AppController.getLanguage()));
    }


    /**
     * Does nothing when no timer has been created; the field keeps the cancelled timer.
     */
    void cancelCountDown() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }

    public void startCountDown() {
        // diff is the milliseconds left until the service's alarm; e.g. an alarm 90 s away gives
        // 90000, counted down in 1000 ms steps. getService() must be non-null by now.
        long diff = getService().getmAlarmSetTime() - System.currentTimeMillis();
        // Any running timer is cancelled first, so the old and new timers don't both tick.
        cancelCountDown();
        countDownTimer = new SleepCountdownTimer(SleepTimePickerActivity.this, diff, 1000);
        countDownTimer.start();
    }

    public void returnResult(){
        // Finishes with RESULT_OK, carrying returnMessage as "return_msg", with a fade in place of
        // the default exit animation.
        Intent data = new Intent();
        data.putExtra("return_msg", returnMessage);
        setResult(RESULT_OK, data);
        finish();
        overridePendingTransition( R.anim.fade_in, R.anim.fade_out );
    }

    @Override
    public void onBackPressed() {
        // Back always reports RESULT_CANCELED and fades out the same way.
        setResult(RESULT_CANCELED);
        finish();
        overridePendingTransition( R.anim.fade_in, R.anim.fade_out );
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The theme is set before super.onCreate and setContentView so the layout inflates with
        // it.
        setTheme(resolveTheme(AppController.getAppTheme()));
        try {
            // The navigation bar is made transparent only when that app setting is on and the API
            // level is Lollipop or above; failures are ignored.
            if (AppController.getNavbarBkg()) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    getWindow().setNavigationBarColor(ContextCompat.getColor(this, android.R.color.transparent));
                }
            }
        } catch (Exception ignored) {
        }

        super.onCreate(savedInstanceState);
        instance = this;

        // A transparent window plus the fullscreen and stable layout flags let content draw behind
        // the status bar, which is also made transparent on Lollipop and above.
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        getWindow().getDecorView().setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().setStatusBarColor(Color.TRANSPARENT);
        }

        setContentView(R.layout.activity_sleep_time_picker);

        prefs = new AppPreferences(AppController.getInstance());
        appController = (AppController) getApplicationContext();
        holderPicker = (RelativeLayout) findViewById(R.id.holderPicker);
        holderCountDown = (RelativeLayout) findViewById(R.id.holderCountDown);

        tvTimeLeft = (TextView) findViewById(R.id.tvCountDownTimer);
        tvExceptionTimeLeft = (TextView) findViewById(R.id.excepCountDownTimer);
        tvExceptionTimeLeft.setVisibility(View.GONE);
        AppCompatCheckBox playLastSongCheckbox = (AppCompatCheckBox) findViewById(R.id.chkBoxPlayLastTrack);
        // The checkbox gets its saved state before the listener is attached, so restoring that
        // state triggers no callback.
        playLastSongCheckbox.setChecked(prefs.playLastTrackToLast());
        playLastSongCheckbox.setOnCheckedChangeListener(new SleepTimeCheckedListener(this));

        timePicker = (Picker) findViewById(R.id.sleepTimePicker);

        // The clock colour follows the theme: light on dark themes, dark on light ones.
        if (prefs.isCurrentThemeDark()) {
            timePicker.setClockColor(Color.parseColor("#f1f5f7"));
        } else timePicker.setClockColor(Color.parseColor("#333742"));

        // With saving off the picker starts at 0:00; otherwise it starts at the last saved hour
        // and minute.
        if (!AppController.getSleepTimerTimeSave()) {
            timePicker.setTime(0, 0);
        } else timePicker.setTime(prefs.lastSelectedTimerHour(), prefs.lastSelectedTimerMinute());


        timePicker.setTimeChangedListener(new SleepTimeDateListener(this));

        MaterialIconView ticon = (MaterialIconView) findViewById(R.id.editTime);
        ticon.setOnClickListener(new SleepTimeResetClickListener(this));

        Button cancel = (Button) findViewById(R.id.btnCancel);
        cancel.setOnClickListener(new SleepTimeToolbarBackListener(this));

        Button set = (Button) findViewById(R.id.btnSet);
        set.setOnClickListener(new SleepTimeSetClickListener(this));

        Button cancelCountDownButton = (Button) findViewById(R.id.btnCancelCountDown);
        cancelCountDownButton.setOnClickListener(new SleepTimeBackButtonListener(this));

        cancelButton = (Button) findViewById(R.id.btnStopAparm);
        cancelButton.setOnClickListener(new SleepTimeCancelClickListener(this));

    }

    @Override
    protected void onDestroy() {
        // The timer is cancelled before instance is cleared, so no tick runs for a destroyed
        // screen.
        cancelCountDown();
        instance = null;
        super.onDestroy();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // BIND_AUTO_CREATE creates the service if needed; bindRequested records whether the
        // request was accepted.
        Intent connIntent = new Intent(AppController.appContext, PlayerService.class);
        bindRequested = this.bindService(connIntent, serviceConnection,
                Context.BIND_AUTO_CREATE);
    }

    @Override
    protected void onStop() {
        super.onStop();
        // disconnect from service
        if (serviceBound || bindRequested) {
            this.unbindService(serviceConnection);
            serviceBound = false;
            bindRequested = false;
        }
    }

}
