/*
 * Hosts a CaptureFragment that scans codes with the camera and returns the outcome to the calling
 * activity. The analyze callback sends each success or failure to backResult. backResult puts
 * CodeUtils.RESULT_TYPE and RESULT_STRING into the result intent and finishes. The back button
 * finishes without setting any result.
 */
package com.rennozo.bigmanager.forworker.activitys;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.rennozo.bigmanager.forworker.R;
import com.uuzuche.lib_zxing.activity.CaptureFragment;
import com.uuzuche.lib_zxing.activity.CodeUtils;

/**
 * 扫描二维码/条码：相机扫描；结果 result_type、result_string 回传
 */
public class ScanCodeActivity extends BaseActivity implements View.OnClickListener {
    private ImageView get_back;//返回

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_scan_code);
        get_back = (ImageView) findViewById(R.id.get_back);
        get_back.setOnClickListener(this);
        //相机扫描
        CaptureFragment captureFragment = new CaptureFragment();
        // analyzeCallback is a field initializer, so it is already non-null when onCreate runs
        // here.
        captureFragment.setAnalyzeCallback(analyzeCallback);
        // replace puts the scanner into fl_my_container, so the fragment must be set up after
        // setContentView has created that container.
        getSupportFragmentManager().beginTransaction().replace(R.id.fl_my_container, captureFragment).commit();
    }

    private CodeUtils.AnalyzeCallback analyzeCallback = new CodeUtils.AnalyzeCallback() {
        @Override
        public void onAnalyzeSuccess(Bitmap mBitmap, String result) {
            backResult(CodeUtils.RESULT_SUCCESS, result);
        }

        @Override
        public void onAnalyzeFailed() {
            // A failure carries an empty string, and callers tell it apart from success only by
            // RESULT_TYPE.
            backResult(CodeUtils.RESULT_FAILED, "");
        }
    };

    //回传扫描结果
    private void backResult(int type, String result) {
        Bundle bundle = new Bundle();
        bundle.putInt(CodeUtils.RESULT_TYPE, type);
        bundle.putString(CodeUtils.RESULT_STRING, result);
        Intent intent = new Intent();
        intent.putExtras(bundle);
        // RESULT_OK is sent for both success and failure.
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.get_back:
                finish();
                break;
        }
    }
}
