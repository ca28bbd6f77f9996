/*
 * Performs blocking HTTP GET requests and maps each failure to one FDNetworkExceptionListener
 * callback, returning null in those cases. The current connection sits in a volatile field, so
 * closeConnection called from another thread can disconnect a request that getString is running.
 * getString also disconnects in its finally block.
 */
package com.briveto.net.fastdevelop.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.briveto.net.fastdevelop.bean.FDConstants;
import com.briveto.net.fastdevelop.listener.FDNetworkExceptionListener;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URL;

/**
 * 网络访问工具，异常通过{@link FDNetworkExceptionListener}告知（FDThread的监听会把它们转成Handler消息）
 */
public class FDNetUtil {
	/**
	 * volatile so that a disconnect from another thread sees the most recently opened connection.
	 */
	private volatile HttpURLConnection connection;

	/**
	 * 网络是否可用
	 */
	public static boolean isNetworkAvailable(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}

	/**
	 * 以GET方式取得url的内容，失败时返回null并通知listener
	 */
	public String getString(Context context, String url, FDNetworkExceptionListener listener) {
		// Connectivity is checked first, so an offline device reports networkDisable without
		// opening the URL.
		if (!isNetworkAvailable(context)) {
			listener.networkDisable();
			return null;
		}
		try {
			connection = (HttpURLConnection) new URL(url).openConnection();
			connection.setConnectTimeout(FDConstants.CONNECTION_TIMEOUT);
			connection.setReadTimeout(FDConstants.CONNECTION_TIMEOUT);
			String result = null;
			// Any status other than 200 leaves result null and is reported through resultIsNull,
			// not as a network exception.
			if (connection.getResponseCode() == HttpURLConnection.HTTP_OK) {
				InputStream in = connection.getInputStream();
				ByteArrayOutputStream out = new ByteArrayOutputStream();
				byte[] buffer = new byte[4096];
				int len;
				while ((len = in.read(buffer)) != -1) {
					out.write(buffer, 0, len);
				}
				in.close();
				result = out.toString("UTF-8");
			}
			// A body of only whitespace, such as a space and a newline, counts as empty.
			if (result == null || result.trim().length() == 0) {
				listener.resultIsNull();
				return null;
			}
			return result;
		} catch (SocketTimeoutException e) {
			listener.connectionTimeOut();
		} catch (IOException e) {
			listener.networkException();
		} finally {
			// Runs on every path, including success, after the whole body has already been read
			// into memory.
			closeConnection();
		}
		return null;
	}

	/**
	 * 断开当前连接（可在其他线程中调用，如Activity的onDestroy）
	 */
	public void closeConnection() {
		HttpURLConnection c = connection;
		if (c != null) {
			c.disconnect();
		}
	}
}
