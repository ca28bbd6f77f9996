/*
 * Renders work orders in progress in one of two row layouts, chosen from the static
 * InterfaceClass.GONGDANSTUSAT rather than from the row. A value of 2 gives the delivery layout,
 * and any other value gives the repair/express layout, where 0 fills repair fields and other
 * values fill express fields. getView inflates the chosen layout only for new views and keeps its
 * views in ViewHolder or ViewHolder2 as the tag. It then writes text and attaches dial and detail
 * click listeners that capture the current item. Because the flag is read on every call, it has to
 * stay the same while rows are recycled. Otherwise a tag is cast to the other holder class and
 * throws ClassCastException.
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
import com.rennozo.bigmanager.forworker.activitys.gongdan_activity.DeliveryDetailsProcessActivity;
import com.rennozo.bigmanager.forworker.activitys.gongdan_activity.ExpressDetailspProcessActivity;
import com.rennozo.bigmanager.forworker.activitys.gongdan_activity.MaintainGrabProcessActivity;
import com.rennozo.bigmanager.forworker.activitys.home.ReportedActivity;
import com.rennozo.bigmanager.forworker.entity.ProcessedFulfill;
import com.rennozo.bigmanager.forworker.utils.TimeUtil;

import java.util.List;

/**
 * 正在处理的adapter
 */
public class BeingProcessedAdapter extends BaseAdapter {

    /**
     * Used to inflate rows and to start the dialer and detail activities from click listeners.
     */
    private Context context;
    private LayoutInflater inflater;
    private List<ProcessedFulfill> processedFulfills;
    /**
     * Two types let ListView keep separate recycle pools for the two layouts, so a recycled view
     * always matches the type it is requested for.
     */
    private final int TYPE_COUNT = 2;
    private final int TYPE_ONE = 0;
    private final int TYPE_TWO = 1;

    public BeingProcessedAdapter(Context context, List<ProcessedFulfill> processedFulfills) {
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

        // The position is not consulted, so every row of one list has the same type; for example,
        // GONGDANSTUSAT == 2 gives TYPE_ONE, and 0 or 1 give TYPE_TWO.
        return InterfaceClass.GONGDANSTUSAT == 2 ? TYPE_ONE : TYPE_TWO;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Positions outside the list throw IndexOutOfBoundsException from List.get.
        final ProcessedFulfill processed = processedFulfills.get(position);
        ViewHolder holder = null;
        ViewHolder2 holder2 = null;
        if (convertView == null) {
            // The argument 10 has no effect on the result because getItemViewType ignores its
            // position.
            switch (getItemViewType(10)) {
                case TYPE_ONE:
                    inflater = LayoutInflater.from(context);
                    convertView = inflater.inflate(R.layout.adapter_item_being_processed2, null);
                    holder2 = new ViewHolder2();
                    holder2.delivery_details = (LinearLayout) convertView.findViewById(R.id.delivery_details);//订单详情
                    holder2.name_and_phone = (TextView) convertView.findViewById(R.id.name_and_phone);//姓名和电话
                    holder2.time_delivery = (TextView) convertView.findViewById(R.id.time_delivery);//订单时间
                    holder2.address = (TextView) convertView.findViewById(R.id.address);//工单地址
                    holder2.charge = (TextView) convertView.findViewById(R.id.charge);//费用
                    holder2.work_number = (TextView) convertView.findViewById(R.id.work_number);//配送员工单号
                    holder2.call_number = (TextView) convertView.findViewById(R.id.call_number);//电话
                    convertView.setTag(holder2);
                    break;
                case TYPE_TWO:
                    inflater = LayoutInflater.from(context);
                    convertView = inflater.inflate(R.layout.adapter_item_being_processed, null);
                    holder = new ViewHolder();
                    holder.user_name = (TextView) convertView.findViewById(R.id.user_name);
                    holder.urgency = (TextView) convertView.findViewById(R.id.urgency);
                    holder.transmit = (TextView) convertView.findViewById(R.id.transmit);
                    holder.repairs_or_express = (TextView) convertView.findViewById(R.id.repairs_or_express);
                    holder.time = (TextView) convertView.findViewById(R.id.time);
                    holder.work_number = (TextView) convertView.findViewById(R.id.work_number);
                    holder.call_number = (TextView) convertView.findViewById(R.id.call_number);
                    holder.particulars = (LinearLayout) convertView.findViewById(R.id.particulars);
                    convertView.setTag(holder);
                    break;


            }
        } else {
            // The tag's holder class matches this type only as long as the flag is unchanged since
            // the view was inflated.
            switch (getItemViewType(10)) {
                case TYPE_ONE:
                    holder2 = (ViewHolder2) convertView.getTag();
                    break;
                case TYPE_TWO:
                    holder = (ViewHolder) convertView.getTag();
                    break;

            }
        }


        // At this point exactly one of holder and holder2 is set, matching the type chosen in the
        // branches above.
        switch (getItemViewType(10)) {
            case TYPE_ONE:
                holder2.call_number.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // ACTION_DIAL opens the dialer with the number filled in and leaves
                        // placing the call to the user.
                        Intent intent = new Intent(Intent.ACTION_DIAL);
                        Uri data = Uri.parse("tel:" + processed.getMobile());
                        intent.setData(data);
                        context.startActivity(intent);
                    }
                });

                holder2.name_and_phone.setText(processed.getNickname() + "   " + processed.getMobile());//姓名和电话
                // created_time is in seconds; multiplying by 1000L turns it into milliseconds in
                // long arithmetic before formatting, e.g. 60 becomes 60000.
                holder2.time_delivery.setText(TimeUtil.getDateTimeFromMillisecond(processed.getCreated_time() * 1000L));//订单时间
                holder2.address.setText(processed.getAddress());//工单地址
                holder2.charge.setText("费用：" + processed.getAmount() + "元");//费用
                holder2.work_number.setText("工单号：" + processed.getDistribution_id());//配送员工单号
                // In the delivery layout the call button's visibility is never changed, so it
                // shows even when the number is empty.
                holder2.call_number.setText(processed.getMobile());//电话
                // Delivery details are keyed by distribution_id, the same value shown as the order
                // number.
                holder2.delivery_details.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(context, DeliveryDetailsProcessActivity.class);
                        intent.putExtra("distribution_id", processed.getDistribution_id());
                        context.startActivity(intent);
                    }
                });

                break;
            case TYPE_TWO:
                // A value of 0 marks the repair list: urgency follows is_urgent, the transfer mark
                // is hidden and the order number comes from repair_id. Any other value marks the
                // express list, which always shows the transfer mark, hides urgency and uses
                // deliver_id.
                if (InterfaceClass.GONGDANSTUSAT == 0) {
                    if ("1".equals(processed.getIs_urgent())) {//是否加急
                        holder.urgency.setVisibility(View.VISIBLE);
                    } else {
                        holder.urgency.setVisibility(View.GONE);
                    }
                    holder.transmit.setVisibility(View.GONE);//是否转交

                    // Type codes map 1 to personal repair, 2 to public-area repair and 3 to
                    // public-area repair entered in the back office. Any other value, null
                    // included, falls through to personal repair entered in the back office.
                    if ("1".equals(processed.getType())) {
                        holder.repairs_or_express.setText("报修类型：个人报修");
                    } else if ("2".equals(processed.getType())) {
                        holder.repairs_or_express.setText("报修类型：公区报修");
                    } else if ("3".equals(processed.getType())) {
                        holder.repairs_or_express.setText("报修类型：公区报修(后台)");
                    } else {
                        holder.repairs_or_express.setText("报修类型：个人报修(后台)");
                    }
                    holder.work_number.setText("工单号：" + processed.getRepair_id());//工单号

                } else {
                    holder.urgency.setVisibility(View.GONE);
                    holder.transmit.setVisibility(View.VISIBLE);//是否转交
                    holder.repairs_or_express.setText(processed.getName());//类型
                    holder.work_number.setText("工单号：" + processed.getDeliver_id());//工单号
                }
                // The flag is checked again at click time. In either list, status "2" opens
                // ReportedActivity without extras. Otherwise repair rows pass repair_id, type and
                // is_urgent to MaintainGrabProcessActivity, and express rows pass deliver_id to
                // ExpressDetailspProcessActivity. getStatus() must be non-null here, since equals
                // is called on it.
                holder.particulars.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (InterfaceClass.GONGDANSTUSAT == 0) {
                            if (processed.getStatus().equals("2")) {
                                Intent intent = new Intent(context, ReportedActivity.class);
                                context.startActivity(intent);
                            } else {
                                Intent intent = new Intent(context, MaintainGrabProcessActivity.class);
                                intent.putExtra("orderID", processed.getRepair_id());
                                intent.putExtra("stat", processed.getType());
                                intent.putExtra("is_urgent", processed.getIs_urgent());
                                context.startActivity(intent);
                            }
                        } else {
                            if (processed.getStatus().equals("2")) {
                                Intent intent = new Intent(context, ReportedActivity.class);
                                context.startActivity(intent);
                            } else {
                                Intent intent = new Intent(context, ExpressDetailspProcessActivity.class);
                                intent.putExtra("id", processed.getDeliver_id());
                                context.startActivity(intent);
                            }
                        }
                    }
                });

                // The call button shows only when the mobile number is non-null and non-empty, so
                // the dial listener below can fire only for rows that have a number.
                if (processed.getMobile() != null && !processed.getMobile().equals("")) {
                    holder.call_number.setVisibility(View.VISIBLE);
                } else {
                    holder.call_number.setVisibility(View.GONE);
                }

                holder.call_number.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(Intent.ACTION_DIAL);
                        Uri data = Uri.parse("tel:" + processed.getMobile());
                        intent.setData(data);
                        context.startActivity(intent);
                    }
                });


                holder.call_number.setText(processed.getMobile());//用户电话
                holder.user_name.setText(processed.getNickname());//用户名字
                // Same seconds-to-milliseconds scaling as the delivery row, e.g. 120 becomes
                // 120000.
                holder.time.setText(TimeUtil.getDateTimeFromMillisecond(processed.getCreated_time() * 1000L));//创建时间
                break;
        }

        return convertView;
    }


    /**
     * Caches the views of the repair/express layout; both lists share it and differ only in which
     * fields are shown.
     */
    private class ViewHolder {
        TextView user_name;//姓名
        TextView urgency;//加急提醒
        TextView transmit;//转交提醒
        TextView repairs_or_express;//维修或快递类型
        TextView time;//创建时间
        TextView work_number;//工单号
        TextView call_number;//电话号码
        LinearLayout particulars;
    }

    /**
     * Caches the views of the delivery layout, which has no urgency, transfer or detail-panel
     * views, so it cannot share a holder with the other layout.
     */
    private class ViewHolder2 {
        LinearLayout delivery_details;//订单详情
        TextView name_and_phone;//姓名和电话
        TextView time_delivery;//订单时间
        TextView address;//工单地址
        TextView charge;//费用
        TextView work_number;//配送员工单号
        TextView call_number;//电话号码

    }
}
