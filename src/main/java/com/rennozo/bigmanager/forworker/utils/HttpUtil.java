/*
 * Starts an asynchronous OkGo POST of params to url, tagged with tag so it can be cancelled by
 * that tag, and reports the result to callback.
 */
package com.rennozo.bigmanager.forworker.utils;

import android.content.Context;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.HttpParams;

/**
 * 网络请求（POST）
 */
public class HttpUtil {

    public static void post(Context context, String tag, String url, HttpParams params, StringCallback callback) {
        OkGo.post(url).tag(tag).params(params).execute(callback);
    }
}
