/*
 * Runnable that, when run, starts the equalizer bar animation on the play-queue row held at
 * construction.
 */
package app.ui.adapter;

class ClipPrimaryActionTask implements Runnable {
    final PlayQueueAdapter owner;
    final PlayQueueAdapter.ClipViewHolder holder;

    ClipPrimaryActionTask(PlayQueueAdapter owner, PlayQueueAdapter.ClipViewHolder holder) {
        this.owner = owner;
        this.holder = holder;
    }

    @Override
    public void run() {
        holder.equalizer.startBars();
    }
}
