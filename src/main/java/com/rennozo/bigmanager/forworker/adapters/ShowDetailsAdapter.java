/*
 * Shows comment rows, each with avatar, name, text and a time built from a seconds timestamp. The
 * delete label is shown only when the isMe flag given to the constructor is set and the comment's
 * staff id equals the logged-in user's. Tapping delete does not change the list; it posts the
 * comment id on EventBus under the tag "pinglunshanchu", and the receiver must update
 * showDetailsComments and refresh.
 */
package com.rennozo.bigmanager.forworker.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.rennozo.bigmanager.forworker.R;
import com.rennozo.bigmanager.forworker.entity.ShowDetailsComment;
import com.rennozo.bigmanager.forworker.tools.LoginUserInfoUtil;
import com.rennozo.bigmanager.forworker.utils.TimeUtil;
import com.rennozo.bigmanager.forworker.views.CircleImageViewa;

import java.util.List;

import org.simple.eventbus.EventBus;

public class ShowDetailsAdapter extends BaseAdapter{

    private Context context;
    private List<ShowDetailsComment> showDetailsComments;
    private LayoutInflater inflater;
    /**
     * Fixed for the adapter's lifetime; when false, no row shows the delete label.
     */
    private boolean isMe = false;

    /**
     * isMe is a Boolean that is unboxed into the field, so passing null throws
     * NullPointerException.
     */
    public ShowDetailsAdapter(Context context, List<ShowDetailsComment> showDetailsComments,Boolean isMe){
        this.context=context;
        this.showDetailsComments=showDetailsComments;
        this.isMe=isMe;
    }

    @Override
    public int getCount() {
        return showDetailsComments.size();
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
        final ShowDetailsComment show = showDetailsComments.get(position);
        // Views are looked up once per new row and cached in the tag; recycled rows skip
        // inflation.
        if (v==null){
            inflater = LayoutInflater.from(context);
            v = inflater.inflate(R.layout.adapter_item_show_details, null);
            viewHolder = new ViewHolder();
            viewHolder.neirong  = (TextView) v.findViewById(R.id.neirong);
            viewHolder.name  = (TextView) v.findViewById(R.id.name);
            viewHolder.time  = (TextView) v.findViewById(R.id.time);
            viewHolder.delete_tv  = (TextView) v.findViewById(R.id.delete_tv);
            viewHolder.image  = (CircleImageViewa) v.findViewById(R.id.image);
            v.setTag(viewHolder);
        }else{
            viewHolder = (ViewHolder) v.getTag();
        }

        // Both visibility branches run on every bind, because a recycled view may carry VISIBLE
        // from an earlier row. If the login staff id is "12" and the comment's is "12", the label
        // shows; if they differ, it is hidden.
        if (isMe){
            if (LoginUserInfoUtil.getLoginUserInfoBean(context).getStaff_id().equals(show.getStaff_id())){
                viewHolder.delete_tv.setVisibility(View.VISIBLE);
            }else {
                // INVISIBLE rather than GONE keeps the label's space, so row layout stays the same
                // whether or not it shows.
                viewHolder.delete_tv.setVisibility(View.INVISIBLE);
            }
        }else {
            viewHolder.delete_tv.setVisibility(View.INVISIBLE);
        }

        viewHolder.neirong.setText(show.getContent());
        viewHolder.name.setText(show.getUsername());
        viewHolder.delete_tv.setOnClickListener(new View.OnClickListener(){

            @Override
            public void onClick(View v) {
                // The comment is captured as a final at bind time, so the posted id belongs to the
                // row that was tapped.
                EventBus.getDefault().post(show.getComment_id(),"pinglunshanchu");
            }
        });
        // The timestamp is in seconds and TimeUtil expects milliseconds: 1500000000 becomes
        // 1500000000000. The long literal makes the product long, so the value cannot overflow an
        // int.
        viewHolder.time.setText(TimeUtil.getDateTimeFromMillisecond(show.getCreated_time()*1000L));
        ImageLoader.getInstance().displayImage(show.getAvatar(),viewHolder.image);
        return v;
    }

    private class ViewHolder {
        //内容
        public TextView neirong;

        //根据登录用户，判断是否显示删除按钮
        //删除按钮
        public TextView delete_tv;
        //姓名
        public TextView name;
        //时间
        public TextView time;
        //图片
        public CircleImageViewa image;
    }
}
