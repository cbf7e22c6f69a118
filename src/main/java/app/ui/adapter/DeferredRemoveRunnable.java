/*
 * When run, removes an item by passing the listener's current holder and position to its adapter's
 * removeItem.
 */
package app.ui.adapter;

class DeferredRemoveRunnable implements Runnable
  {
  final ScrollToPositionListener listener;

  DeferredRemoveRunnable(final ScrollToPositionListener listener)
    {
    this.listener = listener;
    }

  public void run()
    {
    listener.adapter.removeItem(listener.holder, listener.position);
    }
  }
