/*
 * Single callback that receives a page position for handling in the background.
 */
package com.briveto.net.fastdevelop.listener;

public interface FDOnPageListener {
	public abstract void onPageInBackground(int position);
}
