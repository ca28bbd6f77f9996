/*
 * Shows memo entries (BeiWangLu) as rows with content, creation time and a selection circle. Each
 * bind sets the circle's visibility from isShow and its drawable from isChick. Tapping the row's
 * tiaozhuan layout opens NewMemorandumActivity, preloaded with that memo's content and id. Rows
 * are recycled through a ViewHolder stored in the view's tag.
 */
package com.rennozo.bigmanager.forworker.adapters;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rennozo.bigmanager.forworker.R;
import com.rennozo.bigmanager.forworker.activitys.home.NewMemorandumActivity;
import com.rennozo.bigmanager.forworker.entity.BeiWangLu;
import com.rennozo.bigmanager.forworker.utils.TimeUtil;

import java.util.List;

public class MemorandumAdapter extends BaseAdapter {
    private Context context;
    private List<BeiWangLu>  beiWangLus;
    private LayoutInflater inflater;

    public MemorandumAdapter(Context context, List<BeiWangLu> beiWangLus) {
        this.context = context;
        this.beiWangLus = beiWangLus;
    }

    @Override
    public int getCount() {
        return beiWangLus.size();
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
        ViewHolder viewHolder = null;
        // final so the click listener captures the memo for this position.
        final BeiWangLu beiWangLu=beiWangLus.get(position);
        if (convertView == null) {
            inflater = LayoutInflater.from(context);
            convertView = inflater.inflate(R.layout.adapter_item_memorandum, null);
            viewHolder = new ViewHolder();
            viewHolder.neirong=(TextView) convertView.findViewById(R.id.neirong);
            viewHolder.time=(TextView) convertView.findViewById(R.id.time);
            viewHolder.image=(ImageView) convertView.findViewById(R.id.image);
            viewHolder.tiaozhuan=(LinearLayout) convertView.findViewById(R.id.tiaozhuan);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        viewHolder.neirong.setText(beiWangLu.getContent());
        // created_time is multiplied by 1000L, so it is taken as seconds and becomes milliseconds
        // in long arithmetic; for example, 1,600,000,000 becomes 1,600,000,000,000.
        viewHolder.time.setText(TimeUtil.getDateTimeFromMillisecond(beiWangLu.getCreated_time()*1000L));

        // Both branches set visibility explicitly, because a recycled row would otherwise keep the
        // previous memo's visibility.
        if (beiWangLu.isShow()){
            viewHolder.image.setVisibility(View.VISIBLE);
        }else{
            viewHolder.image.setVisibility(View.GONE);
        }
        // The drawable is chosen independently of isShow, so a hidden circle still has its checked
        // state ready when it becomes visible.
        if (beiWangLu.isChick()){
            viewHolder.image.setImageResource(R.drawable.circle_selected);
        }else{
            viewHolder.image.setImageResource(R.drawable.circle_not_selected);
        }
        viewHolder.tiaozhuan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent =new Intent(context,NewMemorandumActivity.class);
                intent.putExtra("matter",beiWangLu.getContent());
                // Every row sends "Status" as "0"; only "matter" and "id" vary with the memo.
                intent.putExtra("Status","0");
                intent.putExtra("id",beiWangLu.getMemorandum_id());
                context.startActivity(intent);
            }
        });
        return convertView;
    }

    private class ViewHolder {
        TextView neirong,time;
        LinearLayout tiaozhuan;
        ImageView image;
    }
}
