// Stand-in for lib_zxing's CaptureFragment; the phone's camera is a device that is not here.
// While the fragment is resumed, the stand-in camera hands the decoder, every half second, the picture file named
// by the system property "zxing.camera.picture" in place of a preview frame (no frame while the file is missing).
// The stand-in camera sees only that one picture, so it scans it once: a code goes to the AnalyzeCallback's
// onAnalyzeSuccess, a picture with no code (or an empty one) to onAnalyzeFailed, and scanning stops.
package com.uuzuche.lib_zxing.activity;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.io.File;

public class CaptureFragment extends Fragment {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private CodeUtils.AnalyzeCallback analyzeCallback;
    private boolean found;

    private final Runnable frame = new Runnable() {
        @Override
        public void run() {
            String path = System.getProperty("zxing.camera.picture");
            Bitmap bitmap = path != null && new File(path).isFile() ? BitmapFactory.decodeFile(path) : null;
            if (bitmap == null) {
                handler.postDelayed(this, 500);
                return;
            }
            String text = CodeUtils.decode(bitmap);
            found = true;
            if (analyzeCallback == null) {
                return;
            }
            if (TextUtils.isEmpty(text)) {
                analyzeCallback.onAnalyzeFailed();
            } else {
                analyzeCallback.onAnalyzeSuccess(bitmap, text);
            }
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return new FrameLayout(getActivity());
    }

    @Override
    public void onResume() {
        super.onResume();
        if (!found) {
            handler.post(frame);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        handler.removeCallbacks(frame);
    }

    public void setAnalyzeCallback(CodeUtils.AnalyzeCallback analyzeCallback) {
        this.analyzeCallback = analyzeCallback;
    }
}
