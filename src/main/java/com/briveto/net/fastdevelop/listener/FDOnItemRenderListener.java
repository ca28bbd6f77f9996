/*
 * Hook that receives an FDItemModel while a list item is rendered.
 */
package com.briveto.net.fastdevelop.listener;

import com.briveto.net.fastdevelop.bean.FDItemModel;

/**
 * listview渲染时监听
 */
public interface FDOnItemRenderListener {
	public abstract void onItemRender(FDItemModel fdItemModel);

}
