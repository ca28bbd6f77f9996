package com.briveto.net.fastdevelop.listener;

/**
 * 下载监听
 */
public interface FDDownLoadListener {
	public void downLoadFail();//下载失败 
	/**
	 * Receives the url of the download that has just ended.
	 */
	public void endDownLoad(String url);//结束下载
	public void startDownLoad();//开始下载
	public void onDownLoadProgress(int progress);//更新进度条
}
