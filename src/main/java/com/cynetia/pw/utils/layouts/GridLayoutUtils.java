package com.cynetia.pw.utils.layouts;

import android.content.Context;
import android.util.DisplayMetrics;

/**
 * Column count and spacing of the channel grids, from the screen's current width.
 */
public class GridLayoutUtils {

    private static final int CELL_WIDTH_DP = 120;

    public static int getSpanCount(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        int widthDp = (int) (metrics.widthPixels / metrics.density);
        return Math.max(2, widthDp / CELL_WIDTH_DP);
    }

    /**
     * The width left over by spanCount cells, shared between the gaps, in pixels.
     */
    public static int getSpacing(int spanCount, Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        int cellsPx = (int) (spanCount * CELL_WIDTH_DP * metrics.density);
        return Math.max(0, (metrics.widthPixels - cellsPx) / (spanCount + 1));
    }
}
