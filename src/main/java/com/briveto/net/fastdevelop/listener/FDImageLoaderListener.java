/*
 * Receives a loaded Bitmap, paired with either its target View or its source URI.
 */
package com.briveto.net.fastdevelop.listener;

import android.graphics.Bitmap;
import android.view.View;

/**
 * 图片回调
 */
public interface FDImageLoaderListener {
	public void bitmap(Bitmap bitmap,View view);
	public void bitmap(Bitmap bitmap,String imageUri);
}
