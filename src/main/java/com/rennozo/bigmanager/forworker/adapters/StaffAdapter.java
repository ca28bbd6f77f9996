/*
 * Lists the workers shown beneath the map, one row per OfficeClerkActivity.Worker, with the
 * username, the worker's name field and a busy or free label. Rows are inflated only when no
 * recycled view is offered. The three TextViews are cached in a ViewHolder tag so reused rows skip
 * findViewById.
 */
package com.rennozo.bigmanager.forworker.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.rennozo.bigmanager.forworker.R;
import com.rennozo.bigmanager.forworker.activitys.home.OfficeClerkActivity;

import java.util.List;

/**
 * 地图下方的工作人员列表
 */
public class StaffAdapter extends BaseAdapter {

    private Context context;
    private LayoutInflater inflater;
    private List<OfficeClerkActivity.Worker> list;

    public StaffAdapter(Context context, List<OfficeClerkActivity.Worker> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the Worker itself, so a click handler can get the row's worker through
        // getItemAtPosition.
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        OfficeClerkActivity.Worker worker = list.get(position);
        ViewHolder holder = null;
        if (convertView == null) {
            inflater = LayoutInflater.from(context);
            convertView = inflater.inflate(R.layout.adapter_item_staff, null);
            holder = new ViewHolder();
            holder.name = (TextView) convertView.findViewById(R.id.name);
            holder.gongzhong = (TextView) convertView.findViewById(R.id.gongzhong);
            holder.zhuangtai = (TextView) convertView.findViewById(R.id.zhuangtai);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.name.setText(worker.getUsername());
        // The gongzhong column shows getName, not the username shown above it.
        holder.gongzhong.setText(worker.getName());
        // Only working == 1 shows 忙 (busy); 0, 2 or any other value shows 闲 (free).
        holder.zhuangtai.setText(worker.getWorking() == 1 ? "忙" : "闲");
        return convertView;
    }

    private class ViewHolder {
        TextView name, gongzhong, zhuangtai;
    }
}
