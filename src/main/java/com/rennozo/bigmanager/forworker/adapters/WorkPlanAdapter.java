/*
 * Shows each Work.ResDataBean's content as a numbered line. The number comes from the row
 * position, so it follows list order and starts at 1.
 */
package com.rennozo.bigmanager.forworker.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.rennozo.bigmanager.forworker.R;
import com.rennozo.bigmanager.forworker.entity.Work;

import java.util.List;

public class WorkPlanAdapter extends BaseAdapter{

    private Context context;
    private List<Work.ResDataBean> work;
    private LayoutInflater inflater;

    public WorkPlanAdapter(Context context, List<Work.ResDataBean> work){
        this.context=context;
        this.work=work;
    }

    @Override
    public int getCount() {
        return work.size();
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
        final Work.ResDataBean resDataBean = work.get(position);
        // The layout is inflated and the single TextView cached only for a new row; recycled rows
        // read the holder from the tag.
        if (v==null){
            inflater = LayoutInflater.from(context);
            v = inflater.inflate(R.layout.adapter_item_work_plan, null);
            viewHolder = new ViewHolder();
            viewHolder.neirong  = (TextView) v.findViewById(R.id.neirong);
            v.setTag(viewHolder);
        }else{
            viewHolder = (ViewHolder) v.getTag();
        }
        // Position is zero-based, so the first row with content "Check pumps" reads "1.Check
        // pumps".
        viewHolder.neirong.setText((position+1)+"."+resDataBean.getContent());

        return v;
    }

    private class ViewHolder {
        //内容
        public TextView neirong;
    }
}
