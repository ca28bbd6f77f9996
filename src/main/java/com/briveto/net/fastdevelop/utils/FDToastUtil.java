/*
 * Shows a short-duration toast with the given text; the single static method keeps no state.
 */
package com.briveto.net.fastdevelop.utils;

import android.content.Context;
import android.widget.Toast;

/**
 * 提示工具
 */
public class FDToastUtil {
	public static void show(Context context, String msg) {
		Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
	}
}
