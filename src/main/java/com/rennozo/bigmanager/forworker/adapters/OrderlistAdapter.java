/*
 * Renders contact rows from AddressBook.DataBean items, showing avatar, username, position name
 * and mobile number. getView inflates adapter_item_orderlist only for new rows and caches the
 * views in a ViewHolder tag. Every call rebinds the text, reloads the avatar through Universal
 * Image Loader, and resets the call_phone tap that opens the dialer with the item's mobile number.
 */
package com.rennozo.bigmanager.forworker.adapters;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.rennozo.bigmanager.forworker.R;
import com.rennozo.bigmanager.forworker.entity.AddressBook;
import com.rennozo.bigmanager.forworker.views.CircleImageViewa;

import java.util.List;

public class OrderlistAdapter extends BaseAdapter {
    private Context context;
    private LayoutInflater inflater;
    private List<AddressBook.DataBean> dataBeen;

    public OrderlistAdapter(Context context, List<AddressBook.DataBean> dataBeen) {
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
        // Final so the dial listener can capture this item's number.
        final AddressBook.DataBean data = dataBeen.get(i);
        ViewHolder viewHolder = null;
        if (view == null) {
            inflater = LayoutInflater.from(context);
            view = inflater.inflate(R.layout.adapter_item_orderlist, null);
            viewHolder = new ViewHolder();
            viewHolder.call_phone = (LinearLayout) view.findViewById(R.id.call_phone);
            viewHolder.circleImageView = (CircleImageViewa) view.findViewById(R.id.circleImageView);
            viewHolder.name = (TextView) view.findViewById(R.id.name);
            viewHolder.duty = (TextView) view.findViewById(R.id.duty);
            viewHolder.phone_number = (TextView) view.findViewById(R.id.phone_number);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }
        // Reset on every bind so a recycled row dials its current contact.
        viewHolder.call_phone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // ACTION_DIAL only opens the dialer with the number filled in. It does not place
                // the call, so no call permission is needed.
                Intent intent = new Intent(
                        Intent.ACTION_DIAL);
                // String concatenation turns a null mobile into the text "null" after the scheme.
                Uri datas = Uri.parse("tel:" + data.getMobile());
                intent.setData(datas);
                context.startActivity(intent);
            }
        });
        // ImageLoader must have been initialised with a configuration before this runs. Calling it
        // on every bind lets a recycled CircleImageViewa load the current avatar.
        ImageLoader.getInstance().displayImage(data.getAvatar(), viewHolder.circleImageView);
        viewHolder.name.setText(data.getUsername());
        viewHolder.duty.setText(data.getP_name());
        viewHolder.phone_number.setText(data.getMobile());
        return view;
    }

    private class ViewHolder{
        CircleImageViewa circleImageView;
        TextView name, duty, phone_number;
        LinearLayout call_phone;
    }
}
