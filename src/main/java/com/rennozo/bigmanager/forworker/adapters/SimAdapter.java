/*
 * Shows a grid of network images, one cell per URL in the array. Each image is loaded through the
 * shared Universal Image Loader instance, which MyApplication sets up with memory and disk
 * caching.
 */
package com.rennozo.bigmanager.forworker.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.rennozo.bigmanager.forworker.R;

/**
 * 网络图片九宫格
 */
public class SimAdapter extends BaseAdapter {
    private Context context;
    private String[] imageUrls;

    public SimAdapter(Context context, String[] imageUrls) {
        this.context = context;
        this.imageUrls = imageUrls;
    }

    @Override
    public int getCount() {
        return imageUrls.length;
    }

    @Override
    public Object getItem(int position) {
        return imageUrls[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.adapter_item_sim, parent, false);
        }
        // The cell root must be an ImageView. On a recycled cell, displayImage is called with the
        // URL for the new position, so the cell loads the image now shown.
        ImageLoader.getInstance().displayImage(imageUrls[position], (ImageView) convertView);
        return convertView;
    }
}
