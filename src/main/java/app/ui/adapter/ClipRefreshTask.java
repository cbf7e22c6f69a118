package app.ui.adapter;

/**
 * Rebinds every row of the owning adapter when run, so each row's listeners get its new position.
 */
class ClipRefreshTask implements Runnable {
    final PlayQueueAdapter owner;

    ClipRefreshTask(PlayQueueAdapter owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.notifyDataSetChanged();
    }
}
