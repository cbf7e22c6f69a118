package app.ui.adapter;

import android.support.v4.view.ViewCompat;
import android.view.View;

public abstract class TouchUtils {

    public static boolean isTouchInside(View v, int x, int y)
    {
        // Include the view's translation
        int translationX = (int) ( (ViewCompat.getTranslationX(v)) + 0.5f );
        int translationY = (int) ( (ViewCompat.getTranslationY(v))+ 0.5f );

        int leftX = v.getLeft() + translationX;
        int rightX = v.getRight() + translationX;
        int topY =  v.getTop()+ translationY;
        int bottomY = v.getBottom() + translationY;

        // Check if x and y are within bounds of the view
        return x >= leftX && x <= rightX && y >= topY && y <= bottomY;
    }
}
