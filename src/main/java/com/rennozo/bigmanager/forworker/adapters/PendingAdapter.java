/*
 * Lists pending work orders and lets the worker open an order's details, accept it or dial the
 * customer. The static InterfaceClass.GONGDANSTUSAT picks one of two row layouts for every row: 2
 * gives the delivery layout, and any other value gives a shared layout that shows repair fields
 * for 0 and express fields otherwise. getView builds or recycles a holder for that layout and
 * fills it from the ProcessedFulfill at the position. It then attaches listeners that start detail
 * activities, open the dialer, or post the row position on the default EventBus under the tag
 * "jiedan". The layout depends on that shared static value rather than on the row, so the value
 * has to be set before the list is bound.
 */
package com.rennozo.bigmanager.forworker.adapters;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rennozo.bigmanager.forworker.Interface.InterfaceClass;
import com.rennozo.bigmanager.forworker.R;
import com.rennozo.bigmanager.forworker.activitys.gongdan_activity.DeliveryDetailsActivity;
import com.rennozo.bigmanager.forworker.activitys.gongdan_activity.ExpressDetailsActivity;
import com.rennozo.bigmanager.forworker.activitys.gongdan_activity.MaintainGrabOrderActivity;
import com.rennozo.bigmanager.forworker.entity.ProcessedFulfill;
import com.rennozo.bigmanager.forworker.utils.TimeUtil;

import java.util.List;

import org.simple.eventbus.EventBus;

/**
 * 代办适配器
 */

public class PendingAdapter extends BaseAdapter {
    private List<ProcessedFulfill> processedFulfills;
    private LayoutInflater inflater;
    private Context context;
    /**
     * Reporting two types makes the list hand getView a recycled view only from rows of the same
     * type, so the tag cast below matches the layout.
     */
    private final int TYPE_COUNT = 2;//代办订单有两种
    private final int TYPE_ONE = 0;//送货
    private final int TYPE_TWO = 1;//快递或报修

    public PendingAdapter(Context context, List<ProcessedFulfill> processedFulfills) {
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

        // The position argument is ignored, so at any moment every row reports the same type,
        // decided only by GONGDANSTUSAT.
        if (InterfaceClass.GONGDANSTUSAT == 2) {
            return TYPE_ONE;
        } else {
            return TYPE_TWO;
        }
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ProcessedFulfill processed = processedFulfills.get(position);
        // Only the holder for the current type is assigned; the other stays null and is not used
        // in this call.
        ViewHoder viewHoder = null;
        ViewHoder2 viewHoder2 = null;
        if (convertView == null) {

            // The constant argument has no effect because getItemViewType ignores it, and the same
            // type then drives inflation, the tag lookup and the binding below.
            switch (getItemViewType(0)) {
                case TYPE_ONE:
                    inflater = LayoutInflater.from(context);
                    convertView = inflater.inflate(R.layout.adapter_item_pending2, null);
                    viewHoder2 = new ViewHoder2();
                    viewHoder2.delivery_details = (LinearLayout) convertView.findViewById(R.id.delivery_details);
                    viewHoder2.name_and_phone = (TextView) convertView.findViewById(R.id.name_and_phone);
                    viewHoder2.time_delivery = (TextView) convertView.findViewById(R.id.time_delivery);
                    viewHoder2.address = (TextView) convertView.findViewById(R.id.address);
                    viewHoder2.charge = (TextView) convertView.findViewById(R.id.charge);
                    viewHoder2.work_number = (TextView) convertView.findViewById(R.id.work_number);
                    viewHoder2.order_receiving = (Button) convertView.findViewById(R.id.order_receiving);
                    viewHoder2.call_number = (TextView) convertView.findViewById(R.id.call_number);
                    // Caching the holder as the tag lets later calls with this recycled view skip
                    // findViewById.
                    convertView.setTag(viewHoder2);
                    break;
                case TYPE_TWO:
                    inflater = LayoutInflater.from(context);
                    convertView = inflater.inflate(R.layout.adapter_item_pending, null);
                    viewHoder = new ViewHoder();
                    viewHoder.transmit = (TextView) convertView.findViewById(R.id.transmit);
                    viewHoder.urgency = (TextView) convertView.findViewById(R.id.urgency);
                    viewHoder.user_name = (TextView) convertView.findViewById(R.id.user_name);
                    viewHoder.particulars = (LinearLayout) convertView.findViewById(R.id.particulars);
                    viewHoder.order_receiving = (Button) convertView.findViewById(R.id.order_receiving);
                    viewHoder.call_number = (TextView) convertView.findViewById(R.id.call_number);
                    viewHoder.repairs_or_express = (TextView) convertView.findViewById(R.id.repairs_or_express);
                    viewHoder.time = (TextView) convertView.findViewById(R.id.time);
                    viewHoder.work_number = (TextView) convertView.findViewById(R.id.work_number);
                    convertView.setTag(viewHoder);
                    break;
            }
        } else {
            switch (getItemViewType(0)) {
                case TYPE_ONE:
                    viewHoder2 = (ViewHoder2) convertView.getTag();
                    break;
                case TYPE_TWO:
                    viewHoder = (ViewHoder) convertView.getTag();
                    break;
            }
        }

        switch (getItemViewType(1)) {
            case TYPE_ONE:
                // Listeners are reattached on every bind, so a recycled row opens the order now at
                // this position and not the one it first showed.
                viewHoder2.delivery_details.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent = new Intent(context, DeliveryDetailsActivity.class);
                        intent.putExtra("distribution_id", processed.getDistribution_id());
                        context.startActivity(intent);
                    }
                });

                viewHoder2.name_and_phone.setText(processed.getNickname() + "   " + processed.getMobile());
                // created_time is taken as seconds; multiplying by 1000L gives milliseconds in
                // long arithmetic, so 1500000000 becomes 1500000000000 without wrapping int range.
                viewHoder2.time_delivery.setText(TimeUtil.getDateTimeFromMillisecond(processed.getCreated_time() * 1000L));
                viewHoder2.address.setText(processed.getAddress());
                viewHoder2.charge.setText("费用：" + processed.getAmount());
                viewHoder2.work_number.setText("工单号：" + processed.getDistribution_id());
                viewHoder2.call_number.setText(processed.getMobile());

                viewHoder2.order_receiving.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {//接单
                        // Only the boxed position is posted, not the ProcessedFulfill, so a
                        // receiver subscribed to "jiedan" identifies the order by its index in the
                        // list.
                        EventBus.getDefault().post(position, "jiedan");
                    }
                });

                viewHoder2.call_number.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {//拨打电话号码
                        Intent intent = new Intent(Intent.ACTION_DIAL);
                        Uri data = Uri.parse("tel:" + processed.getMobile());
                        intent.setData(data);
                        context.startActivity(intent);
                    }
                });
                break;
            case TYPE_TWO:

                //0 是报修，1 是快递
                if (InterfaceClass.GONGDANSTUSAT == 0) {
                    if ("1".equals(processed.getIs_urgent())) {
                        viewHoder.urgency.setVisibility(View.VISIBLE);
                    } else {
                        viewHoder.urgency.setVisibility(View.GONE);
                    }

                    viewHoder.transmit.setVisibility(View.GONE);

                    // Type "1" is a personal repair, "2" a public-area repair and "3" a
                    // public-area repair from the backend; any other value, null included, falls
                    // to a personal repair from the backend.
                    if ("1".equals(processed.getType())) {
                        viewHoder.repairs_or_express.setText("报修类型：个人报修");
                    } else if ("2".equals(processed.getType())) {
                        viewHoder.repairs_or_express.setText("报修类型：公区报修");
                    } else if ("3".equals(processed.getType())) {
                        viewHoder.repairs_or_express.setText("报修类型：公区报修(后台)");
                    } else {
                        viewHoder.repairs_or_express.setText("报修类型：个人报修(后台)");
                    }

                    // Repair orders show repair_id as the work order number, while the express
                    // branch below shows deliver_id.
                    viewHoder.work_number.setText("工单号：" + processed.getRepair_id());


                } else {
                    viewHoder.urgency.setVisibility(View.GONE);
                    viewHoder.transmit.setVisibility(View.VISIBLE);

                    viewHoder.repairs_or_express.setText(processed.getName());
                    viewHoder.work_number.setText("工单号：" + processed.getDeliver_id());
                }
                viewHoder.user_name.setText(processed.getNickname());

                viewHoder.particulars.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // GONGDANSTUSAT is read at tap time, not bind time. A value of 1 opens
                        // express details with deliver_id; any other value opens the repair grab
                        // screen with repair_id and the type passed as "stat".
                        if (InterfaceClass.GONGDANSTUSAT == 1) {
                            Intent intent = new Intent(context, ExpressDetailsActivity.class);
                            intent.putExtra("id", processed.getDeliver_id());
                            context.startActivity(intent);
                        } else {
                            Intent intent = new Intent(context, MaintainGrabOrderActivity.class);
                            intent.putExtra("orderID", processed.getRepair_id());
                            intent.putExtra("stat", processed.getType());
                            context.startActivity(intent);
                        }
                    }
                });

                viewHoder.order_receiving.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        EventBus.getDefault().post(position, "jiedan");
                    }
                });

                // The dial button is hidden for a null or empty mobile and shown otherwise; both
                // branches are needed so a recycled row does not keep a previous visibility.
                if (processed.getMobile() != null && !processed.getMobile().equals("")) {
                    viewHoder.call_number.setVisibility(View.VISIBLE);
                } else {
                    viewHoder.call_number.setVisibility(View.GONE);
                }

                viewHoder.call_number.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent = new Intent(Intent.ACTION_DIAL);
                        Uri data = Uri.parse("tel:" + processed.getMobile());
                        intent.setData(data);
                        context.startActivity(intent);
                    }
                });

                // The number is set even when the button is hidden; the delivery branch above
                // never hides its dial button.
                viewHoder.call_number.setText(processed.getMobile());

                viewHoder.user_name.setText(processed.getNickname());

                viewHoder.time.setText(TimeUtil.getDateTimeFromMillisecond(processed.getCreated_time() * 1000L));
                break;
        }

        return convertView;
    }


    /**
     * Views of the shared repair and express layout, cached per inflated row.
     */
    private class ViewHoder {
        TextView transmit, urgency, user_name, repairs_or_express, call_number, time, work_number;
        LinearLayout particulars;
        Button order_receiving;
    }


    /**
     * Views of the delivery layout, cached per inflated row.
     */
    private class ViewHoder2 {
        TextView name_and_phone, time_delivery, address, charge, work_number, call_number;
        Button order_receiving;
        LinearLayout delivery_details;
    }
}
