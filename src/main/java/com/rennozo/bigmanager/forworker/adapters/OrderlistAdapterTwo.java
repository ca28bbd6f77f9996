/*
 * Shows staff rows from AddressBook.DataBean with username, position name and avatar in
 * adapter_item_orderlist2. Views are inflated and cached in a ViewHolder tag only for new rows,
 * and all values plus the issue click are rebound on each getView call. Tapping issue posts the
 * row's staff id on the default EventBus under the tag "yuangongxiafa" instead of starting an
 * activity.
 */
package com.rennozo.bigmanager.forworker.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.rennozo.bigmanager.forworker.R;
import com.rennozo.bigmanager.forworker.entity.AddressBook;
import com.rennozo.bigmanager.forworker.views.CircleImageViewa;

import java.util.List;

import org.simple.eventbus.EventBus;

public class OrderlistAdapterTwo extends BaseAdapter {
    private Context context;
    private LayoutInflater inflater;
    private List<AddressBook.DataBean> dataBeen;

    public OrderlistAdapterTwo(Context context, List<AddressBook.DataBean> dataBeen) {
        this.context = context;
        this.dataBeen = dataBeen;
    }

    @Override
    public int getCount() {
        return dataBeen.size();
    }

    @Override
    public Object getItem(int i) {
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        // Final so the issue listener can capture this row's staff id.
        final AddressBook.DataBean data = dataBeen.get(i);
        ViewHolder viewHolder = null;
        if (view == null) {
            inflater = LayoutInflater.from(context);
            view = inflater.inflate(R.layout.adapter_item_orderlist2, null);
            viewHolder = new ViewHolder();
            viewHolder.issue = (TextView) view.findViewById(R.id.issue);
            viewHolder.name = (TextView) view.findViewById(R.id.name);
            viewHolder.zhiwei = (TextView) view.findViewById(R.id.zhiwei);
            viewHolder.image = (CircleImageViewa) view.findViewById(R.id.image);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }
        // Reset each bind because the listener holds data. A recycled row would otherwise post the
        // staff id of the item it showed earlier.
        viewHolder.issue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The simple-eventbus post with a tag delivers the staff id only to subscribers
                // registered for that exact tag. If none are registered, the event has no effect.
                EventBus.getDefault().post(data.getStaff_id(), "yuangongxiafa");
            }
        });
        viewHolder.name.setText(data.getUsername());
        viewHolder.zhiwei.setText(data.getP_name());
        // Loaded on every bind so recycled rows show the current avatar. This requires ImageLoader
        // to be initialised beforehand.
        ImageLoader.getInstance().displayImage(data.getAvatar(), viewHolder.image);
        return view;
    }

    private class ViewHolder{
        CircleImageViewa image;
        TextView name, zhiwei;
        TextView issue;
    }
}
