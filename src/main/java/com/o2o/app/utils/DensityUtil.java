/*
 * Converts dp to pixels by screen density, adding 0.5 before truncating to round: 3 dp at density
 * 1.5 gives 4.5 + 0.5, which becomes 5.
 */
package com.o2o.app.utils;

import android.content.Context;

/**
 * dp to pixel conversion.
 */
public class DensityUtil {

	public static int dip2px(Context context, float dp) {
		return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
	}
}
