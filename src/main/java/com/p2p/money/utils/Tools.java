/*
 * Converts dp to whole pixels for the current screen density, rounding to nearest.
 */
package com.p2p.money.utils;

import android.content.Context;
import android.util.TypedValue;

public class Tools {

    public static int dpToPx(Context c, int dp) {
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, c.getResources().getDisplayMetrics()));
    }
}
