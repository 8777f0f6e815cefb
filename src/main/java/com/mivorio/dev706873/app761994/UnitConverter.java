/*
 * Converts dp to whole pixels at the display's density, rounding to nearest: 16 dp at density 2.0
 * gives 32 px.
 */
package com.mivorio.dev706873.app761994;

import android.content.Context;
import android.util.TypedValue;

final class UnitConverter {

    static int dpToPx(Context context, float dp) {
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
                context.getResources().getDisplayMetrics()));
    }
}
