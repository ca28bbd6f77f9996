// Stand-in for OkGo 2.x's com.lzy.okgo.callback.StringCallback: receives the response body as a String
// on the main thread; a failed request (no answer, or an HTTP error status) goes to onError, which does nothing
// unless the caller overrides it.
package com.lzy.okgo.callback;

import okhttp3.Call;
import okhttp3.Response;

public abstract class StringCallback {

    public abstract void onSuccess(String s, Call call, Response response);

    /** response is null when no answer came; e is the cause. */
    public void onError(Call call, Response response, Exception e) {
    }
}
