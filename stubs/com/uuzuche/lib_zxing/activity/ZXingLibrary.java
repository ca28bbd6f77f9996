// Stand-in for lib_zxing's ZXingLibrary: the real one keeps the screen's size for sizing the camera preview
// and viewfinder; the stand-in camera (CaptureFragment) has neither, so there is nothing to keep.
package com.uuzuche.lib_zxing.activity;

import android.content.Context;

public class ZXingLibrary {

    private ZXingLibrary() {
    }

    public static void initDisplayOpinion(Context context) {
    }
}
