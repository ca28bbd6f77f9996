// Stand-in for Xiaomi's MiPush client (a push service that is not reached here): no push is received,
// so there are no MiPush notifications to clear.
package com.xiaomi.mipush.sdk;

import android.content.Context;

public class MiPushClient {

    private MiPushClient() {
    }

    public static void clearNotification(Context context) {
    }
}
