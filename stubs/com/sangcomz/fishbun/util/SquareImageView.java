// Stand-in for fishbun's square image view (com.sangcomz.fishbun.util), which no registry here
// serves: an ImageView as tall as it is wide. The tag editor shows the album art in one and the
// image picker its thumbnails.
package com.sangcomz.fishbun.util;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class SquareImageView extends ImageView {

    public SquareImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, widthMeasureSpec);
    }
}
