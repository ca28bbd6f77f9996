/*
 * Supplies ListView rows for a list of ManagerFacility records, each row showing a name, a status
 * label and three counts. getCount reports the list size. getView inflates adapter_item_facility
 * only when no row is offered for reuse, and caches its five TextViews in a ViewHolder stored as
 * the view's tag so later binds skip findViewById. Every bind then rewrites the row's text from
 * the record at that position.
 */
package com.rennozo.bigmanager.forworker.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.rennozo.bigmanager.forworker.R;
import com.rennozo.bigmanager.forworker.entity.ManagerFacility;

import java.util.List;

public class FacilityAdapter extends BaseAdapter {

    private LayoutInflater inflater;
    private Context context;
    /**
     * Holds the caller's list reference rather than a copy, so edits to that list appear once the
     * owning view is told to refresh.
     */
    private List<ManagerFacility> managerFacilities;

    public FacilityAdapter(Context context, List<ManagerFacility> managerFacilities) {
        this.context = context;
        this.managerFacilities = managerFacilities;
    }

    @Override
    public int getCount() {
        return managerFacilities.size();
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
    public View getView(int position, View view, ViewGroup viewGroup) {
        ViewHolder viewHolder = null;
        ManagerFacility managerFacility=managerFacilities.get(position);
        // A null view means the list has no row to recycle; otherwise the tag set on first inflate
        // already holds the looked-up TextViews.
        if (view == null) {
            inflater = LayoutInflater.from(context);
            view = inflater.inflate(R.layout.adapter_item_facility, null);

            viewHolder = new ViewHolder();


            viewHolder.name = (TextView) view.findViewById(R.id.name);
            viewHolder.loding = (TextView) view.findViewById(R.id.loding);
            viewHolder.weixiu = (TextView) view.findViewById(R.id.weixiu);
            viewHolder.baoyang = (TextView) view.findViewById(R.id.baoyang);
            viewHolder.guzhang = (TextView) view.findViewById(R.id.guzhang);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }
        viewHolder.name.setText(managerFacility.getName());
        // Maps status codes "0" to "4" onto their display labels. getStatus must not be null,
        // since switching on a null String throws NullPointerException.
        switch (managerFacility.getStatus()){
            case "0":
                viewHolder.loding.setText("停用");
                break;
            case "1":
                viewHolder.loding.setText("正常");
                break;
            case "2":
                viewHolder.loding.setText("在用");
                break;
            case "3":
                viewHolder.loding.setText("报废");
                break;
            case "4":
                viewHolder.loding.setText("闲置");
                break;
        }

        viewHolder.weixiu.setText(managerFacility.getWx_count());
        viewHolder.baoyang.setText(managerFacility.getBy_count());
        viewHolder.guzhang.setText(managerFacility.getGz_count());
        return view;
    }

    private class ViewHolder {
        TextView name, loding,weixiu, baoyang,guzhang;
    }
}
