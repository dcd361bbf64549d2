package com.pritetia.minicompass.util;

import android.content.res.Resources;

public class DimensionUtils {

    /**
     * Uses the display's density from the system resources, so it needs no Context and can run in
     * static initialisers.
     */
    public static float dpToPx(float dp) {
        // The result is not rounded: 10 dp at density 3.0 gives 30 px.
        return dp * Resources.getSystem().getDisplayMetrics().density;
    }
}
