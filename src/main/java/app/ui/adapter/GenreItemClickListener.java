/*
 * Launches GenreslistActivity with the tapped genre's id and name, looked up in the adapter's list
 * at click time.
 */
package app.ui.adapter;

import android.content.Intent;
import android.view.View;

import com.telvara.nplayer.R;
import com.telvara.nplayer.ui.layouts.activity.GenreslistActivity;

class GenreItemClickListener implements View.OnClickListener
  {
  final GenresAdapter adapter;
  /**
   * Position captured when the row was bound, not re-read from the holder on click.
   */
  final int position;


  GenreItemClickListener(final GenresAdapter adapter, final int position)
    {
    this.adapter = adapter;
    this.position = position;
    }

  @Override
  public void onClick(
                      View v)
    {
    Intent childIntent = new Intent(
                                       adapter.context,
    GenreslistActivity.class);

    childIntent.putExtra(
                            "id",
                            adapter.genres.get(position)
      .getId());

    childIntent.putExtra(
                            "name",
                            adapter.genres.get(position)
      .getName());

    // Started from the fragment's activity, so the result for request code 1010 reaches that
    // activity's onActivityResult; the fade transition follows the start call so it applies to
    // this launch.
    adapter.fragment.getActivity()
      .startActivityForResult(
                              childIntent,
                              1010);

    adapter.fragment.getActivity()
      .overridePendingTransition(
                                 R.anim.fade_in,
                                 R.anim.fade_out);
    }
  }
