/*
 * Base for the app's screens: it keeps the activity as context, registers with EventBus from
 * create to destroy, and offers a shared progress dialog and a phone-number check. Subclasses show
 * the dialog before a request and dismiss myDialog in its callbacks, and their @Subscriber methods
 * receive posts only while registered here.
 */
package com.rennozo.bigmanager.forworker.activitys;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.KeyEvent;
import android.view.Window;
import android.view.WindowManager;

import com.rennozo.bigmanager.forworker.R;

import org.simple.eventbus.EventBus;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 基础类：context、加载框、EventBus 注册
 */
public class BaseActivity extends AppCompatActivity {

    protected Context context;
    protected ProgressDialog myDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Lets subclasses and their anonymous callbacks reach the activity without Outer.this.
        context = this;
        // Registration makes subclasses' tagged @Subscriber methods receive posts; unregistering
        // in onDestroy keeps the bus from holding finished activities.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    public void showProgressDialog(String message) {
        // Each call replaces myDialog, so dismissProgressDialog and callbacks close only the
        // latest dialog.
        myDialog = progressDialog(this, message);
        //当点击返回按键时的监听事件
        myDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                switch (keyCode) {
                    case KeyEvent.KEYCODE_BACK:
                        // Back on the dialog closes both the dialog and the screen; returning true
                        // consumes the key.
                        myDialog.dismiss();
                        BaseActivity.this.finish();
                        return true;
                }
                return false;
            }
        });
    }

    /**
     * 显示加载框（BaseFragment 也用）
     */
    public static ProgressDialog progressDialog(Context context, String message) {
        ProgressDialog dialog = new ProgressDialog(context);
        dialog.setMessage(message);
        dialog.setIcon(R.mipmap.ic_launcher);
        dialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        dialog.setIndeterminate(true);
        // Back can cancel the dialog, but touching outside it cannot.
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(false);
        //对话框半透明，并调暗其后的背景
        Window window = dialog.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        // The dialog is drawn at half opacity, and the window behind it is dimmed by half.
        lp.alpha = 0.5f;
        lp.dimAmount = 0.5f;
        window.setAttributes(lp);
        dialog.show();
        return dialog;
    }

    public void dismissProgressDialog() {
        // Does nothing when no dialog has been shown yet.
        if (myDialog != null) {
            myDialog.dismiss();
        }
    }

    /**
     * 手机号验证
     */
    public boolean isMobileNO(String mobiles) {
        // Accepts exactly 11 digits, a listed three-digit prefix followed by 8 digits;
        // "13812345678" matches, while "16012345678" fails because 16 is not listed.
        Pattern p = Pattern.compile("^(13[0-9]|15[012356789]|17[1235678]|18[0-9]|14[579])[0-9]{8}$");
        Matcher m = p.matcher(mobiles);
        return m.matches();
    }
}
