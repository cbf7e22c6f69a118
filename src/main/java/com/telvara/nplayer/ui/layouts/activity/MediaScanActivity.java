/*
 * Starts the media scanner service and finishes at once in onCreate, so this activity never sets a
 * layout or stays on screen.
 */
package com.telvara.nplayer.ui.layouts.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.telvara.nplayer.mediascanner.MediaScannerService;

public class MediaScanActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        startService(new Intent(MediaScanActivity.this, MediaScannerService.class));
        finish();
    }
}
