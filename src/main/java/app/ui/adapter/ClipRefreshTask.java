package app.ui.adapter;

/**
 * Calls refreshClips on the owning adapter when run.
 */
class ClipRefreshTask implements Runnable {
    final PlayQueueAdapter owner;

    ClipRefreshTask(PlayQueueAdapter owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.refreshClips();
    }
}
