/*
 * Builds list rows for NotClass items, each with a name and a look button that opens
 * ZiChanOkActivity for that item's asset. Rows are recycled through a ViewHolder kept in the
 * view's tag, and getCount follows the size of the list passed to the constructor.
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
import com.rennozo.bigmanager.forworker.activitys.show.ZiChanOkActivity;
import com.rennozo.bigmanager.forworker.entity.NotClass;

import java.util.List;

public class FinisAdapter extends BaseAdapter {
    private Context context;
    private List<NotClass> notClasses;
    private LayoutInflater inflater;

    public FinisAdapter(Context context, List<NotClass> notClasses) {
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
        ViewHolder viewHolder = null;
        // Declared final so the anonymous click listener below can capture it.
        final NotClass notClass=notClasses.get(position);
        if (convertView == null) {
            inflater = LayoutInflater.from(context);
            convertView = inflater.inflate(R.layout.adapter_item_end, null);
            viewHolder = new ViewHolder();
            viewHolder.look = (Button) convertView.findViewById(R.id.look);
            viewHolder.name = (TextView) convertView.findViewById(R.id.name);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // The listener is replaced on every bind, even for a recycled row, so the button captures
        // the item now at this position instead of the one the row showed before.
        viewHolder.look.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(context,ZiChanOkActivity.class);
                // The asset id travels under the exact key "Asset_id", including its case.
                intent.putExtra("Asset_id",notClass.getAsset_id());
                context.startActivity(intent);
            }
        });

        viewHolder.name.setText(notClass.getName());
        return convertView;
    }

    private class ViewHolder {
        Button look;
        TextView name;
    }


}
