/*
 * Gives fragments one helper that takes a progress dialog from BaseActivity.progressDialog, keeps
 * it in myDialog and makes the back key dismiss it.
 */
package com.rennozo.bigmanager.forworker.fragments;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;

import com.rennozo.bigmanager.forworker.activitys.BaseActivity;

/**
 * Fragment 基础类：加载框
 */
public class BaseFragment extends Fragment {

    protected ProgressDialog myDialog;

    public void showProgressDialog(String message, Context context) {
        myDialog = BaseActivity.progressDialog(context, message);
        //当点击返回按键时关闭加载框
        myDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // Returning true consumes the back key so it only closes the dialog; any other key
                // returns false and keeps the dialog's normal handling.
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    myDialog.dismiss();
                    return true;
                }
                return false;
            }
        });
    }
}
