// Stand-in for SplashView of the Tencent IM demo's presentation module (the splash screen's view interface).
package com.tencent.qcloud.presentation.viewfeatures;

public interface SplashView {
    void navToHome();

    void navToLogin();

    boolean isUserLogin();
}
