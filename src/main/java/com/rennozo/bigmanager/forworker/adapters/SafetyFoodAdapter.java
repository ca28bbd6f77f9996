/*
 * Fills a grid of surveillance cameras, one cell per Monitoring item, each cell showing the item's
 * name. This adapter returns real items and position ids, and inflates with the parent so the
 * cell's layout parameters apply.
 */
package com.rennozo.bigmanager.forworker.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.rennozo.bigmanager.forworker.R;
import com.rennozo.bigmanager.forworker.entity.Monitoring;

import java.util.List;

/**
 * 监控摄像头宫格
 */
public class SafetyFoodAdapter extends BaseAdapter {
    private Context context;
    private List<Monitoring> list;

    public SafetyFoodAdapter(Context context, List<Monitoring> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // The layout's root must itself be a TextView, because the cell is cast directly to
            // one below and no holder is used.
            convertView = LayoutInflater.from(context).inflate(R.layout.adapter_item_safety_food, parent, false);
        }
        ((TextView) convertView).setText(list.get(position).getName());
        return convertView;
    }
}
