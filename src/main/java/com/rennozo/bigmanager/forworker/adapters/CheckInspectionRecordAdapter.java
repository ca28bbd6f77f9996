/*
 * Lists inspection records as single-line rows that join the creation time and the username.
 * getView inflates the one-view row layout only for new views and keeps that text view in a
 * ViewHolder tag. It rewrites the text for each position, formatting the time through TimeUtil.
 */
package com.rennozo.bigmanager.forworker.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.rennozo.bigmanager.forworker.R;
import com.rennozo.bigmanager.forworker.entity.CheckInspectionRecord;
import com.rennozo.bigmanager.forworker.utils.TimeUtil;

import java.util.List;

/**
 * 查看巡检记录
 */
public class CheckInspectionRecordAdapter extends BaseAdapter {

    private Context context;
    private LayoutInflater inflater;
    private List<CheckInspectionRecord> checkInspectionRecords;

    public CheckInspectionRecordAdapter(Context context, List<CheckInspectionRecord> checkInspectionRecords) {
        this.context = context;
        this.checkInspectionRecords = checkInspectionRecords;
    }

    @Override
    public int getCount() {
        return checkInspectionRecords.size();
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
        final CheckInspectionRecord checkInspec = checkInspectionRecords.get(position);
        ViewHolder holder = null;
        if (convertView == null) {
            inflater = LayoutInflater.from(context);
            convertView = inflater.inflate(R.layout.adapter_check_inspection_record, null);
            holder = new ViewHolder();
            holder.neirong = (TextView) convertView.findViewById(R.id.neirong);
            // The tag holds the holder so recycled rows reuse the cached text view.
            convertView.setTag(holder);

        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // created_time is in seconds and is multiplied by 1000L into milliseconds before
        // formatting, e.g. 90 becomes 90000. Three spaces separate the time from the username.
        holder.neirong.setText(TimeUtil.getDateTimeFromMillisecond(checkInspec.getCreated_time()*1000L) +"   "+ checkInspec.getUsername());

        return convertView;
    }


    private class ViewHolder {
        TextView neirong;
    }
}
