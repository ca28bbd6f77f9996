package com.rennozo.bigmanager.forworker.fragments;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.Window;
import android.view.WindowManager;

import com.rennozo.bigmanager.forworker.R;

/**
 * Fragment 基础类：加载框
 */
public class BaseFragment extends Fragment {

    protected ProgressDialog myDialog;

    public void showProgressDialog(String message, Context context) {
        myDialog = new ProgressDialog(context);
        myDialog.setMessage(message);
        myDialog.setIcon(R.mipmap.ic_launcher);
        myDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        myDialog.setIndeterminate(true);
        myDialog.setCancelable(true);
        myDialog.setCanceledOnTouchOutside(false);
        //对话框半透明，并调暗其后的背景
        Window window = myDialog.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.alpha = 0.5f;
        lp.dimAmount = 0.5f;
        window.setAttributes(lp);
        myDialog.show();
        //当点击返回按键时关闭加载框
        myDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    myDialog.dismiss();
                    return true;
                }
                return false;
            }
        });
    }
}
