/*
 * Shows device records as list rows: a first line joining the formatted creation time and the
 * username, and a second line with the record content. Rows are inflated only when no recycled
 * view is given. The two TextViews are kept in a ViewHolder tag so reused rows skip the layout
 * lookups.
 */
package com.rennozo.bigmanager.forworker.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.rennozo.bigmanager.forworker.R;
import com.rennozo.bigmanager.forworker.entity.FailureLogging;
import com.rennozo.bigmanager.forworker.utils.TimeUtil;

import java.util.List;

/**
 * 设备记录（故障、保养、维修、巡检）
 */
public class FailureLoggingAdapter extends BaseAdapter {

    private Context context;
    private LayoutInflater inflater;
    private List<FailureLogging> failureLoggings;

    public FailureLoggingAdapter(Context context, List<FailureLogging> failureLoggings) {
        this.context = context;
        this.failureLoggings = failureLoggings;
    }

    @Override
    public int getCount() {
        return failureLoggings.size();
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
        FailureLogging failureLogging = failureLoggings.get(position);
        ViewHolder holder = null;
        // A recycled convertView carries the ViewHolder that was set on it when it was inflated
        // here, so getTag can be cast directly.
        if (convertView == null) {
            inflater = LayoutInflater.from(context);
            convertView = inflater.inflate(R.layout.adapter_item_failure_logging, null);
            holder = new ViewHolder();
            holder.time = (TextView) convertView.findViewById(R.id.time);
            holder.neirong = (TextView) convertView.findViewById(R.id.neirong);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // The time and username are joined with three spaces, and created_time is multiplied by
        // 1000 first, e.g. 1500000000 becomes 1500000000000 before formatting.
        holder.time.setText(TimeUtil.getDateTimeFromMillisecond(failureLogging.getCreated_time() * 1000L) + "   " + failureLogging.getUsername());
        holder.neirong.setText(failureLogging.getContent());
        return convertView;
    }

    private class ViewHolder {
        TextView time, neirong;
    }
}
