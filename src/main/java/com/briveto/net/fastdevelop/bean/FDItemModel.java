package com.briveto.net.fastdevelop.bean;

import android.view.View;

import java.util.HashMap;

/**<p>不是必须使用此Model，您也可以自己定义Model
 * this bean class used for the model of the item view of  a ListView  or a GridView or part of some.
 * it's used by {@code FDOnItemRenderListener}
 * @Title FDItemModel.java
 * @Package com.briveto.net.fastdevelop.bean
 */
public class FDItemModel {
	/**
	 * View the  ListView or a GridView 
	 */
	public View itemView;
	
	/**
	 * the position of the item view.
	 */
	public int position;
	
	/**
	 * the data set that Adapter needs.
	 */
	public HashMap<String, Object> map;
	
	/**
	 * Get the child view of the item view.
	 * @param <T> it can be {@link android.widget.ImageView},{@link android.widget.TextView},
	 * etc.
	 * @param id the id of the child view that you want to get.
	 * @return the child view of the item view.
	 */
	@SuppressWarnings("unchecked")
	public <T> T getChildView(int id){
		// itemView must be set first; FDAdapter sets it when it inflates a row. The cast is
		// unchecked, so asking for the wrong T fails only at the caller's assignment.
		return (T)itemView.findViewById(id);
	}
	
	
}
