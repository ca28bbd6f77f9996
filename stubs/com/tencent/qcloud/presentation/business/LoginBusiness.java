// Stand-in for LoginBusiness of the Tencent IM demo's presentation module: logs into the IM service;
// a user and sig that logged in are remembered by TLSService, as the demo's TLS login does.
package com.tencent.qcloud.presentation.business;

import com.tencent.imsdk.TIMCallBack;
import com.tencent.imsdk.TIMManager;
import com.tencent.qcloud.tlslibrary.service.TLSService;

public class LoginBusiness {

    private LoginBusiness() {
    }

    public static void loginIm(final String identify, final String userSig, final TIMCallBack callBack) {
        TIMManager.getInstance().login(identify, userSig, new TIMCallBack() {
            @Override
            public void onError(int code, String desc) {
                callBack.onError(code, desc);
            }

            @Override
            public void onSuccess() {
                TLSService.getInstance().saveUserSig(identify, userSig);
                callBack.onSuccess();
            }
        });
    }
}
