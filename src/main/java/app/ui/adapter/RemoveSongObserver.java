/*
 * Receives the result of removing a song from the stored playlist, on the main thread because of
 * the observeOn set where it subscribes. On success it turns shuffle on, flags playlists for
 * refresh and refreshes the activity's visibility; a failure is only logged.
 */
package app.ui.adapter;

import io.reactivex.SingleObserver;
import io.reactivex.disposables.Disposable;

class RemoveSongObserver
  implements SingleObserver<Boolean>
  {
  final PlaylistMenuItemClickListener menuItemClickListener;

  RemoveSongObserver(final PlaylistMenuItemClickListener menuItemClickListener)
    {
    this.menuItemClickListener = menuItemClickListener;
    }

  public void onError(final Throwable throwable)
    {
    throwable.printStackTrace();
    }

  public void onSubscribe(Disposable disposable)
    {
    }

  public void onSuccess(final Boolean result)
    {
    menuItemClickListener.menuClickListener.adapter.activity.setShuffleActive(true);
    menuItemClickListener.menuClickListener.adapter.themeHelper.playListSystemShouldRefresh(true);
    menuItemClickListener.menuClickListener.adapter.activity.refreshVisibility();
    }
  }
