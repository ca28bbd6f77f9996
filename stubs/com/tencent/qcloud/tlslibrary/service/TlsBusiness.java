// Stand-in for TlsBusiness of the Tencent IM demo's TLS module: readies TLSService's store.
package com.tencent.qcloud.tlslibrary.service;

import android.content.Context;

public class TlsBusiness {

    private TlsBusiness() {
    }

    public static void init(Context context) {
        TLSService.getInstance().init(context);
    }
}
