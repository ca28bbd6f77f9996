/*
 * Binds each row's map to child views of an inflated layout by pairing the key from[i] with the
 * view id to[i]. getView reuses a recycled row through the FDItemModel kept in its tag, fills text
 * and image views by value type, then passes the model to an optional render listener. The upDate
 * methods add to the same list the superclass reads, then refresh.
 */
package com.briveto.net.fastdevelop.custom;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.briveto.net.fastdevelop.bean.FDItemModel;
import com.briveto.net.fastdevelop.imagecache.FDImageLoader;
import com.briveto.net.fastdevelop.listener.FDOnItemRenderListener;

import java.util.ArrayList;
import java.util.HashMap;

/**<p>This class extends from {@code android.widget.SimpleAdapter} .<br/>
 * @Title FDAdapter.java
 * @Package com.briveto.net.fastdevelop.custom
 */
public class FDAdapter extends SimpleAdapter {
	protected Context context;
	/**
	 * 数据
	 */
	protected ArrayList<HashMap<String, Object>> data;
	/**
	 * 布局文件的id
	 */
	protected int resource;
	/**
	 * 数据集中的key
	 */
	protected String[] from;
	/**
	 * 布局中每个控件的id
	 */
	protected int[] to;

	protected FDOnItemRenderListener renderListener;

	protected FDImageLoader fdImageLoader; 
	public FDAdapter(Context context,
			ArrayList<HashMap<String, Object>> data, int resource, String[] from,
			int[] to) {
		
		// The same list object goes to SimpleAdapter, so its row count follows the additions made
		// by upDate.
		super(context, data, resource, from, to);
		this.context = context;
		this.data = data;
		this.resource = resource;
		this.from = from;
		this.to = to;

	}
	
	public void setFDOnItemRenderListener(FDOnItemRenderListener renderListener) {
		this.renderListener = renderListener;
	}
	
	public void setFDImageLoader(FDImageLoader fdImageLoader) {
		this.fdImageLoader = fdImageLoader;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view;
		FDItemModel cache;

		// 是否第一次加载
		if (convertView == null) {
			LayoutInflater inflater = LayoutInflater.from(context);
			view = inflater.inflate(resource, null);
			cache = new FDItemModel();
			cache.itemView = view;
			// The model rides on the view's tag, so a recycled convertView gets it back without a
			// new allocation; this assumes every convertView was made here.
			view.setTag(cache);
		} else {
			view = convertView;
			cache = (FDItemModel) view.getTag();
		}
		
		// 开始加载数据
		HashMap<String, Object> map = data.get(position);
		cache.map = map;
		cache.position = position;
		// from and to are parallel arrays, and from needs at least to.length entries; e.g. from
		// {"text1"} with to {R.id.lvTv} sets map.get("text1") on that view.
		for (int i = 0, len = to.length; i < len; i++) {
			int resId = to[i];
			View childView = view.findViewById(resId);
			String text;
			String key = from[i];
			Object obj = map.get(key);
			
			//如果数据为空，那么如果是TextView,那么为空即可，而如果是ImageView,则设置为默认图片
			if (obj == null) {
				
				// A missing value clears the text or shows the loader's default image, so a
				// recycled row keeps no data from an earlier position.
				if (childView instanceof ImageView && fdImageLoader != null) {
					fdImageLoader.displayDefaultImage(childView);
				} else if (childView instanceof TextView) {
					((TextView) childView).setText("");
				}
				
				continue;
			}

			// An Integer goes to setText(int) as a string resource id, not a number to show; other
			// value types leave the view unchanged.
			if (childView instanceof TextView) { // TextView不带图片
				if (obj instanceof String) {
					text = obj.toString();
					((TextView) childView).setText(text);
				} else if (obj instanceof Integer) {
					((TextView) childView).setText((Integer) obj);
				}
			} else if (childView instanceof ImageView) { // ImageView显示图片
				ImageView image = (ImageView) childView;
				// A string is trimmed and handed to the loader as an image address; without a
				// loader it is skipped.
				if (obj instanceof String && fdImageLoader != null) {
					fdImageLoader.displayImage(obj.toString().trim(), image);
				} else if (obj instanceof Integer) {
					image.setImageResource((Integer) obj);
				} else if (obj instanceof Bitmap) {
					image.setImageBitmap((Bitmap) obj);
				}
			}
		}
		
		//方便扩展,外部可以根据更多的情况，设置自己的特利
		if (renderListener != null) {
			// Runs after the default binding, so the listener can override it.
			renderListener.onItemRender(cache);
		}
		
		
		return view;
	}
	
	/**
	 * 在原有数据集合的后面添加新的数据
	 * @param data
	 */
	public void upDate(ArrayList<HashMap<String, Object>> data) {
		this.data.addAll(data);
		this.notifyDataSetChanged();
	}
	
	/**
	 * 在原有数据集合的指定位置添加新的数据
	 * @param data
	 * @param location
	 */
	public void upDate(ArrayList<HashMap<String, Object>> data,int location) {
		// location must lie in 0..size, or ArrayList throws IndexOutOfBoundsException.
		this.data.addAll(location,data);
		this.notifyDataSetChanged();
	}
	
	/**
	 * 返回当前数据集
	 * @return
	 */
	public ArrayList<HashMap<String, Object>> getData() {
		return data;
	}
	
}
