// Stand-in for OkGo 2.x (com.lzy.okgo.OkGo, not served by any registry): the request entry
// OkGo.post(url).tag(tag).params(params).execute(callback), over the served OkHttp 3.
package com.lzy.okgo;

import com.lzy.okgo.request.PostRequest;

public class OkGo {

    public static PostRequest post(String url) {
        return new PostRequest(url);
    }
}
