// Stand-in for the SeekBarCompat widget (app.minimize.com.seek_bar_compat), which no registry
// here serves: the support library's seek bar under the name the drawer header's layout uses.
package app.minimize.com.seek_bar_compat;

import android.content.Context;
import android.support.v7.widget.AppCompatSeekBar;
import android.util.AttributeSet;

public class SeekBarCompat extends AppCompatSeekBar {

    public SeekBarCompat(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
