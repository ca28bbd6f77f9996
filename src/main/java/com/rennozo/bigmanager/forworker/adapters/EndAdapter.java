/*
 * Lists assets by name, with a look button on each row that opens ZiChanActivity for that asset.
 * getView inflates the row layout only for new views and caches the button and name view in a
 * ViewHolder tag. On every call it sets the name and replaces the button's click listener. The
 * asset id travels as an intent extra under the key "Asset_id".
 */
package com.rennozo.bigmanager.forworker.adapters;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.rennozo.bigmanager.forworker.R;
import com.rennozo.bigmanager.forworker.activitys.show.ZiChanActivity;
import com.rennozo.bigmanager.forworker.entity.NotClass;

import java.util.List;

/**
 * 已完成的adapter
 */
public class EndAdapter extends BaseAdapter {

    private Context context;
    private LayoutInflater inflater;
    private List<NotClass> notClasses;

    public EndAdapter(Context context, List<NotClass> notClasses) {
        this.context = context;
        this.notClasses = notClasses;
    }

    @Override
    public int getCount() {
        return notClasses.size();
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
        // Declared final so the click listener below can capture the item for this position.
        final NotClass notClass = notClasses.get(position);
        ViewHolder holder = null;
        if (convertView == null) {
            inflater = LayoutInflater.from(context);
            convertView = inflater.inflate(R.layout.adapter_item_end, null);
            holder = new ViewHolder();
            holder.look = (Button) convertView.findViewById(R.id.look);
            holder.name = (TextView) convertView.findViewById(R.id.name);

            // The tag holds the holder so recycled rows reuse the cached button and text view.
            convertView.setTag(holder);

        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // A new listener on each bind ties the click to the asset now shown; keeping a recycled
        // view's listener would open the asset that row showed earlier.
        holder.look.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, ZiChanActivity.class);
                intent.putExtra("Asset_id", notClass.getAsset_id());
                context.startActivity(intent);
            }
        });
        holder.name.setText(notClass.getName());
        return convertView;
    }


    private class ViewHolder {
        TextView name;
        Button look;
    }
}
