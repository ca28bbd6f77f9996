/*
 * Shows one row per CommunityServices entry: a fee line chosen by the type string fixed at
 * construction, and an address line built from the entry's name, building, unit and house number.
 * getView inflates the row layout only when the list passes no recycled view. It keeps the two
 * text views in a ViewHolder stored as the view's tag and reads them back from the tag when a
 * recycled view arrives.
 */
package com.rennozo.bigmanager.forworker.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.rennozo.bigmanager.forworker.R;
import com.rennozo.bigmanager.forworker.entity.CommunityServices;

import java.util.List;

/**
 * 预交费的适配器
 */

public class PayInAdvanceAdapter extends BaseAdapter {
    private Context context;
    private List<CommunityServices> list;
    private LayoutInflater inflater;
    /**
     * Read on every getView call: "1" shows the prepaid label plus the amount, "2" shows the
     * fully-paid label with no amount, and "3" shows the arrears label plus the amount.
     */
    private String type; //1预交费，2费用已交清，3欠费

    public PayInAdvanceAdapter(Context context, List<CommunityServices> list,String type) {
        this.context = context;
        this.type = type;
        this.list = list;
    }

    @Override
    public int getCount() {
        return list.size();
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
        CommunityServices communityServices = list.get(position);
        if (convertView == null) {
            inflater = LayoutInflater.from(context);
            // Inflation and the findViewById lookups run only for a new view; the holder set as
            // the tag lets recycled views skip both.
            convertView = inflater.inflate(R.layout.adapter_item_pay_in_advance, null);
            viewHolder = new ViewHolder();
            viewHolder.feiyong = (TextView) convertView.findViewById(R.id.feiyong);
            viewHolder.name = (TextView) convertView.findViewById(R.id.name);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        switch (type){
            case "1"://预交费
                viewHolder.feiyong.setText("预交费"+communityServices.getAmount());
                break;
            case "2"://已交清
                viewHolder.feiyong.setText("费用已交清");
                break;
            case "3"://欠费
                viewHolder.feiyong.setText("欠费"+communityServices.getAmount());
                break;
        }

        // Joins the name, building, unit and house number with their suffix characters, so name
        // "A", building 3, unit 2 and number 501 reads as A3栋2单元501号.
        viewHolder.name.setText(communityServices.getName()+communityServices.getBuilding()+"栋"+communityServices.getUnit()+"单元"+communityServices.getHouse_number()+"号");

        return convertView;
    }

    private class ViewHolder {
        TextView feiyong, name;
    }
}
