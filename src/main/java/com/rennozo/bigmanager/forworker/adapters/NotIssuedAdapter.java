/*
 * Shows QuipmentRepair orders in adapter_item_not_issued rows, with the order number, equipment
 * details, a repair-level label, responsibility, personnel and last time. getView builds the row
 * and its ViewHolder only when none is recycled, then fills all fields and sets two click targets
 * on every call. The line1 layout opens ParticularsActivity. The btn button opens IssueActivity
 * with the same "maintenance_id" extra plus "xiafa" set to "1". Both read the id from the item
 * captured at bind time.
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
import com.rennozo.bigmanager.forworker.activitys.show.IssueActivity;
import com.rennozo.bigmanager.forworker.activitys.show.ParticularsActivity;
import com.rennozo.bigmanager.forworker.entity.QuipmentRepair;

import java.util.List;

public class NotIssuedAdapter extends BaseAdapter {
    private Context context;
    private LayoutInflater inflater;
    /**
     * The caller's list is stored without copying. Its current size is what getCount reports, and
     * a null list throws there.
     */
    private List<QuipmentRepair> quipmentRepairList;

    public NotIssuedAdapter(Context context, List<QuipmentRepair> quipmentRepairList) {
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
    public View getView(int i, View convertView, ViewGroup viewGroup) {
        // Final so the two anonymous listeners can read it after getView returns.
        final QuipmentRepair quipmentRepair = quipmentRepairList.get(i);
        ViewHolder viewHolder = null;
        // Inflation and findViewById happen once per new row. A recycled convertView returns its
        // cached ViewHolder through getTag.
        if (convertView == null) {
            inflater = LayoutInflater.from(context);
            convertView = inflater.inflate(R.layout.adapter_item_not_issued, null);
            viewHolder = new ViewHolder();
            viewHolder.btn = (Button) convertView.findViewById(R.id.btn);
            viewHolder.line1 = (LinearLayout) convertView.findViewById(R.id.line1);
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
        // "1" to "4" pick the four level labels. A null level throws NullPointerException. Other
        // values skip setText, leaving the text a recycled row had before.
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
        // Replaced on each bind because the listener captures quipmentRepair. Keeping the old
        // listener would open the previous item on a recycled row.
        viewHolder.line1.setOnClickListener (new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, ParticularsActivity.class);
                intent.putExtra("maintenance_id", quipmentRepair.getMaintenance_id());
                context.startActivity(intent);
            }
        });
        viewHolder.btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, IssueActivity.class);
                intent.putExtra("maintenance_id", quipmentRepair.getMaintenance_id());
                // The "1" sent here differs from the "3" that NotAdapter passes to the same
                // activity under this key.
                intent.putExtra("xiafa", "1");
                context.startActivity(intent);
            }
        });
        return convertView;
    }

    private class ViewHolder{
        TextView order_number, shebei_bianhao, guige, jibie, shebei_name, bumen, renyuan, time;
        Button btn;
        LinearLayout line1;
    }
}
