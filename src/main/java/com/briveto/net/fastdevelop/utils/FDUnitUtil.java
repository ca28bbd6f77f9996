/*
 * Converts dp to whole pixels by the display density, rounding to nearest: 3 dp at density 1.5
 * gives 5.
 */
package com.briveto.net.fastdevelop.utils;

import android.content.Context;

/**
 * 单位换算工具
 */
public class FDUnitUtil {
	public static int dp2px(Context context, int dp) {
		float density = context.getResources().getDisplayMetrics().density;
		return (int) (dp * density + 0.5f);
	}
}
