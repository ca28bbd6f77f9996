/*
 * Lists FitmentManage entries as single-line rows showing each entry's name. getView inflates
 * adapter_item_fitment_manage only when no recycled row is offered, and keeps its TextView in a
 * ViewHolder tag for reuse.
 */
package com.rennozo.bigmanager.forworker.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.rennozo.bigmanager.forworker.R;
import com.rennozo.bigmanager.forworker.entity.FitmentManage;

import java.util.ArrayList;
import java.util.List;

public class FitmentManageAdapter extends BaseAdapter {

    @Override
    public int getCount() {
        return fitmentManages.size();
    }

    @Override
    public Object getItem(int i) {
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    /**
     * The empty ArrayList is replaced by the constructor's argument, so getCount and getView
     * always read the caller's list; a null argument would make getCount throw.
     */
    private List<FitmentManage> fitmentManages=new ArrayList<>();
    private LayoutInflater inflater;
    private Context context;

    public FitmentManageAdapter(Context context,List<FitmentManage> fitmentManages){
        this.context=context;
        this.fitmentManages=fitmentManages;
    }
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final FitmentManage fitmentManage=fitmentManages.get(position);
        ViewHolder viewHolder = null;
        if (convertView == null) {
            inflater = LayoutInflater.from(context);
            convertView = inflater.inflate(R.layout.adapter_item_fitment_manage, null);
            viewHolder = new ViewHolder();
            viewHolder.items=(TextView) convertView.findViewById(R.id.items);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // Set on every bind because a recycled row still shows the previous entry's name.
        viewHolder.items.setText(fitmentManage.getName());
        return convertView;
    }
    private class ViewHolder{
        TextView items;
    }
}
