/*
 * Shows punch-card history, one row per PunchCardRecord, with a clock-in or clock-out label and
 * the record's time. getView inflates the row layout only for a new view, keeps its two text views
 * in a ViewHolder stored as the tag, and rebinds both texts on every call, so recycled views show
 * the current record.
 */
package com.rennozo.bigmanager.forworker.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.rennozo.bigmanager.forworker.R;
import com.rennozo.bigmanager.forworker.entity.PunchCardRecord;
import com.rennozo.bigmanager.forworker.utils.TimeUtil;

import java.util.List;

/**
 * 打卡记录的适配器
 */

public class PunchCardRecordAdapter extends BaseAdapter{
    private Context context;
    private List<PunchCardRecord> punchCardRecords;
    private LayoutInflater inflater;

    public PunchCardRecordAdapter(Context context, List<PunchCardRecord> punchCardRecords) {
        this.context = context;
        this.punchCardRecords = punchCardRecords;
    }

    @Override
    public int getCount() {
        return punchCardRecords.size();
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
        ViewHolder viewHolder = null;
        PunchCardRecord punchCardRecord = punchCardRecords.get(position);
        if(convertView == null){
            inflater = LayoutInflater.from(context);
            convertView = inflater.inflate(R.layout.adapter_item_punch_card_record, null);
            viewHolder = new ViewHolder();
            viewHolder.work_text = (TextView) convertView.findViewById(R.id.work_text);
            viewHolder.time = (TextView) convertView.findViewById(R.id.time);
            // Caching the holder as the tag lets recycled views skip the findViewById lookups.
            convertView.setTag(viewHolder);
        }else{
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // An is_working value of "0" labels the row as a clock-out (下班打卡); any other value labels
        // it as a clock-in (上班打卡).
        if(punchCardRecord.getIs_working().equals("0")){
            viewHolder.work_text.setText("下班打卡");
        }else{
            viewHolder.work_text.setText("上班打卡");
        }
        // created_time is in seconds; multiplying by 1000L gives milliseconds in long arithmetic,
        // so 1500000000 becomes 1500000000000 before formatting.
        viewHolder.time.setText(TimeUtil.getDateTimeFromMillisecond(
                punchCardRecord.getCreated_time()*1000L));
        return convertView;
    }

    private class ViewHolder{
        TextView work_text;
        TextView time;
    }
}
