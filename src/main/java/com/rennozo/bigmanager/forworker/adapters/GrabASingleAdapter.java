/*
 * Shows GrabASingle orders for the worker to accept, using one of two row layouts chosen by the
 * listType given to the constructor. When listType is 2, every row uses the delivery layout
 * adapter_item_grabasingle with name, phone, time and address. Any other value uses
 * adapter_item_grabasingle2 with a type label, user name and time. Both layouts have an accept
 * button that opens FenpeiActivity with "pyte", "repair_id" and "id" extras, whose values depend
 * on the layout and the order's type. Each layout's views are cached in their own holder class,
 * stored as the row's tag.
 */
package com.rennozo.bigmanager.forworker.adapters;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rennozo.bigmanager.forworker.R;
import com.rennozo.bigmanager.forworker.activitys.home.FenpeiActivity;
import com.rennozo.bigmanager.forworker.entity.GrabASingle;
import com.rennozo.bigmanager.forworker.utils.TimeUtil;

import java.util.List;

public class GrabASingleAdapter extends BaseAdapter {

    private List<GrabASingle> grabASingles;
    private Context context;
    /**
     * Fixed at construction; it alone decides the row layout and which id field is sent on accept.
     */
    private int listType = 0;// 接单列表类型：listType==2?订单:listType==0?维修工:listType==1?物流
    /**
     * Reported through getViewTypeCount so the list keeps a separate recycle pool for each layout
     * and never reuses a row of one layout for the other type.
     */
    private final int TYPE_COUNT = 2;// item种类个数
    private final int TYPE_ONE = 0;
    private final int TYPE_TWO = 1;

    public GrabASingleAdapter(Context context,
                              List<GrabASingle> grabASingles, int listType) {
        this.context = context;
        this.grabASingles = grabASingles;
        this.listType = listType;
    }

    @Override
    public int getCount() {
        return grabASingles.size();
    }

    @Override
    public Object getItem(int position) {
        return grabASingles.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getViewTypeCount() {
        return TYPE_COUNT;
    }

    @Override
    public int getItemViewType(int position) {

        // Reads only listType, not position, so every row of one adapter gets the same type: 0 for
        // listType 2, and 1 otherwise.
        return listType == 2 ? 0 : 1;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        final GrabASingle grabASingle = grabASingles.get(position);
        ViewHoder vh = null;
        ViewHoder2 vh2 = null;
        if (convertView == null) {
            // Because the type ignores its argument, passing 0 here and 1 below still selects the
            // same branch, so the holder created or fetched here is the one the bind switch uses.
            switch (getItemViewType(0)) {
                case TYPE_ONE:
                    inflater = LayoutInflater.from(context);
                    convertView = inflater.inflate(
                            R.layout.adapter_item_grabasingle, null);
                    vh2 = new ViewHoder2();
                    vh2.delivery_details = (LinearLayout) convertView
                            .findViewById(R.id.delivery_details);
                    vh2.name_and_phone = (TextView) convertView
                            .findViewById(R.id.name_and_phone);
                    vh2.time_delivery = (TextView) convertView
                            .findViewById(R.id.time_delivery);
                    vh2.address = (TextView) convertView
                            .findViewById(R.id.address);
                    vh2.order_receiving = (Button) convertView
                            .findViewById(R.id.order_receiving);
                    convertView.setTag(vh2);
                    break;
                case TYPE_TWO:
                    inflater = LayoutInflater.from(context);
                    convertView = inflater.inflate(
                            R.layout.adapter_item_grabasingle2, null);
                    vh = new ViewHoder();
                    vh.user_name = (TextView) convertView
                            .findViewById(R.id.user_name);
                    vh.particulars = (LinearLayout) convertView
                            .findViewById(R.id.particulars);
                    vh.order_receiving = (Button) convertView
                            .findViewById(R.id.order_receiving);
                    vh.repairs_or_express = (TextView) convertView
                            .findViewById(R.id.repairs_or_express);
                    vh.time = (TextView) convertView.findViewById(R.id.time);
                    convertView.setTag(vh);
                    break;
            }
        } else {
            // A recycled view's tag holds the holder class that matches this adapter's single
            // type, so the cast succeeds.
            switch (getItemViewType(0)) {
                case TYPE_ONE:
                    vh2 = (ViewHoder2) convertView.getTag();
                    break;
                case TYPE_TWO:
                    vh = (ViewHoder) convertView.getTag();
                    break;
            }
        }
        // Binding runs whether the row was inflated or recycled, so every text and listener is
        // rewritten for the current order.
        switch (getItemViewType(1)) {
            case TYPE_ONE:
                vh2.delivery_details.setOnClickListener(new View.OnClickListener() {//查看详情

                    @Override
                    public void onClick(View v) {
                        // TODO 查看详情

                    }
                });
                vh2.name_and_phone.setText(grabASingle.getNickname() + "   "
                        + grabASingle.getMobile());
                // Multiplying by the long 1000L treats created_time as seconds and turns it into
                // milliseconds in long arithmetic; a value such as 1,700,000,000 becomes
                // 1,700,000,000,000, which would overflow an int.
                vh2.time_delivery.setText(TimeUtil.getDateTimeFromMillisecond(grabASingle.getCreated_time()*1000L));
                vh2.address.setText(grabASingle.getAddress());
                vh2.order_receiving.setOnClickListener(new View.OnClickListener() {//接单

                    @Override
                    public void onClick(View v) {// id是字段=distribution_id
                        Intent intent = new Intent(context,
                                FenpeiActivity.class);
                        intent.putExtra("pyte", "2");// 代表物流代人接单
                        intent.putExtra("repair_id", "");
                        intent.putExtra("id", grabASingle.getDistribution_id());
                        context.startActivity(intent);
                    }
                });
                break;
            case TYPE_TWO:
                String pyte = null;// 代表报修人0,快递代人1,个人报修(后台)3
                // Created once per bind and final so the accept listener can reuse it. "id" is
                // added now, while "pyte" and "repair_id" are added at click time, and repeated
                // clicks overwrite the same keys.
                final Intent intent = new Intent(context, FenpeiActivity.class);
                if (listType == 0) {// 类型分类城：个人报修和公区报修,此处代表报修
                    // "1".equals(...) tolerates a null type, which then falls through to the last
                    // branch. For example, type "1" gives pyte "0"; "2" or "3" leave pyte null;
                    // null or any other value gives pyte "3".
                    if ("1".equals(grabASingle.getType())) {
                        vh.repairs_or_express.setText("报修类型：个人报修");
                        pyte = "0";

                    } else if ("2".equals(grabASingle.getType())) {
                        vh.repairs_or_express.setText("报修类型：公区报修");

                    } else if ("3".equals(grabASingle.getType())) {
                        vh.repairs_or_express.setText("报修类型：公区报修(后台)");

                    } else{
                        vh.repairs_or_express.setText("报修类型：个人报修(后台)");
                        pyte = "3";
                    }
                    intent.putExtra("id", grabASingle.getRepair_id());// id是字段是repair_id
                } else {// 此处代表快递
                    vh.repairs_or_express.setText(grabASingle.getName());
                    pyte = "1";
                    intent.putExtra("id", grabASingle.getDeliver_id());//id是字段是deliver_id
                }
                vh.user_name.setText(grabASingle.getNickname());//用户名字
                vh.particulars.setOnClickListener(new View.OnClickListener() {//查看详情

                    @Override
                    public void onClick(View v) {
                        if (listType == 1) {// 快递详情

                        } else {// 报修详情

                        }
                    }
                });
                // pyte is assigned in several branches, so it is not effectively final; this copy
                // lets the anonymous listener capture it.
                final String pyte2 = pyte;
                vh.order_receiving.setOnClickListener(new View.OnClickListener() {//接单请求

                    @Override
                    public void onClick(View v) {

                        intent.putExtra("pyte", pyte2);
                        // The "repair_id" extra carries the order's type string, taken from
                        // getType.
                        intent.putExtra("repair_id", grabASingle.getType());

                        context.startActivity(intent);

                        Log.e("id6555", grabASingle.getNickname());
                    }
                });
                vh.user_name.setText(grabASingle.getNickname());
                vh.time.setText(TimeUtil.getDateTimeFromMillisecond(grabASingle.getCreated_time()*1000L));
                break;

        }

        return convertView;
    }

    private class ViewHoder {
        TextView user_name, repairs_or_express, time;
        LinearLayout particulars;
        Button order_receiving;
    }

    private class ViewHoder2 {
        LinearLayout delivery_details;
        TextView name_and_phone, time_delivery, address;
        Button order_receiving;
    }

    private LayoutInflater inflater;
}
