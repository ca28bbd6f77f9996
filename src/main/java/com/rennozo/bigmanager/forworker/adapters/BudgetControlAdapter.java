/*
 * Shows budget entries as rows of name, amount and note. getView inflates the row layout only when
 * no recycled view is supplied. It caches the three text views in a ViewHolder tag and writes the
 * entry's fields on every call. getItem returns the entry at the position and getItemId returns
 * the position itself, so both follow the list's current order.
 */
package com.rennozo.bigmanager.forworker.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.rennozo.bigmanager.forworker.R;
import com.rennozo.bigmanager.forworker.entity.BudgetControl;

import java.util.List;

/**
 * 预算控制的adapter
 */
public class BudgetControlAdapter extends BaseAdapter {

    private Context context;
    private LayoutInflater inflater;
    private List<BudgetControl> budgetControlList;

    public BudgetControlAdapter(Context context, List<BudgetControl> budgetControlList) {
        this.context = context;
        this.budgetControlList = budgetControlList;
    }

    @Override
    public int getCount() {
        return budgetControlList.size();
    }

    @Override
    public Object getItem(int position) {
        // Like the lookup in getView, this throws IndexOutOfBoundsException for positions outside
        // the list.
        return budgetControlList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final BudgetControl budgetControl = budgetControlList.get(position);
        ViewHolder holder = null;
        if (convertView == null) {
            inflater = LayoutInflater.from(context);
            convertView = inflater.inflate(R.layout.adapter_item_budget_control, null);
            holder = new ViewHolder();
            holder.name_tv = (TextView) convertView.findViewById(R.id.name_tv);
            holder.money_tv = (TextView) convertView.findViewById(R.id.money_tv);
            holder.describe = (TextView) convertView.findViewById(R.id.describe);

            // Storing the holder in the tag lets a recycled row skip the findViewById lookups.
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // All three fields are rewritten on each bind, so a recycled row shows nothing from its
        // previous entry.
        holder.name_tv.setText(budgetControl.getName());
        holder.money_tv.setText(budgetControl.getMoney());
        holder.describe.setText(budgetControl.getNote());

        return convertView;
    }


    private class ViewHolder {
        TextView name_tv;
        TextView money_tv;
        TextView describe;
    }
}
