/*
 * Fetches a URL body through its own FDNetUtil and parses it as a JSONObject. Network failures are
 * reported by FDNetUtil to networkListener and parse failures to jsonListener, and both cases
 * return null. closeConnection can abort a fetch that is running.
 */
package com.briveto.net.fastdevelop.utils;

import android.content.Context;

import com.briveto.net.fastdevelop.listener.FDNetworkExceptionListener;
import com.briveto.net.fastdevelop.listener.FDOnJsonListener;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 从网络取得JSON
 */
public class FDJsonUtil {
	private FDNetUtil fdNetUtil = new FDNetUtil();

	/**
	 * 取得url返回的JSON对象；网络出错时通知networkListener，内容不是JSON时通知jsonListener，均返回null
	 */
	public JSONObject getJSONObject(Context context, String url, FDNetworkExceptionListener networkListener,
			FDOnJsonListener jsonListener) {
		String json = fdNetUtil.getString(context, url, networkListener);
		if (json == null) {
			return null;
		}
		try {
			return new JSONObject(json);
		} catch (JSONException e) {
			// jsonListener may be null; the raw text is passed so the caller can see what failed
			// to parse.
			if (jsonListener != null) {
				jsonListener.onJsonStringError(json);
			}
			return null;
		}
	}

	public void closeConnection() {
		fdNetUtil.closeConnection();
	}
}
