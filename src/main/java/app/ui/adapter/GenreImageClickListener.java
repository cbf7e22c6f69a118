/*
 * Click handler for a genre row's menu button that does nothing; setting it still makes the button
 * clickable.
 */
package app.ui.adapter;

import android.view.View;

class GenreImageClickListener implements View.OnClickListener
  {
  final GenresAdapter adapter;
  GenreImageClickListener(final GenresAdapter adapter)
    {
    this.adapter = adapter;
    }

  @Override
  public void onClick(
                      View v)
    {
    // No action on click
    }
  }
