/*
 * Lists processed work orders and lets the worker open an order's completed-details screen or dial
 * the customer; these rows have no accept button. The static InterfaceClass.GONGDANSTUSAT picks
 * one layout for every row: 2 gives the delivery layout, and any other value gives a shared layout
 * that shows repair fields for 0 and express fields otherwise. getView inflates and caches a
 * holder or reads it back from a recycled view's tag, fills it from the ProcessedFulfill at the
 * position, and attaches listeners that start a detail activity or the dialer. The layout follows
 * that shared static value rather than the row, so the value has to be set before the list is
 * bound.
 */
package com.rennozo.bigmanager.forworker.adapters;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rennozo.bigmanager.forworker.Interface.InterfaceClass;
import com.rennozo.bigmanager.forworker.R;
import com.rennozo.bigmanager.forworker.activitys.gongdan_activity.DeliveryProcessedActivity;
import com.rennozo.bigmanager.forworker.activitys.gongdan_activity.ExpressProcessedActivity;
import com.rennozo.bigmanager.forworker.activitys.gongdan_activity.MaintainProcessedActivity;
import com.rennozo.bigmanager.forworker.entity.ProcessedFulfill;
import com.rennozo.bigmanager.forworker.utils.TimeUtil;

import java.util.List;

/**
 * 已处理适配器
 */

public class ProcessedAdapter extends BaseAdapter {
    private List<ProcessedFulfill> processedFulfills;
    private LayoutInflater inflater;
    private Context context;
    /**
     * Two view types make the list recycle a view only into rows of the same type, which keeps the
     * holder casts below valid.
     */
    private final int TYPE_COUNT = 2;//订单有两种
    private final int TYPE_ONE = 0;//送货
    private final int TYPE_TWO = 1;//快递或报修

    public ProcessedAdapter(Context context, List<ProcessedFulfill> processedFulfills) {
        this.context = context;
        this.processedFulfills = processedFulfills;
    }

    @Override
    public int getCount() {
        return processedFulfills.size();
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
    public int getViewTypeCount() {
        return TYPE_COUNT;
    }

    @Override
    public int getItemViewType(int position) {

        // The position is ignored, so all rows share one type, chosen only by GONGDANSTUSAT at
        // call time.
        if (InterfaceClass.GONGDANSTUSAT == 2) {
            return TYPE_ONE;
        } else {
            return TYPE_TWO;
        }
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        // Only the holder for the current type is assigned in this call; the other stays null and
        // is not read.
        ViewHolder2 viewHolder2 = null;
        final ProcessedFulfill processed = processedFulfills.get(position);
        if (convertView == null) {

            // The argument is ignored by getItemViewType, so the constant makes no difference; the
            // same type is used for inflation, the tag cast and the binding below.
            switch (getItemViewType(10)) {
                case TYPE_ONE:
                    inflater = LayoutInflater.from(context);
                    convertView = inflater.inflate(R.layout.adapter_item_processed2, null);
                    viewHolder2 = new ViewHolder2();
                    viewHolder2.delivery_details = (LinearLayout) convertView.findViewById(R.id.delivery_details);
                    viewHolder2.name_and_phone = (TextView) convertView.findViewById(R.id.name_and_phone);
                    viewHolder2.time_delivery = (TextView) convertView.findViewById(R.id.time_delivery);
                    viewHolder2.address = (TextView) convertView.findViewById(R.id.address);
                    viewHolder2.charge = (TextView) convertView.findViewById(R.id.charge);
                    viewHolder2.work_number = (TextView) convertView.findViewById(R.id.work_number);
                    viewHolder2.call_number = (TextView) convertView.findViewById(R.id.call_number);
                    // Storing the holder as the tag spares recycled views the findViewById
                    // lookups.
                    convertView.setTag(viewHolder2);
                    break;
                case TYPE_TWO:
                    inflater = LayoutInflater.from(context);
                    convertView = inflater.inflate(R.layout.adapter_item_processed, null);
                    viewHolder = new ViewHolder();
                    viewHolder.user_name = (TextView) convertView.findViewById(R.id.user_name);
                    viewHolder.urgency = (TextView) convertView.findViewById(R.id.urgency);
                    viewHolder.transmit = (TextView) convertView.findViewById(R.id.transmit);
                    viewHolder.repairs_or_express = (TextView) convertView.findViewById(R.id.repairs_or_express);
                    viewHolder.time = (TextView) convertView.findViewById(R.id.time);
                    viewHolder.work_number = (TextView) convertView.findViewById(R.id.work_number);
                    viewHolder.call_number = (TextView) convertView.findViewById(R.id.call_number);
                    viewHolder.particulars = (LinearLayout) convertView.findViewById(R.id.particulars);
                    convertView.setTag(viewHolder);
                    break;
            }
        } else {
            switch (getItemViewType(10)) {
                case TYPE_ONE:
                    viewHolder2 = (ViewHolder2) convertView.getTag();
                    break;
                case TYPE_TWO:
                    viewHolder = (ViewHolder) convertView.getTag();
                    break;
            }
        }
        switch (getItemViewType(10)) {
            case TYPE_ONE:

                // Listeners are set on every bind, so a recycled row dials or opens the order now
                // at this position.
                viewHolder2.call_number.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {//拨打电话
                        Intent intent = new Intent(Intent.ACTION_DIAL);
                        Uri data = Uri.parse("tel:" + processed.getMobile());
                        intent.setData(data);
                        context.startActivity(intent);
                    }
                });
                viewHolder2.name_and_phone.setText(processed.getNickname() + "   " + processed.getMobile());
                // created_time in seconds times 1000L gives milliseconds as a long, so 1500000000
                // becomes 1500000000000 without int overflow.
                viewHolder2.time_delivery.setText(TimeUtil.getDateTimeFromMillisecond(processed.getCreated_time() * 1000L));
                viewHolder2.address.setText(processed.getAddress());
                // Unlike the pending list, the amount here carries the currency suffix, so 20
                // shows as 费用：20元.
                viewHolder2.charge.setText("费用：" + processed.getAmount() + "元");
                viewHolder2.work_number.setText("工单号：" + processed.getDistribution_id());
                viewHolder2.call_number.setText(processed.getMobile());

                viewHolder2.delivery_details.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent = new Intent(context, DeliveryProcessedActivity.class);
                        intent.putExtra("distribution_id", processed.getDistribution_id());
                        context.startActivity(intent);
                    }
                });

                break;
            case TYPE_TWO:
                //0 是报修，1 是快递
                if (InterfaceClass.GONGDANSTUSAT == 0) {
                    if ("1".equals(processed.getIs_urgent())) {
                        viewHolder.urgency.setVisibility(View.VISIBLE);
                    } else {
                        viewHolder.urgency.setVisibility(View.GONE);
                    }

                    viewHolder.transmit.setVisibility(View.GONE);

                    // Type "1" is a personal repair, "2" a public-area repair and "3" a
                    // public-area repair from the backend; any other value, null included, reads
                    // as a personal repair from the backend.
                    if ("1".equals(processed.getType())) {
                        viewHolder.repairs_or_express.setText("报修类型：个人报修");
                    } else if ("2".equals(processed.getType())) {
                        viewHolder.repairs_or_express.setText("报修类型：公区报修");
                    } else if ("3".equals(processed.getType())) {
                        viewHolder.repairs_or_express.setText("报修类型：公区报修(后台)");
                    } else {
                        viewHolder.repairs_or_express.setText("报修类型：个人报修(后台)");
                    }

                    // Repair rows show repair_id as the work order number, and express rows below
                    // show deliver_id.
                    viewHolder.work_number.setText("工单号：" + processed.getRepair_id());

                } else {
                    viewHolder.urgency.setVisibility(View.GONE);
                    viewHolder.transmit.setVisibility(View.VISIBLE);

                    viewHolder.repairs_or_express.setText(processed.getName());
                    viewHolder.work_number.setText("工单号：" + processed.getDeliver_id());
                }

                viewHolder.particulars.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // GONGDANSTUSAT is read when tapped, not when bound. A value of 0 opens
                        // the processed repair screen with repair_id, type as "stat" and
                        // is_urgent; any other value opens the processed express screen with
                        // deliver_id and the mobile as "phone".
                        if (InterfaceClass.GONGDANSTUSAT == 0) {
                            Intent intent = new Intent(context, MaintainProcessedActivity.class);
                            intent.putExtra("orderID", processed.getRepair_id());
                            intent.putExtra("stat", processed.getType());
                            intent.putExtra("is_urgent", processed.getIs_urgent());
                            context.startActivity(intent);
                        } else {
                            Intent intent = new Intent(context, ExpressProcessedActivity.class);
                            intent.putExtra("id", processed.getDeliver_id());
                            intent.putExtra("phone",processed.getMobile());
                            context.startActivity(intent);
                        }
                    }
                });

                // The dial button is hidden for a null or empty mobile and shown otherwise;
                // setting both states keeps a recycled row from carrying a stale visibility.
                if (processed.getMobile() != null && !processed.getMobile().equals("")) {
                    viewHolder.call_number.setVisibility(View.VISIBLE);
                } else {
                    viewHolder.call_number.setVisibility(View.GONE);
                }

                viewHolder.call_number.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {//拨打电话
                        Intent intent = new Intent(Intent.ACTION_DIAL);
                        Uri data = Uri.parse("tel:" + processed.getMobile());
                        intent.setData(data);
                        context.startActivity(intent);
                    }
                });

                // The number text is set even when the button is hidden, and the user name and
                // time are refreshed on every bind.
                viewHolder.call_number.setText(processed.getMobile());

                viewHolder.user_name.setText(processed.getNickname());

                viewHolder.time.setText(TimeUtil.getDateTimeFromMillisecond(processed.getCreated_time() * 1000L));
                break;
        }

        return convertView;
    }


    /**
     * Cached views of the shared repair and express layout.
     */
    private class ViewHolder {
        TextView transmit, urgency, user_name, repairs_or_express, call_number, time, work_number;
        LinearLayout particulars;
    }

    /**
     * Cached views of the delivery layout.
     */
    private class ViewHolder2 {
        TextView name_and_phone, time_delivery, address, charge, work_number, call_number;
        LinearLayout delivery_details;
    }

}
