/*
 * Shows each NotIssued item's title as a single line of text in adapter_item_not_issued_two. The
 * layout is inflated only when no row is recycled, with the TextView cached in a ViewHolder tag.
 */
package com.rennozo.bigmanager.forworker.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.rennozo.bigmanager.forworker.R;
import com.rennozo.bigmanager.forworker.entity.NotIssued;

import java.util.List;

public class NotIssuedTwoAdapter extends BaseAdapter{
    private Context context;
    private List<NotIssued> notIssueds;
    private LayoutInflater inflater;

    public NotIssuedTwoAdapter(Context context, List<NotIssued> notIssueds) {
        this.context = context;
        this.notIssueds = notIssueds;
    }

    @Override
    public int getCount() {
        return notIssueds.size();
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
        // No click handling here, so the item needs no final capture.
        NotIssued notIssued = notIssueds.get(i);
        ViewHolder viewHolder = null;
        // A recycled view already carries the ViewHolder set below, so only fresh rows pay for
        // inflation and lookup.
        if (view == null) {
            inflater = LayoutInflater.from(context);
            view = inflater.inflate(R.layout.adapter_item_not_issued_two, null);
            viewHolder = new ViewHolder();
            viewHolder.neirong = (TextView) view.findViewById(R.id.neirong);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }
        // Rewritten each bind so a recycled row never shows a stale title.
        viewHolder.neirong.setText(notIssued.getTitle());
        return view;
    }

    private class ViewHolder{
        TextView neirong;
    }
}
