// Stand-in for the ucrop library's crop screen (com.yalantis.ucrop), which no registry here
// serves: shows the source image cut to the asked aspect ratio around its centre and scaled down
// to the maximum result size; "OK" writes it to the output Uri and returns RESULT_OK, back
// cancels.
package com.yalantis.ucrop;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.io.FileOutputStream;
import java.io.OutputStream;

/**
 * Crops without any user input: it cuts the centred region of the asked aspect ratio at once and
 * the user can only confirm or leave, unlike the ucrop library's screen, where the user moves,
 * zooms and rotates the image under the crop frame before saving.
 */
public class UCropActivity extends Activity {

    private Bitmap cropped;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        int toolbarColor = getIntent().getIntExtra("toolbarColor", 0xff333742);
        if (Build.VERSION.SDK_INT >= 21) {
            getWindow().setStatusBarColor(getIntent().getIntExtra("statusBarColor", toolbarColor));
        }
        cropped = crop(BitmapFactory.decodeFile(((Uri) getIntent().getParcelableExtra("source")).getPath()));
        // When the source cannot be decoded, and also when saving fails, the screen finishes
        // without setting a result, so the caller gets RESULT_CANCELED; the ucrop library instead
        // reports such failures with UCrop.RESULT_ERROR and the error in the result.
        if (cropped == null) {
            finish();
            return;
        }
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        LinearLayout toolbar = new LinearLayout(this);
        toolbar.setBackgroundColor(toolbarColor);
        toolbar.setGravity(Gravity.CENTER_VERTICAL);
        TextView title = new TextView(this);
        title.setText("Crop");
        title.setTextColor(0xffffffff);
        title.setTextSize(20);
        int padding = (int) (16 * getResources().getDisplayMetrics().density);
        title.setPadding(padding, padding, padding, padding);
        toolbar.addView(title, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        Button done = new Button(this);
        done.setText(android.R.string.ok);
        done.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                saveAndReturn();
            }
        });
        toolbar.addView(done);
        layout.addView(toolbar);
        ImageView preview = new ImageView(this);
        preview.setImageBitmap(cropped);
        layout.addView(preview, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        setContentView(layout);
    }

    /** Cuts the largest centred part of the asked aspect ratio, then scales it into the maximum size. */
    private Bitmap crop(Bitmap source) {
        if (source == null) {
            return null;
        }
        float aspectX = getIntent().getFloatExtra("aspectX", 0), aspectY = getIntent().getFloatExtra("aspectY", 0);
        int width = source.getWidth(), height = source.getHeight();
        if (aspectX > 0 && aspectY > 0) {
            if (width * aspectY > height * aspectX) {
                width = Math.round(height * aspectX / aspectY);
            } else {
                height = Math.round(width * aspectY / aspectX);
            }
        }
        Bitmap result = Bitmap.createBitmap(source, (source.getWidth() - width) / 2, (source.getHeight() - height) / 2, width, height);
        float scale = Math.min(1f, Math.min((float) getIntent().getIntExtra("maxWidth", width) / width,
                (float) getIntent().getIntExtra("maxHeight", height) / height));
        if (scale < 1f) {
            result = Bitmap.createScaledBitmap(result, Math.max(1, Math.round(width * scale)), Math.max(1, Math.round(height * scale)), true);
        }
        return result;
    }

    private void saveAndReturn() {
        Uri output = getIntent().getParcelableExtra(UCrop.EXTRA_OUTPUT_URI);
        String format = getIntent().getStringExtra("format");
        try (OutputStream out = new FileOutputStream(output.getPath())) {
            cropped.compress(format == null ? Bitmap.CompressFormat.JPEG : Bitmap.CompressFormat.valueOf(format),
                    getIntent().getIntExtra("quality", 90), out);
        } catch (Exception e) {
            e.printStackTrace();
            finish();
            return;
        }
        setResult(RESULT_OK, new Intent().putExtra(UCrop.EXTRA_OUTPUT_URI, output));
        finish();
    }
}
