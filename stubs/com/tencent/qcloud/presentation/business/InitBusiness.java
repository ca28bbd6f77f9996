// Stand-in for InitBusiness of the Tencent IM demo's presentation module: initialises the IM SDK.
package com.tencent.qcloud.presentation.business;

import android.content.Context;
import android.util.Log;

import com.tencent.imsdk.TIMLogLevel;
import com.tencent.imsdk.TIMManager;

public class InitBusiness {

    private InitBusiness() {
    }

    public static void start(Context context, int logLevel) {
        Log.i("InitBusiness", "IM init, log level " + TIMLogLevel.values()[logLevel]);
        TIMManager.getInstance().init(context);
    }
}
