/*
 * Shows one row per QuipmentRepair in an AdapterView, filling the order number, equipment number,
 * model, a repair-level label, equipment name, responsibility, personnel and last time from the
 * entity's getters. getView inflates adapter_item_new_task only when no recycled row is passed in
 * and caches the row's child views in a ViewHolder kept as the view's tag. Every call then rebinds
 * all fields and both click targets. The present button opens EquipmentUploadingActivity and the
 * tiao layout opens MaintenanceDetailsActivity, each with the row's maintenance id under the extra
 * "maintenance_id".
 */
package com.rennozo.bigmanager.forworker.adapters;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rennozo.bigmanager.forworker.R;
import com.rennozo.bigmanager.forworker.activitys.home.EquipmentUploadingActivity;
import com.rennozo.bigmanager.forworker.activitys.home.MaintenanceDetailsActivity;
import com.rennozo.bigmanager.forworker.entity.QuipmentRepair;

import java.util.List;

public class NewTaskAdapter extends BaseAdapter {

    private Context context;
    private LayoutInflater inflater;
    /**
     * The caller's list is stored as is, not copied. Changes the caller makes to it appear only
     * after notifyDataSetChanged, and a null list makes getCount throw.
     */
    private List<QuipmentRepair> quipmentRepairList;

    public NewTaskAdapter(Context context, List<QuipmentRepair> quipmentRepairList) {
        this.context = context;
        this.quipmentRepairList = quipmentRepairList;
    }

    @Override
    public int getCount() {
        return quipmentRepairList.size();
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
        // Declared final so the anonymous listeners below can capture it. Each listener therefore
        // launches with the item bound most recently to this row.
        final QuipmentRepair quipmentRepair = quipmentRepairList.get(position);
        ViewHolder viewHolder = null;
        // A null convertView means there is no row to recycle, so the layout is inflated and
        // findViewById runs once per new row. Recycled rows reuse the tagged ViewHolder.
        if (convertView == null) {
            inflater = LayoutInflater.from(context);
            convertView = inflater.inflate(R.layout.adapter_item_new_task, null);
            viewHolder = new ViewHolder();
            viewHolder.present = (Button) convertView.findViewById(R.id.present);
            viewHolder.tiao = (LinearLayout) convertView.findViewById(R.id.tiao);
            viewHolder.order_number = (TextView) convertView.findViewById(R.id.order_number);
            viewHolder.shebei_bianhao = (TextView) convertView.findViewById(R.id.shebei_bianhao);
            viewHolder.guige = (TextView) convertView.findViewById(R.id.guige);
            viewHolder.jibie = (TextView) convertView.findViewById(R.id.jibie);
            viewHolder.shebei_name = (TextView) convertView.findViewById(R.id.shebei_name);
            viewHolder.bumen = (TextView) convertView.findViewById(R.id.bumen);
            viewHolder.renyuan = (TextView) convertView.findViewById(R.id.renyuan);
            viewHolder.time = (TextView) convertView.findViewById(R.id.time);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        viewHolder.order_number.setText(quipmentRepair.getMaintenance_id());
        viewHolder.shebei_bianhao.setText(quipmentRepair.getEquipment_number());
        viewHolder.guige.setText(quipmentRepair.getModel());
        // Codes "1" to "4" map to fixed labels. Switching on a String throws NullPointerException
        // when getLevel() returns null. Any other code leaves jibie's text untouched, so a
        // recycled row keeps the label of the item it showed before.
        switch (quipmentRepair.getLevel()) {
            case "1":
                viewHolder.jibie.setText("小修");
                break;
            case "2":
                viewHolder.jibie.setText("中修");
                break;
            case "3":
                viewHolder.jibie.setText("大修");
                break;
            case "4":
                viewHolder.jibie.setText("项目维修");
                break;
            default:
                break;
        }
        viewHolder.shebei_name.setText(quipmentRepair.getEquipment_name());
        viewHolder.bumen.setText(quipmentRepair.getResponsibility());
        viewHolder.renyuan.setText(quipmentRepair.getPersonnel());
        viewHolder.time.setText(quipmentRepair.getLast_time());
        // Listeners are set on every bind, not only at inflation. A recycled row would otherwise
        // keep a listener holding the item it displayed earlier.
        viewHolder.present.setOnClickListener (new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, EquipmentUploadingActivity.class);
                intent.putExtra("maintenance_id", quipmentRepair.getMaintenance_id());
                context.startActivity(intent);
            }
        });
        // Both targets pass the same maintenance id under the same extra key; only the activity
        // launched differs.
        viewHolder.tiao.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, MaintenanceDetailsActivity.class);
                intent.putExtra("maintenance_id", quipmentRepair.getMaintenance_id());
                context.startActivity(intent);
            }
        });
        return convertView;
    }

    private class ViewHolder{
        LinearLayout tiao;
        TextView bumen,renyuan,time,shebei_name,order_number,shebei_bianhao,guige,jibie;
        Button present;
    }
}
