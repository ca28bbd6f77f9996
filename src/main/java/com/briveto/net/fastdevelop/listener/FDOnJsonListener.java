/*
 * Single callback that receives the JSON string that caused an error.
 */
package com.briveto.net.fastdevelop.listener;

public interface FDOnJsonListener {
	public void onJsonStringError(String json);
}
