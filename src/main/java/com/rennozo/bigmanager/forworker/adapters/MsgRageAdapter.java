package com.rennozo.bigmanager.forworker.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.rennozo.bigmanager.forworker.R;
import com.rennozo.bigmanager.forworker.entity.MessagesClass;
import com.rennozo.bigmanager.forworker.utils.TimeUtil;
import com.rennozo.bigmanager.forworker.views.CircleImageViewa;

import java.util.List;

/**
 * Message rows: a type label with its icon, the content, the time, and an unread dot.
 */
public class MsgRageAdapter extends BaseAdapter {

    private Context context;
    private List<MessagesClass> messages;
    private LayoutInflater inflater;

    public MsgRageAdapter(Context context, List<MessagesClass> messages) {
        this.context = context;
        this.messages = messages;
    }

    @Override
    public int getCount() {
        return messages.size();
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
        MessagesClass message = messages.get(position);
        if (convertView == null) {
            inflater = LayoutInflater.from(context);
            convertView = inflater.inflate(R.layout.adapter_item_msgrage, null);
            viewHolder = new ViewHolder();
            viewHolder.order_status = (TextView) convertView.findViewById(R.id.order_status);
            viewHolder.content = (TextView) convertView.findViewById(R.id.content);
            viewHolder.time = (TextView) convertView.findViewById(R.id.time);
            viewHolder.dian_red = (TextView) convertView.findViewById(R.id.dian_red);
            viewHolder.tupian = (CircleImageViewa) convertView.findViewById(R.id.tupian);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // Types "0", "1" and "2" each set the label and icon together. Other values leave both as
        // they were, and a null type throws NullPointerException.
        switch (message.getType()) {
            case "0":
                viewHolder.order_status.setText("系统消息");
                viewHolder.tupian.setImageResource(R.mipmap.icon_system_message);
                break;
            case "1":
               viewHolder.order_status.setText("工单消息");
                viewHolder.tupian.setImageResource(R.mipmap.icon_job_order_message);
                break;
            case "2":
                viewHolder.order_status.setText("秀技场消息");
                viewHolder.tupian.setImageResource(R.mipmap.icon_show_game_field_news);
                break;
        }


        // Msg_point "0" shows the red dot and any other value hides it. equals is called on the
        // value itself, so a null value throws NullPointerException.
        if (message.getMsg_point().equals("0")) {
            viewHolder.dian_red.setVisibility(View.VISIBLE);
        } else {
            viewHolder.dian_red.setVisibility(View.GONE);
        }
        viewHolder.content.setText(message.getContent());
        // created_time is in seconds. 1000L makes the product long, so 1,500,000,000 becomes
        // 1,500,000,000,000 ms without int overflow.
        viewHolder.time.setText(TimeUtil.getDateTimeFromMillisecond(message.getCreated_time()*1000L));
        return convertView;
    }

    private class ViewHolder {
        TextView order_status, content, time, dian_red;
        CircleImageViewa tupian;

    }
}
