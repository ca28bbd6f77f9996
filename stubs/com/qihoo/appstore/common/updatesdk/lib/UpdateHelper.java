// Stand-in for the Qihoo 360 app store's update SDK (an app store that is not reached here):
// every update check answers that there is no newer version, so nothing is offered.
package com.qihoo.appstore.common.updatesdk.lib;

import android.util.Log;

public class UpdateHelper {
    private static final UpdateHelper instance = new UpdateHelper();

    private UpdateHelper() {
    }

    public static UpdateHelper getInstance() {
        return instance;
    }

    public void autoUpdate(String packageName, boolean isAutoInstall, long interval) {
        Log.i("UpdateHelper", packageName + ": no update");
    }
}
