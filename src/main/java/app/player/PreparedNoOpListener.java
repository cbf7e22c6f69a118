package app.player;

import b.h.a.a.a_2;

/**
 * Its callback body is empty, so registering it adds no action when preparation completes.
 */
class PreparedNoOpListener implements a_2.OnPreparedListener {

    final PlayQueueManager manager;

    PreparedNoOpListener(PlayQueueManager manager) {
        this.manager = manager;
    }

    @Override
    public void a(a_2 mp) {

    }
}
