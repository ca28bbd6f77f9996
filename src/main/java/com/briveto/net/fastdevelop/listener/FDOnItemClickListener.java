/*
 * Item click callback taking the same arguments as AdapterView's own click listener.
 */
package com.briveto.net.fastdevelop.listener;

import android.view.View;
import android.widget.AdapterView;

public interface FDOnItemClickListener {
	public abstract void onItemClick(AdapterView<?> parent,View convertView,int position,long id);
}
