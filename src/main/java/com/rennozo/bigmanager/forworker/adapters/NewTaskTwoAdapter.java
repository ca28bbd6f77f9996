/*
 * Binds a list of QuipmentRepair rows into adapter_item_new_task2 with the same fields and level
 * labels as the upload-button list, but with a single click target. getView inflates and looks up
 * views only for a fresh row, stores them in a ViewHolder tag for recycled rows, then rewrites
 * every field on each call. Tapping the tiao layout starts MaintenanceDetailsTwoActivity with the
 * row's maintenance id as "maintenance_id".
 */
package com.rennozo.bigmanager.forworker.adapters;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rennozo.bigmanager.forworker.R;
import com.rennozo.bigmanager.forworker.activitys.gongdan_activity.MaintenanceDetailsTwoActivity;
import com.rennozo.bigmanager.forworker.entity.QuipmentRepair;

import java.util.List;

public class NewTaskTwoAdapter extends BaseAdapter {
    private Context context;
    private LayoutInflater inflater;
    /**
     * The caller's list is kept by reference, so its size drives getCount. Edits the caller makes
     * to it show only after notifyDataSetChanged.
     */
    private List<QuipmentRepair> quipmentRepairList;

    public NewTaskTwoAdapter(Context context, List<QuipmentRepair> quipmentRepairList) {
        this.context = context;
        this.quipmentRepairList = quipmentRepairList;
    }

    @Override
    public int getCount() {
        return quipmentRepairList.size();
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
    public View getView(int i, View view, ViewGroup viewGroup) {
        // Final so the tiao click listener can capture it for this bind.
        final QuipmentRepair quipmentRepair = quipmentRepairList.get(i);
        ViewHolder viewHolder = null;
        // Only a null view triggers inflation. Otherwise the recycled row's tag must be this
        // adapter's ViewHolder.
        if (view == null) {
            inflater = LayoutInflater.from(context);
            view = inflater.inflate(R.layout.adapter_item_new_task2, null);
            viewHolder = new ViewHolder();
            viewHolder.tiao = (LinearLayout) view.findViewById(R.id.tiao);
            viewHolder.order_number = (TextView) view.findViewById(R.id.order_number);
            viewHolder.shebei_bianhao = (TextView) view.findViewById(R.id.shebei_bianhao);
            viewHolder.guige = (TextView) view.findViewById(R.id.guige);
            viewHolder.jibie = (TextView) view.findViewById(R.id.jibie);
            viewHolder.shebei_name = (TextView) view.findViewById(R.id.shebei_name);
            viewHolder.bumen = (TextView) view.findViewById(R.id.bumen);
            viewHolder.renyuan = (TextView) view.findViewById(R.id.renyuan);
            viewHolder.time = (TextView) view.findViewById(R.id.time);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }
        viewHolder.order_number.setText(quipmentRepair.getMaintenance_id());
        viewHolder.shebei_bianhao.setText(quipmentRepair.getEquipment_number());
        viewHolder.guige.setText(quipmentRepair.getModel());
        // Level "1" becomes the first label and so on up to "4". A null level throws
        // NullPointerException in the String switch. Unmatched codes keep whatever text jibie
        // already had from an earlier bind.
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
        // Re-registered on each bind so a recycled row opens details for its current item, not the
        // one it first showed.
        viewHolder.tiao.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, MaintenanceDetailsTwoActivity.class);
                intent.putExtra("maintenance_id", quipmentRepair.getMaintenance_id());
                context.startActivity(intent);
            }
        });
        return view;
    }

    private class ViewHolder{
        LinearLayout tiao;
        TextView bumen,renyuan,time,shebei_name,order_number,shebei_bianhao,guige,jibie;
    }
}
