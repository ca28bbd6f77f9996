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
 * 预算控制选择月份的adapter
 */
public class WheelRiQiAdapter2 extends BaseAdapter {

    private Context context;
    private LayoutInflater inflater;
    private List<BudgetControlActivity.Month> list;

    public WheelRiQiAdapter2(Context context, List<BudgetControlActivity.Month> list) {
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
        BudgetControlActivity.Month month = list.get(position);
        if (convertView == null) {
            inflater = LayoutInflater.from(context);
            convertView = inflater.inflate(R.layout.adapter_item_wheel_riqi, null);
        }
        TextView riqi = (TextView) convertView.findViewById(R.id.riqi);
        riqi.setText(month.getMonth() + "月");
        //选中的月份变绿
        riqi.setTextColor(ContextCompat.getColor(context, month.is_select() ? R.color.green : R.color.text));
        return convertView;
    }
}
