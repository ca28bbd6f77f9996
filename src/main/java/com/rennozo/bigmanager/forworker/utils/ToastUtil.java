/*
 * Shows short toasts; the status overload ignores the code and shows only the message, so callers
 * can pass both together.
 */
package com.rennozo.bigmanager.forworker.utils;

import android.content.Context;
import android.widget.Toast;

/**
 * 提示工具类
 */
public class ToastUtil {

    public static void showShortToast(Context context, String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }

    // 接口返回的状态码和提示，提示原样显示
    public static void showShortToast(Context context, int status, String msg) {
        showShortToast(context, msg);
    }
}
