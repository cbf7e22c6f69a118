/*
 * Runnable that, when run, stops the equalizer bar animation on the play-queue row held at
 * construction.
 */
package app.ui.adapter;

class ClipSecondaryActionTask implements Runnable {
    final PlayQueueAdapter owner;
    final PlayQueueAdapter.ClipViewHolder holder;

    ClipSecondaryActionTask(PlayQueueAdapter owner, PlayQueueAdapter.ClipViewHolder holder) {
        this.owner = owner;
        this.holder = holder;
    }

    @Override
    public void run() {
        holder.equalizer.stopBars();
    }
}
