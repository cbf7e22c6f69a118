/*
 * Delayed task that redraws the two rows involved in a queue move, so each binds again with the
 * position it now holds.
 */
package app.ui.adapter;

class SwapPositionsRunnable implements Runnable {
    final PlayQueueAdapter adapter;
    final Integer first;
    final Integer second;
    
    SwapPositionsRunnable (PlayQueueAdapter adapter, Integer first, Integer second) {
        this.adapter = adapter;
        this.first = first;
        this.second = second;
    }
    
    @Override
    public void run () {
        adapter.notifyItemChanged(first);
        adapter.notifyItemChanged(second);
    }
}
