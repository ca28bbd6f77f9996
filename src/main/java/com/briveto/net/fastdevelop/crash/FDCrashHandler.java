/*
 * Records each uncaught exception in a log file under the app's private files directory, then
 * hands the crash to whatever default handler was installed before. getInstance returns the one
 * shared instance, and init must run before any crash, because saveCrashInfo reads the context
 * that init stores. Each crash writes its own file, named by a millisecond timestamp. The file
 * starts with one header line about the device and thread, followed by the stack trace.
 */
package com.briveto.net.fastdevelop.crash;

import android.content.Context;
import android.os.Build;
import android.util.Log;

import com.briveto.net.fastdevelop.bean.FDConstants;

import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**<p>全局未捕获异常的处理：把异常信息保存到文件（files/crash/crash-时间.log），再交给系统默认的处理器。</p>
 * @Title FDCrashHandler.java
 * @Package com.briveto.net.fastdevelop.crash
 */
public class FDCrashHandler implements Thread.UncaughtExceptionHandler {
	/**
	 * Created eagerly and the constructor is private, so calling init on this object is the only
	 * way the handler gets installed.
	 */
	private static FDCrashHandler instance = new FDCrashHandler();
	private Context context;
	private Thread.UncaughtExceptionHandler defaultHandler;

	private FDCrashHandler() {
	}

	public static FDCrashHandler getInstance() {
		return instance;
	}

	public void init(Context context) {
		this.context = context;
		Thread.UncaughtExceptionHandler found = Thread.getDefaultUncaughtExceptionHandler();
		// Without this check, a second init would store this object as its own delegate, and
		// uncaughtException would then call itself endlessly.
		if (found != this) {// 再次init时保留最初找到的处理器
			defaultHandler = found;
		}
		Thread.setDefaultUncaughtExceptionHandler(this);
	}

	@Override
	public void uncaughtException(Thread thread, Throwable ex) {
		saveCrashInfo(thread, ex);
		// If no handler was installed before init, the crash is only written to the file and
		// nothing else handles it.
		if (defaultHandler != null) {
			defaultHandler.uncaughtException(thread, ex);
		}
	}

	private void saveCrashInfo(Thread thread, Throwable ex) {
		// Locale.US keeps the digits in the file name ASCII, and the millisecond field gives two
		// crashes within the same second different files.
		String time = new SimpleDateFormat("yyyy-MM-dd-HH-mm-ss-SSS", Locale.US).format(new Date());
		File dir = new File(context.getFilesDir(), "crash");
		dir.mkdirs();
		try {
			PrintStream out = new PrintStream(new FileOutputStream(new File(dir, "crash-" + time + ".log")), true, "UTF-8");
			out.println(time + " " + Build.MANUFACTURER + " " + Build.MODEL + " Android " + Build.VERSION.RELEASE
					+ " thread " + thread.getName());
			ex.printStackTrace(out);
			out.close();
		} catch (Exception e) {
			Log.e(FDConstants.LOG_KEY, "saving the crash file failed", e);
		}
	}
}
