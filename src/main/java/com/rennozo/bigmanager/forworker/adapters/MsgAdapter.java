/*
 * Lists the messages of one category, each row showing the title, the content and the creation
 * time formatted by TimeUtil. New rows are inflated only when no recycled view is passed in. The
 * three TextViews are found once and cached in a ViewHolder kept as the row's tag, so rebinding a
 * recycled row only sets the text.
 */
package com.rennozo.bigmanager.forworker.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.rennozo.bigmanager.forworker.R;
import com.rennozo.bigmanager.forworker.entity.MessagesOrderClass;
import com.rennozo.bigmanager.forworker.utils.TimeUtil;

import java.util.List;

/**
 * 某一类消息的列表
 */
public class MsgAdapter extends BaseAdapter {

    private Context context;
    private List<MessagesOrderClass> messagesOrders;
    private LayoutInflater inflater;

    public MsgAdapter(Context context, List<MessagesOrderClass> messagesOrders) {
        this.context = context;
        this.messagesOrders = messagesOrders;
    }

    @Override
    public int getCount() {
        return messagesOrders.size();
    }

    @Override
    public Object getItem(int position) {
        // Always null, so click handlers must read the message from the caller's list by position
        // rather than through getItem.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        MessagesOrderClass message = messagesOrders.get(position);
        if (convertView == null) {
            inflater = LayoutInflater.from(context);
            // Passing null as the parent means the inflater does not apply the layout_ parameters
            // of the row's root from the XML.
            convertView = inflater.inflate(R.layout.adapter_item_msg, null);
            viewHolder = new ViewHolder();
            viewHolder.title = (TextView) convertView.findViewById(R.id.title);
            viewHolder.content = (TextView) convertView.findViewById(R.id.content);
            viewHolder.time = (TextView) convertView.findViewById(R.id.time);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        viewHolder.title.setText(message.getTitle());
        viewHolder.content.setText(message.getContent());
        viewHolder.time.setText(TimeUtil.getDateTimeFromMillisecond(message.getCreated_time() * 1000L));
        return convertView;
    }

    private class ViewHolder {
        TextView title, content, time;
    }
}
