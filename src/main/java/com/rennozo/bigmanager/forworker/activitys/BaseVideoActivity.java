/*
 * Base activity that sets up shared helpers and a process-wide exit hook for its subclasses.
 * onCreate hides the title bar, points the image loader at its cache subfolder, registers
 * finishReceiver, stores the application object, refreshes Const.mIP and opens a DBAdapter. A
 * "finish" broadcast ends this activity and kills the whole process, and onDestroy unregisters the
 * receiver. DialogHandler lets subclasses close mDialog with a timeout toast by sending message 2.
 */
package com.rennozo.bigmanager.forworker.activitys;

import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Window;

import com.briveto.net.fastdevelop.imagecache.FDImageLoader;
import com.briveto.net.fastdevelop.utils.FDJsonUtil;
import com.briveto.net.fastdevelop.utils.FDToastUtil;
import com.rennozo.bigmanager.forworker.application.MyApplication;
import com.rennozo.bigmanager.forworker.db.DBAdapter;
import com.rennozo.bigmanager.forworker.utils.Const;
import com.rennozo.bigmanager.forworker.utils.Utility;

import java.util.Timer;

//首页基础类，把通用的全局变量放在这个基类里面，方面调用
public class BaseVideoActivity extends Activity {

    protected MyApplication mApplication;
    protected Handler mHandler = new Handler();
    protected Timer mTimer = null;
    protected FDJsonUtil json = new FDJsonUtil();// json解析工具
    protected Dialog mDialog;// 通用消息对话框
    protected FDImageLoader mLoader;// 图片加载类
    protected DBAdapter db;//  用户信息持久化

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Subclasses should call setContentView only after this onCreate returns, because the
        // title-bar request below must come before any content is added.
        super.onCreate(savedInstanceState);
        // 去掉标题栏
        super.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // 设置图片缓存路径
        mLoader = FDImageLoader.getInstance(this);
        mLoader.setImageSubDirInSDCard(Const.mImgCachePath);
        // 注册广播用于关闭app
        IntentFilter filter = new IntentFilter();
        filter.addAction("finish");
        // finishReceiver is a field initializer, so it already exists when onCreate runs. It stays
        // registered until onDestroy.
        this.registerReceiver(finishReceiver, filter);
        // 获取ip地址
        mApplication = (MyApplication) getApplication();
        // Const.mIP is shared static state, so each activity built on this class overwrites it
        // when created.
        Const.mIP = Utility.getIp(mApplication);
        db = new DBAdapter(this);
    }

    final BroadcastReceiver finishReceiver = new BroadcastReceiver() {
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if ("finish".equals(action)) {
                finish();
                // Killing the process also ends every other activity of the app, not only this
                // one.
                android.os.Process.killProcess(android.os.Process.myPid());
                // 使得Android虚拟机本身退出
                System.exit(1);
            }
        }
    };

    /**
     * This Handler is created without a Looper, so it binds to the thread that constructs the
     * activity. Only what == 2 is handled, and the toast appears only if mDialog was still
     * showing.
     */
    protected Handler DialogHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 2:// 连接超时
                    if (mDialog != null && mDialog.isShowing()) {
                        mDialog.dismiss();
                        FDToastUtil.show(mApplication, "连接超时，请重试");
                    }
                    break;
            }
        }
    };

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        // This balances the single registration in onCreate.
        unregisterReceiver(finishReceiver);
        finish();
    }
}
