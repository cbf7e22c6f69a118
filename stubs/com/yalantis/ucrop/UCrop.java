// Stand-in for the ucrop library (com.yalantis.ucrop), which no registry here serves: starts
// UCropActivity for REQUEST_CROP, which crops the source image to the asked aspect ratio, scales
// it down to the maximum result size and writes it to the destination Uri that getOutput returns.
// The tag editor crops picked album art with it.
package com.yalantis.ucrop;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;

public class UCrop {

    public static final int REQUEST_CROP = 69;

    static final String EXTRA_OUTPUT_URI = "com.yalantis.ucrop.OutputUri";

    private final Intent intent = new Intent();

    private UCrop(Uri source, Uri destination) {
        intent.putExtra("source", source);
        intent.putExtra(EXTRA_OUTPUT_URI, destination);
    }

    public static UCrop of(Uri source, Uri destination) {
        return new UCrop(source, destination);
    }

    public UCrop withAspectRatio(float x, float y) {
        intent.putExtra("aspectX", x);
        intent.putExtra("aspectY", y);
        return this;
    }

    public UCrop withMaxResultSize(int width, int height) {
        intent.putExtra("maxWidth", width);
        intent.putExtra("maxHeight", height);
        return this;
    }

    public UCrop withOptions(Options options) {
        intent.putExtras(options.extras);
        return this;
    }

    public void start(Activity activity) {
        intent.setClass(activity, UCropActivity.class);
        activity.startActivityForResult(intent, REQUEST_CROP);
    }

    public static Uri getOutput(Intent result) {
        return result == null ? null : (Uri) result.getParcelableExtra(EXTRA_OUTPUT_URI);
    }

    public static class Options {
        final Intent extras = new Intent();

        public void setCompressionFormat(Bitmap.CompressFormat format) {
            extras.putExtra("format", format.name());
        }

        public void setCompressionQuality(int quality) {
            extras.putExtra("quality", quality);
        }

        public void setToolbarColor(int color) {
            extras.putExtra("toolbarColor", color);
        }

        public void setStatusBarColor(int color) {
            extras.putExtra("statusBarColor", color);
        }
    }
}
