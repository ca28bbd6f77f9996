/*
 * Shows ZiChan.ResDataBean rows with the project name, standard and method. The sta value given to
 * the constructor decides for every row whether the ll_look area is shown; only when sta is 3 is
 * it visible. Tapping tv_look opens PropertyProveDetailsActivity with that row's project id as the
 * "project_id" extra.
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
import com.rennozo.bigmanager.forworker.activitys.show.PropertyProveDetailsActivity;
import com.rennozo.bigmanager.forworker.entity.ZiChan;

import java.util.List;

public class ZiChanChaYanAdapter extends BaseAdapter{

    private Context context;
    private List<ZiChan.ResDataBean> resDataBeen;
    private LayoutInflater inflater;
    /**
     * Set once in the constructor; it controls ll_look on every row, and the value 3 is the only
     * one that shows it.
     */
    private int sta=0;

    public ZiChanChaYanAdapter(Context context, List<ZiChan.ResDataBean> resDataBeen, int sta){
        this.context=context;
        this.resDataBeen=resDataBeen;
        this.sta=sta;
    }

    @Override
    public int getCount() {
        return resDataBeen.size();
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
    public View getView(int position, View v, ViewGroup parent) {

        ViewHolder viewHolder = null;
        final ZiChan.ResDataBean dataBean = resDataBeen.get(position);

        // The layout is inflated and five views cached only for a new row; recycled rows reuse the
        // holder, so every field below is set again on each bind.
        if (v==null){
            inflater = LayoutInflater.from(context);
            v = inflater.inflate(R.layout.adapter_item_zichanguanli, null);
            viewHolder = new ViewHolder();
            viewHolder.name  = (TextView) v.findViewById(R.id.name);
            viewHolder.Inspection_standard  = (TextView) v.findViewById(R.id.Inspection_standard);
            viewHolder.standard_method  = (TextView) v.findViewById(R.id.standard_method);
            viewHolder.tv_look  = (TextView) v.findViewById(R.id.tv_look);
            viewHolder.ll_look  = (LinearLayout) v.findViewById(R.id.ll_look);
            v.setTag(viewHolder);
        }else{
            viewHolder = (ViewHolder) v.getTag();
        }

        viewHolder.name.setText(dataBean.getProject_name());
        viewHolder.Inspection_standard.setText(dataBean.getStandard());
        viewHolder.standard_method.setText(dataBean.getMethod());
        // Both branches set visibility explicitly, so a recycled row never keeps a state left over
        // from an earlier bind.
        if (sta==3){
            viewHolder.ll_look.setVisibility(View.VISIBLE);
        }else{
            viewHolder.ll_look.setVisibility(View.GONE);
        }

        // The row's bean is captured as a final, so the project_id sent belongs to the row that
        // was tapped, even after recycling.
        viewHolder.tv_look.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(context,PropertyProveDetailsActivity.class);
                intent.putExtra("project_id",dataBean.getProject_id());
                context.startActivity(intent);
            }
        });

        return v;
    }

    /**
     * Holds the views looked up once at inflation, so later binds skip findViewById.
     */
    private class ViewHolder {
        public TextView name;
        public TextView Inspection_standard;
        public TextView standard_method;
        public TextView tv_look;
        public LinearLayout ll_look;

    }
}
