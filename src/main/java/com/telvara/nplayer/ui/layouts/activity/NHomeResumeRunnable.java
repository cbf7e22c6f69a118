package com.telvara.nplayer.ui.layouts.activity;

class NHomeResumeRunnable implements Runnable {
    final NHomeActivity activity;

    NHomeResumeRunnable(NHomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // e() is called only when f() returns false.
        if (!activity.slidingLayout.f()) {
            activity.slidingLayout.e();
        }
    }
}
