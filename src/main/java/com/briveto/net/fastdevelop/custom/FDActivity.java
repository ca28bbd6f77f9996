package com.briveto.net.fastdevelop.custom;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;

import com.briveto.net.fastdevelop.bean.FDConstants;
import com.briveto.net.fastdevelop.listener.FDHandlerListener;
import com.briveto.net.fastdevelop.listener.FDThreadListener;
import com.briveto.net.fastdevelop.utils.FDJsonUtil;
import com.briveto.net.fastdevelop.utils.FDNetUtil;
import com.briveto.net.fastdevelop.utils.FDToastUtil;

import java.util.ArrayList;

/**<p>All the activities of your project can extends this class but not required,
 *  because this class will make your activity has more flexible data process.<br/>
 *  built-in some commonly-used handler processing and default prompt language,<br/>
 *  also supports the replacement of default prompts languages.</p>
 *  
 * How to use: <br/>
 * 1.directly use with built-in methods.<br/>
 * 2.using the method {@code setFDHandlerListener}.<br/>
 * 3.using the method {@code setIsReplace}.<br/>
 * 4.using both method {@code setFDHandlerListener} and {@code setIsReplace}.<br/>
 * @Title FDActivity.java
 * @Package com.briveto.net.fastdevelop.custom
 */
public class FDActivity extends Activity{
	FDHandlerListener fdHandlerListener;
	protected FDJsonUtil fdJsonUtil;
	protected FDNetUtil fdNetUtil;
	boolean isReplace;
	ArrayList<FDThread> fdThreads = new ArrayList<FDThread>();
	protected static String TIP_CONNECTION_TIMEOUT = "连接超时，请重试！";
	protected static String TIP_NETWORK_EXCEPTION ="网络异常，请重试！";
	protected static String TIP_SERVER_ERROR ="服务器出错，请重试！";
	protected static String TIP_NETWORK_DISABLE ="网络不可用！";
	protected static String TIP_NO_DATA ="没有取到数据，请重试！";
	/**
	 * Created without a Looper argument, so it runs on the thread that constructs the activity.
	 * The custom listener always sees a message first. The default toasts follow unless isReplace
	 * is set. Returning false lets the Handler's own handleMessage run as well.
	 */
	protected Handler handler = new Handler(new Handler.Callback() {
		@Override
		public boolean handleMessage(Message msg) {
			if (fdHandlerListener!=null) {
				fdHandlerListener.handleMessage(msg);
			}
			
			if (!isReplace) {
				
				switch (msg.what) {
				case FDConstants.HANDLER_CONNECTION_TIMEOUT:
					FDToastUtil.show(FDActivity.this, TIP_CONNECTION_TIMEOUT);
					break;
				case FDConstants.HANDLER_NETWORK_EXCEPTION:
					FDToastUtil.show(FDActivity.this, TIP_NETWORK_EXCEPTION);
					break;
				// A null result is shown to the user as a server error.
				case FDConstants.HANDLER_RESULT_ISNULL:
					FDToastUtil.show(FDActivity.this, TIP_SERVER_ERROR);
					break;
				case FDConstants.HANDLER_NETWORK_DISABLE:
					FDToastUtil.show(FDActivity.this, TIP_NETWORK_DISABLE);
					break;

				default:
					break;
				}
			}
			
			return false;
		}
	});
	
	/**
	 * Pass this to FDThread constructors so each thread is recorded here and stopped in onDestroy.
	 */
	protected FDThreadListener fdThreadListener = new FDThreadListener() {
		@Override
		public void fdThreadCreate(FDThread fdThread) {
			fdThreads.add(fdThread);
		}
	};
	
	/**
	 * Set the implements of the {@link FDHandlerListener} for
	 * replenishing the code for handling  more extra messages of the 
	 * Handler your have define in your thread.
	 * @param fdHandlerListener the instance of the implements of the {@link FDHandlerListener}.
	 */
	protected void setFDHandlerListener(FDHandlerListener fdHandlerListener) {
		this.fdHandlerListener = fdHandlerListener;
	}
	
	/**
	 * Set whether or not all default prompts languages are replaced.
	 * if set to ture, means you have processed all of the prompts languages
	 * in your {@link FDHandlerListener} use {@code setFDHandlerListener}.
	 * @param isReplace if ture means replaced.
	 */
	protected void setIsReplace(boolean isReplace) {
		this.isReplace = isReplace;
	}

	@Override
	protected void onDestroy() {
		if (fdJsonUtil != null) {
			fdJsonUtil.closeConnection();
		}
		
		if (fdNetUtil != null) {
			fdNetUtil.closeConnection();
		}
		
		// Clearing flag only asks a thread to stop. join() then blocks the calling thread until
		// run() returns, so run() must check flag often.
		for (FDThread fdThread : fdThreads) {
			try {
				if (fdThread!=null) {
					fdThread.flag = false;
					fdThread.join();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		
		super.onDestroy();
	}

}
