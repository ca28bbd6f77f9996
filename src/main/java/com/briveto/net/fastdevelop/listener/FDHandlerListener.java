package com.briveto.net.fastdevelop.listener;

import android.os.Message;

/**
 * 消息回调拦截
 */
public interface FDHandlerListener {
	/**
	 * msg是消息内容
	 * @param msg
	 * 
	 */
	public void handleMessage(Message msg);
}
