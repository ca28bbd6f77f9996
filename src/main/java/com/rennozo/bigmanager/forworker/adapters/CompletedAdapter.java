/*
 * Shows completed equipment repairs, one row per record. Each row holds the order number,
 * equipment number and name, model, department, maintenance level, personnel and last repair time.
 * getView inflates the layout only when no recycled view is given and caches eight text views in a
 * ViewHolder tag. It then fills them from the record on each call. Only the level code is turned
 * into a label; every other field is shown as the record holds it.
 */
package com.rennozo.bigmanager.forworker.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.rennozo.bigmanager.forworker.R;
import com.rennozo.bigmanager.forworker.entity.QuipmentRepair;

import java.util.List;

/**
 * 已完成的adapter
 */
public class CompletedAdapter extends BaseAdapter {

    private Context context;
    private LayoutInflater inflater;
    private List<QuipmentRepair> quipmentRepairList;

    public CompletedAdapter(Context context, List<QuipmentRepair> quipmentRepairList) {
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
        // Positions outside the list throw IndexOutOfBoundsException from List.get.
        final QuipmentRepair quipmentRepair = quipmentRepairList.get(position);
        ViewHolder holder = null;
        if (convertView == null) {
            inflater = LayoutInflater.from(context);
            convertView = inflater.inflate(R.layout.adapter_item_completed, null);
            holder = new ViewHolder();
            holder.order_number = (TextView) convertView.findViewById(R.id.order_number);//工单号

            holder.shebei_bianhao = (TextView) convertView.findViewById(R.id.shebei_bianhao);//设备编号
            holder.shebei_name = (TextView) convertView.findViewById(R.id.shebei_name);//设备名称
            holder.guige = (TextView) convertView.findViewById(R.id.guige);//规格型号
            holder.bumen = (TextView) convertView.findViewById(R.id.bumen);//维修部门
            holder.jibie = (TextView) convertView.findViewById(R.id.jibie);//维护等级
            holder.renyuan = (TextView) convertView.findViewById(R.id.renyuan);//维护人员
            holder.time = (TextView) convertView.findViewById(R.id.time);//上次维修

            convertView.setTag(holder);

        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // The order number shown is the record's maintenance_id.
        holder.order_number.setText(quipmentRepair.getMaintenance_id());
        holder.shebei_bianhao.setText(quipmentRepair.getEquipment_number());
        holder.guige.setText(quipmentRepair.getModel());
        // Level codes 1 to 4 map to minor, medium, major and project repair. Any other code sets
        // no text. A null level throws NullPointerException, because a switch on a String
        // dereferences its value.
        switch (quipmentRepair.getLevel()) {
            case "1":
                holder.jibie.setText("小修");
                break;
            case "2":
                holder.jibie.setText("中修");
                break;
            case "3":
                holder.jibie.setText("大修");
                break;
            case "4":
                holder.jibie.setText("项目维修");
                break;
        }
        holder.shebei_name.setText(quipmentRepair.getEquipment_name());
        holder.bumen.setText(quipmentRepair.getResponsibility());
        holder.renyuan.setText(quipmentRepair.getPersonnel());
        // last_time is shown as given, with no timestamp conversion.
        holder.time.setText(quipmentRepair.getLast_time());
        return convertView;
    }


    private class ViewHolder {
        TextView order_number;
        TextView shebei_bianhao;
        TextView shebei_name;
        TextView guige;
        TextView bumen;
        TextView jibie;
        TextView renyuan;
        TextView time;

    }
}
