/*
 * Stand-in for com.cleveroad.audiowidget.AudioWidget, the floating player overlay library, which
 * no registry here serves. A small bar drawn over other apps through WindowManager: the album
 * cover, playlist, previous, play/pause and next buttons, and a progress bar. The buttons and a tap
 * on the cover call the controls listener; dragging the cover moves the bar and tells the state
 * listener where it now is. Only the members the app calls.
 */
package com.cleveroad.audiowidget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

public class AudioWidget {

    public enum State {
        COLLAPSED, EXPANDED, REMOVED
    }

    public interface OnControlsClickListener {
        boolean onPlaylistClicked();

        void onPlaylistLongClicked();

        void onPreviousClicked();

        void onPreviousLongClicked();

        boolean onPlayPauseClicked();

        void onPlayPauseLongClicked();

        void onNextClicked();

        void onNextLongClicked();

        void onAlbumClicked();

        void onAlbumLongClicked();
    }

    public interface OnWidgetStateChangedListener {
        void onWidgetStateChanged(State state);

        void onWidgetPositionChanged(int cx, int cy);
    }

    public static class Builder {
        private final Context context;

        /** animSpeed is the expand speed; show(x, y, animSpeed) is given it again. */
        public Builder(Context context, float animSpeed) {
            this.context = context;
        }

        public AudioWidget build() {
            return new AudioWidget(context);
        }
    }

    /** Sets what the bar shows and who hears its controls. The service calls it from several
     * threads, so the views change on the main thread. */
    public class Controller {
        public void start() {
            main.post(() -> playPause.setText("Pause"));
        }

        public void pause() {
            main.post(() -> playPause.setText("Play"));
        }

        public void duration(int duration) {
            main.post(() -> progress.setMax(duration));
        }

        public void position(int position) {
            main.post(() -> progress.setProgress(position));
        }

        public void albumCoverBitmap(Bitmap bitmap) {
            main.post(() -> cover.setImageBitmap(bitmap));
        }

        public void onControlsClickListener(OnControlsClickListener listener) {
            controlsListener = listener;
        }

        public void onWidgetStateChangedListener(OnWidgetStateChangedListener listener) {
            stateListener = listener;
        }
    }

    private final WindowManager windowManager;
    private final WindowManager.LayoutParams params;
    private final LinearLayout root;
    private final ImageView cover;
    private final Button playPause;
    private final ProgressBar progress;
    private final Controller controller = new Controller();
    private final Handler main = new Handler(Looper.getMainLooper());
    private OnControlsClickListener controlsListener;
    private OnWidgetStateChangedListener stateListener;
    private boolean shown;

    @SuppressLint("ClickableViewAccessibility")
    private AudioWidget(Context context) {
        windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        params = new WindowManager.LayoutParams(WindowManager.LayoutParams.WRAP_CONTENT,
                WindowManager.LayoutParams.WRAP_CONTENT,
                Build.VERSION.SDK_INT >= 26 ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
                        : WindowManager.LayoutParams.TYPE_PHONE,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, PixelFormat.TRANSLUCENT);
        params.gravity = Gravity.TOP | Gravity.START;
        root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.DKGRAY);
        LinearLayout row = new LinearLayout(context);
        root.addView(row);
        cover = new ImageView(context);
        int coverSize = Math.round(48 * context.getResources().getDisplayMetrics().density);
        row.addView(cover, coverSize, coverSize);
        cover.setOnTouchListener(new CoverDragListener(ViewConfiguration.get(context).getScaledTouchSlop()));
        // The boolean that onPlaylistClicked and onPlayPauseClicked return is dropped here,
        // because this bar never collapses and never changes its own button on a click. In the
        // library, false from the playlist click collapses the widget, and true from the
        // play/pause click lets the widget change its playback look.
        addButton(row, "List", () -> controlsListener.onPlaylistClicked(), () -> controlsListener.onPlaylistLongClicked());
        addButton(row, "Prev", () -> controlsListener.onPreviousClicked(), () -> controlsListener.onPreviousLongClicked());
        playPause = addButton(row, "Play", () -> controlsListener.onPlayPauseClicked(),
                () -> controlsListener.onPlayPauseLongClicked());
        addButton(row, "Next", () -> controlsListener.onNextClicked(), () -> controlsListener.onNextLongClicked());
        progress = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
        root.addView(progress, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
    }

    private Button addButton(LinearLayout row, String text, Runnable click, Runnable longClick) {
        Button button = new Button(row.getContext());
        button.setText(text);
        button.setOnClickListener(v -> {
            if (controlsListener != null) {
                click.run();
            }
        });
        button.setOnLongClickListener(v -> {
            if (controlsListener != null) {
                longClick.run();
            }
            return controlsListener != null;
        });
        row.addView(button);
        return button;
    }

    public Controller controller() {
        return controller;
    }

    public boolean isShown() {
        return shown;
    }

    /** Shows the bar with its top left corner at x, y, fading in faster the higher animSpeed. */
    public void show(int x, int y, float animSpeed) {
        if (shown) {
            return;
        }
        params.x = x;
        params.y = y;
        shown = true;
        main.post(() -> {
            windowManager.addView(root, params);
            root.setAlpha(0f);
            root.animate().alpha(1f).setDuration(animSpeed > 0 ? (long) (6000 / animSpeed) : 0);
        });
        if (stateListener != null) {
            stateListener.onWidgetStateChanged(State.EXPANDED);
        }
    }

    public void hide() {
        if (!shown) {
            return;
        }
        shown = false;
        main.post(() -> windowManager.removeView(root));
        if (stateListener != null) {
            stateListener.onWidgetStateChanged(State.REMOVED);
        }
    }

    /** A tap on the cover is an album click; a drag moves the bar. */
    private class CoverDragListener implements View.OnTouchListener {
        private final int touchSlop;
        private float downX;
        private float downY;
        private int startX;
        private int startY;
        private boolean dragged;

        CoverDragListener(int touchSlop) {
            this.touchSlop = touchSlop;
        }

        @Override
        public boolean onTouch(View view, MotionEvent event) {
            int dx = Math.round(event.getRawX() - downX);
            int dy = Math.round(event.getRawY() - downY);
            switch (event.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    downX = event.getRawX();
                    downY = event.getRawY();
                    startX = params.x;
                    startY = params.y;
                    dragged = false;
                    return true;
                case MotionEvent.ACTION_MOVE:
                    dragged |= Math.abs(dx) > touchSlop || Math.abs(dy) > touchSlop;
                    if (dragged) {
                        params.x = startX + dx;
                        params.y = startY + dy;
                        windowManager.updateViewLayout(root, params);
                    }
                    return true;
                // Letting go of the cover here only moves the bar. The library's widget is
                // removed, and reports REMOVED, when it is dragged onto its remove area.
                case MotionEvent.ACTION_UP:
                    if (dragged && stateListener != null) {
                        stateListener.onWidgetPositionChanged(params.x, params.y);
                    } else if (!dragged && controlsListener != null) {
                        controlsListener.onAlbumClicked();
                    }
                    return true;
                default:
                    return false;
            }
        }
    }
}
