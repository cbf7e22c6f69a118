package com.telvara.nplayer.ui.widget;

import android.view.View;

import java.util.Random;

/**
 * Runs on its own thread in power-save mode: while the view is animating, it gives every bar a
 * random height a few times a second on the UI thread, with no animators.
 */
class BatterySafeStarter implements Runnable {
    final EqualizerView view;
    private final Random random = new Random();

    BatterySafeStarter(EqualizerView view) {
        this.view = view;
    }

    @Override
    public void run() {
        while (view.animating) {
            view.post(() -> {
                for (View bar : view.bars) {
                    bar.setScaleY(random.nextFloat());
                }
            });
            try {
                Thread.sleep(view.animationDuration / 10);
            } catch (InterruptedException e) {
                return;
            }
        }
    }
}
