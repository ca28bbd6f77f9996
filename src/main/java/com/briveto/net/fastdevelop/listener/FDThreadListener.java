package com.briveto.net.fastdevelop.listener;

import com.briveto.net.fastdevelop.custom.FDThread;

/**
 * 多线程回调拦截
 */
public interface FDThreadListener {
	/**
	 * 获得当前线程对象
	 * @param fdThread
	 */
	public void fdThreadCreate(final FDThread fdThread);
}
