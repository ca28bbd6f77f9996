/*
 * Pull-down refresh callbacks, one while refreshing runs and one when it completes.
 */
package com.briveto.net.fastdevelop.listener;

public interface FDOnDownFreshListener {
	/**
	 * 下拉刷新
	 */
	public void freshing();
	public void freshCompleted();
}
