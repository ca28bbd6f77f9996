/*
 * Shows each asset patrol check as a row with its name and a status label. Rows are created only
 * when there is no view to recycle. The name and status TextViews are kept in a ViewHolder tag so
 * reused rows are rebound without another lookup.
 */
package com.rennozo.bigmanager.forworker.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.rennozo.bigmanager.forworker.R;
import com.rennozo.bigmanager.forworker.entity.PropertyCheck;

import java.util.List;

/**
 * 员工资产巡查列表
 */
public class PropertyCheckAdapter extends BaseAdapter {

    private Context context;
    private LayoutInflater inflater;
    private List<PropertyCheck> propertyChecks;

    public PropertyCheckAdapter(Context context, List<PropertyCheck> propertyChecks) {
        this.context = context;
        this.propertyChecks = propertyChecks;
    }

    @Override
    public int getCount() {
        return propertyChecks.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        PropertyCheck check = propertyChecks.get(position);
        ViewHolder holder = null;
        if (convertView == null) {
            inflater = LayoutInflater.from(context);
            convertView = inflater.inflate(R.layout.adapter_property_check, null);
            holder = new ViewHolder();
            holder.name = (TextView) convertView.findViewById(R.id.name);
            holder.status = (TextView) convertView.findViewById(R.id.status);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.name.setText(check.getName());
        // Only the exact string "3" shows 已完成 (completed); any other value, including null or
        // "03", shows 待巡查 (awaiting patrol). Calling equals on the literal keeps a null status
        // from throwing.
        holder.status.setText("3".equals(check.getStatus()) ? "已完成" : "待巡查");
        return convertView;
    }

    private class ViewHolder {
        TextView name;
        TextView status;
    }
}
