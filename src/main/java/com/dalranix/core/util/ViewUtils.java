/*
 * Converts dip to pixels with the display metrics, and sets a view's visibility.
 */
package com.dalranix.core.util;

import android.content.res.Resources;
import android.util.TypedValue;
import android.view.View;

public class ViewUtils {

    public static int getDipPx(Resources resources, float dip) {
        // The cast truncates: 10 dip at density 1.5 gives 15, while 1 dip at density 0.75 gives 0.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dip, resources.getDisplayMetrics());
    }

    public static void setVisibility(View view, int visibility) {
        view.setVisibility(visibility);
    }
}
