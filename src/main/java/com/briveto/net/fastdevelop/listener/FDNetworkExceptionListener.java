/*
 * Callbacks for network failures: empty result, connection timeout, general exception, or no
 * network.
 */
package com.briveto.net.fastdevelop.listener;

/**
 * 网络访问过程异常监听
 */
public interface FDNetworkExceptionListener {
	public void resultIsNull();
	public void connectionTimeOut();
	public void networkException();
	public void networkDisable();
}
