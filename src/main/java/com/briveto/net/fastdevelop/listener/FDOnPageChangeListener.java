/*
 * Page callbacks for selection, scroll offset as a fraction and in pixels, and scroll state.
 */
package com.briveto.net.fastdevelop.listener;

public interface FDOnPageChangeListener {
	public void onPageSelected(int position);
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);
	public void onPageScrollStateChanged(int state);
}
