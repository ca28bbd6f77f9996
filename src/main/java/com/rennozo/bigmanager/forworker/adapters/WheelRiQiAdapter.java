/*
 * Renders a wheel of dates for budget control, one row per list item, with each row's text and
 * highlight supplied by the text and selected hooks. The base hooks treat every item as a
 * BudgetControlActivity.Year, and WheelRiQiAdapter2 overrides both for months. The element type of
 * the list must therefore match the hooks in use.
 */
package com.rennozo.bigmanager.forworker.adapters;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.rennozo.bigmanager.forworker.R;
import com.rennozo.bigmanager.forworker.activitys.home.BudgetControlActivity;

import java.util.List;

/**
 * 预算控制选择年份的adapter（选择月份的 WheelRiQiAdapter2 同此）
 */
public class WheelRiQiAdapter extends BaseAdapter {

    private Context context;
    private LayoutInflater inflater;
    private List<?> list;

    public WheelRiQiAdapter(Context context, List<?> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            inflater = LayoutInflater.from(context);
            convertView = inflater.inflate(R.layout.adapter_item_wheel_riqi, null);
        }
        // No holder is kept, so the riqi TextView is looked up on every bind.
        TextView riqi = (TextView) convertView.findViewById(R.id.riqi);
        riqi.setText(text(list.get(position)));
        //选中的变绿
        riqi.setTextColor(ContextCompat.getColor(context, selected(list.get(position)) ? R.color.green : R.color.text));
        return convertView;
    }

    protected String text(Object item) {
        // A year of 2024 renders as 2024年; an item that is not a Year makes this cast throw.
        return ((BudgetControlActivity.Year) item).getYear() + "年";
    }

    protected boolean selected(Object item) {
        return ((BudgetControlActivity.Year) item).is_select();
    }
}
