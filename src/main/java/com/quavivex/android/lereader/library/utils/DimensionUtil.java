package com.quavivex.android.lereader.library.utils;

import android.content.Context;

public class DimensionUtil {
	/** Density-independent pixels to whole screen pixels, rounded. */
	public static int dip2px(float dip, Context context) {
		// Adding 0.5 rounds to the nearest pixel. For example, 3 dip at density 1.5 is 4.5, which
		// gives 5.
		return (int) (dip * context.getResources().getDisplayMetrics().density + 0.5f);
	}
}
