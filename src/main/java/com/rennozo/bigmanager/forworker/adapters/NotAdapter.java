/*
 * Lists NotClass items by name, each row carrying two buttons that start activities with the
 * item's asset id. getView inflates adapter_item_not for a fresh row, caches the name view and
 * both buttons in a ViewHplder tag, and reuses it when the list recycles a row. Listeners and text
 * are set again on every call so they always match the row's current item.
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
import com.rennozo.bigmanager.forworker.activitys.show.IssueActivity;
import com.rennozo.bigmanager.forworker.activitys.show.ZiChanChaYanActivity;
import com.rennozo.bigmanager.forworker.entity.NotClass;

import java.util.List;

public class NotAdapter extends BaseAdapter {
    private Context context;
    /**
     * Held by reference. getCount reads its size directly, so it must not be null.
     */
    private List<NotClass> notClasses;
    private LayoutInflater inflater;

    public NotAdapter(Context context, List<NotClass> notClasses) {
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
    public View getView(int i, View view, ViewGroup viewGroup) {
        // Final so both click listeners can capture it.
        final NotClass notClass = notClasses.get(i);
        ViewHplder viewHplder = null;
        // Views are looked up only when a new row is inflated; recycled rows take them from the
        // tag.
        if (view == null) {
            inflater = LayoutInflater.from(context);
            view = inflater.inflate(R.layout.adapter_item_not, null);
            viewHplder = new ViewHplder();
            viewHplder.issue = (Button) view.findViewById(R.id.issue);
            viewHplder.look = (Button) view.findViewById(R.id.look);
            viewHplder.name = (TextView) view.findViewById(R.id.name);
            view.setTag(viewHplder);
        } else {
            viewHplder = (ViewHplder) view.getTag();
        }
        // 下发
        viewHplder.issue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, IssueActivity.class);
                // IssueActivity receives "3" here, while NotIssuedAdapter sends "1" for the same
                // extra.
                intent.putExtra("xiafa", "3");
                // The asset id travels under the key "maintenance_id" here, but under "Asset_id"
                // for the view screen below.
                intent.putExtra("maintenance_id", notClass.getAsset_id());
                context.startActivity(intent);
            }
        });
        // 查看
        viewHplder.look.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, ZiChanChaYanActivity.class);
                intent.putExtra("Asset_id", notClass.getAsset_id());
                context.startActivity(intent);
            }
        });
        // Set after the listeners, on every bind, so a recycled row shows the current name.
        viewHplder.name.setText(notClass.getName());
        return view;
    }

    private class ViewHplder {
        TextView name;
        // 下发、查看按钮
        Button issue,look;
    }
}
