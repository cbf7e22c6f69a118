// Stand-in for fishbun's image picker (com.sangcomz.fishbun.ui.album), which no registry here
// serves: a grid of the images in the media store; tapping one returns RESULT_OK with its file
// path added to the ImagePickerKeys.IMAGE_PATHS list it was given. The bar takes the
// ACTIONBAR_COLOR and STATUSBAR_COLOR extras. The tag editor picks album art with it.
package com.sangcomz.fishbun.ui.album;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sangcomz.fishbun.util.SquareImageView;

import java.util.ArrayList;

import picker.library.album.config.ImagePickerKeys;

public class AlbumActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        int barColor = getIntent().getIntExtra("ACTIONBAR_COLOR", 0xff333742);
        if (Build.VERSION.SDK_INT >= 21) {
            getWindow().setStatusBarColor(getIntent().getIntExtra("STATUSBAR_COLOR", barColor));
        }
        final ArrayList<String> paths = new ArrayList<>();
        try (Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.Media.DATA}, null, null, MediaStore.Images.Media.DATE_ADDED + " DESC")) {
            while (cursor != null && cursor.moveToNext()) {
                paths.add(cursor.getString(0));
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
        }
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        TextView bar = new TextView(this);
        bar.setBackgroundColor(barColor);
        bar.setTextColor(0xffffffff);
        bar.setTextSize(20);
        int padding = (int) (16 * getResources().getDisplayMetrics().density);
        bar.setPadding(padding, padding, padding, padding);
        bar.setText(paths.isEmpty() ? "No image" : "Pick an image");
        layout.addView(bar);
        GridView grid = new GridView(this);
        grid.setNumColumns(3);
        final int thumbSize = getResources().getDisplayMetrics().widthPixels / 3;
        grid.setAdapter(new ArrayAdapter<String>(this, 0, paths) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                ImageView thumb = convertView != null ? (ImageView) convertView : new SquareImageView(getContext(), null);
                thumb.setScaleType(ImageView.ScaleType.CENTER_CROP);
                BitmapFactory.Options bounds = new BitmapFactory.Options();
                bounds.inJustDecodeBounds = true;
                BitmapFactory.decodeFile(getItem(position), bounds);
                BitmapFactory.Options options = new BitmapFactory.Options();
                options.inSampleSize = Math.max(1, Math.min(bounds.outWidth, bounds.outHeight) / Math.max(1, thumbSize));
                thumb.setImageBitmap(BitmapFactory.decodeFile(getItem(position), options));
                return thumb;
            }
        });
        grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                ArrayList<String> picked = getIntent().getStringArrayListExtra(ImagePickerKeys.IMAGE_PATHS);
                if (picked == null) {
                    picked = new ArrayList<>();
                }
                picked.add(paths.get(position));
                setResult(RESULT_OK, new Intent().putStringArrayListExtra(ImagePickerKeys.IMAGE_PATHS, picked));
                finish();
            }
        });
        layout.addView(grid, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        setContentView(layout);
    }
}
