/*
 * Shared constants: a network timeout of 1000 * 10 = 10000 ms, the log tag, and the Handler
 * message codes 10001 to 10010 that threads send and FDActivity's handler switches on.
 */
package com.briveto.net.fastdevelop.bean;

/**
 * @Description: 框架中的所有final字段的集合类
 */
public class FDConstants {
	/**
	 * 网络超时时的时长
	 */
	public static final int CONNECTION_TIMEOUT = 1000 * 10;// 10s
	
	/**
	 * 下载完成时时，切换至主线程时对应Handler的标志,下同
	 */
	public final static int HANDLER_CONNECTION_TIMEOUT = 10001;
	/**
	 * Codes must stay distinct, since FDActivity picks a toast by matching msg.what; only 10001 to
	 * 10004 map to prompts there.
	 */
	public final static int HANDLER_NETWORK_EXCEPTION = 10002;
	public final static int HANDLER_RESULT_ISNULL = 10003;
	public final static int HANDLER_NETWORK_DISABLE = 10004;
	public final static int HANDLER_SUCCESS = 10005;
	public final static int HANDLER_FAIL = 10006;
	public final static int HANDLER_SERVICER_ERROR = 10007;
	public final static int HANDLER_NO_DATA = 10008;
	public final static int HANDLER_LOADING_STOP = 10009;
	public final static int HANDLER_LOADING_START = 10010;
	
	/**
	 * 定义Log的tag
	 */
	public static final String LOG_KEY = "FastDevelop";
	
	
}
