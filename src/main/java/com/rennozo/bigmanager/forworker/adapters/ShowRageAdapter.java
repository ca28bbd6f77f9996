/*
 * Shows feed entries in two row layouts, chosen per item by whether it has a video path. Image
 * posts (TYPE_ONE) split the comma-joined images string into a grid fed by a new SimAdapter;
 * tapping the grid or the tiao area opens ShowDetailsActivity. Video posts (TYPE_TWO) load the
 * images string into a single tupian image, and tapping tiao opens ShowDetailsVideoActivity. Both
 * send the show id as the "id" extra. getItemViewType makes the same choice in all three switches
 * in getView, so creating, reusing and binding views always use the matching holder class.
 */
package com.rennozo.bigmanager.forworker.adapters;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.rennozo.bigmanager.forworker.R;
import com.rennozo.bigmanager.forworker.activitys.show.ShowDetailsActivity;
import com.rennozo.bigmanager.forworker.activitys.show.ShowDetailsVideoActivity;
import com.rennozo.bigmanager.forworker.entity.ShowRage;
import com.rennozo.bigmanager.forworker.utils.TimeUtil;
import com.rennozo.bigmanager.forworker.views.CircleImageViewa;
import com.rennozo.bigmanager.forworker.views.MyGridView;

import java.util.ArrayList;
import java.util.List;

public class ShowRageAdapter extends BaseAdapter{

    private Context context;
    private List<ShowRage> showRages;
    private LayoutInflater inflater;
    /**
     * Replaced on every TYPE_ONE bind, so it refers only to the most recently bound row's grid
     * adapter.
     */
    private SimAdapter sim_adapter;
    /**
     * Returned by getViewTypeCount; the list then recycles views separately per type, and the
     * values returned by getItemViewType must stay in the range 0 to TYPE_COUNT - 1.
     */
    private final int TYPE_COUNT = 2;
    private final int TYPE_ONE = 0;
    private final int TYPE_TWO = 1;
    /**
     * Shared by all rows: each TYPE_ONE bind clears it and refills it, so it holds only the URLs
     * of the last bound image row.
     */
    private List<String> list = new ArrayList<>();

    public ShowRageAdapter(Context context, List<ShowRage> showRages){
        this.context=context;
        this.showRages=showRages;
    }

    @Override
    public int getCount() {
        return showRages.size();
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
        // A null or "" video path means an image post (TYPE_ONE); any other value means a video
        // post (TYPE_TWO).
        return showRages.get(position).getVideo_path()==null||showRages.get(position).getVideo_path().equals("")? TYPE_ONE : TYPE_TWO;
    }

    @Override
    public View getView(int position, View v, ViewGroup parent) {

        final ShowRage showRage = showRages.get(position);
        ViewHolder viewHolder = null;
        ViewHolder2 viewHolder2 = null;

        // Inflates the layout that matches the type and stores its holder as the tag. A
        // convertView handed back later always has that same type, so the cast when reusing is
        // consistent.
        if (v==null){
            switch (getItemViewType(position)){
                case TYPE_ONE:{
                    inflater = LayoutInflater.from(context);
                    v = inflater.inflate(R.layout.adapter_item_show_rage, null);

                    viewHolder = new ViewHolder();
                    viewHolder.gridView=(MyGridView) v.findViewById(R.id.gridView);
                    viewHolder.neirong  = (TextView) v.findViewById(R.id.neirong);
                    viewHolder.name  = (TextView) v.findViewById(R.id.name);
                    viewHolder.time  = (TextView) v.findViewById(R.id.time);
                    viewHolder.image  = (CircleImageViewa) v.findViewById(R.id.image);
                    viewHolder.tiao  = (LinearLayout) v.findViewById(R.id.tiao);
                    v.setTag(viewHolder);
                }break;
                case TYPE_TWO:{
                    inflater = LayoutInflater.from(context);
                    v = inflater.inflate(R.layout.adapter_item_show_rage2, null);

                    viewHolder2 = new ViewHolder2();
                    viewHolder2.tupian  = (ImageView) v.findViewById(R.id.tupian);
                    viewHolder2.neirong  = (TextView) v.findViewById(R.id.neirong);
                    viewHolder2.name  = (TextView) v.findViewById(R.id.name);
                    viewHolder2.time  = (TextView) v.findViewById(R.id.time);
                    viewHolder2.image  = (CircleImageViewa) v.findViewById(R.id.image);
                    viewHolder2.tiao  = (LinearLayout) v.findViewById(R.id.tiao);
                    v.setTag(viewHolder2);
                }break;
            }
        }else{
            // Reused views come from the pool for this position's type, so the tag is the holder
            // class built for that type.
            switch (getItemViewType(position)){
                case TYPE_ONE:{
                    viewHolder = (ViewHolder) v.getTag();
                }break;
                case TYPE_TWO:{
                    viewHolder2 = (ViewHolder2) v.getTag();
                }break;
            }
        }

        switch (getItemViewType(position)){
            case TYPE_ONE:{
                viewHolder.neirong.setText(showRage.getContent());
                viewHolder.name.setText(showRage.getUsername());
                viewHolder.time.setText(TimeUtil.getDateTimeFromMillisecond(showRage.getCreated_time()*1000L));
                ImageLoader.getInstance().displayImage(showRage.getAvatar(),viewHolder.image);

                // "a.jpg,b.jpg" splits into two entries and two grid cells. An empty string splits
                // into one "" entry, which is replaced by an empty array so the grid shows no
                // cells.
                String[] ima=showRage.getImages().split(",");
                list.clear();
                if (ima[0].equals("")||ima[0]==null){
                    ima = new String[0];
                }
                for (String s : ima) {
                    list.add(s);
                }

                // A new grid adapter is built for each bind, because a recycled grid may still
                // hold another post's images.
                sim_adapter = new SimAdapter(context, ima);
                viewHolder.gridView.setAdapter(sim_adapter);
                // Whichever cell is tapped, the same show's details open; the cell position is not
                // used.
                viewHolder.gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                        Intent intent=new Intent(context,ShowDetailsActivity.class);
                        intent.putExtra("id",showRage.getShow_id());
                        context.startActivity(intent);
                    }
                });
                viewHolder.tiao.setOnClickListener(new View.OnClickListener(){
                    @Override
                    public void onClick(View v) {
                        Intent intent=new Intent(context,ShowDetailsActivity.class);
                        intent.putExtra("id",showRage.getShow_id());
                        context.startActivity(intent);
                    }
                });

            }break;
            case TYPE_TWO:{
                // In a video post the images field is loaded as a single image URL and is not
                // split.
                ImageLoader.getInstance().displayImage(showRage.getImages(),viewHolder2.tupian);
                viewHolder2.neirong.setText(showRage.getContent());
                viewHolder2.name.setText(showRage.getUsername());
                viewHolder2.time.setText(TimeUtil.getDateTimeFromMillisecond(showRage.getCreated_time()*1000L));
                ImageLoader.getInstance().displayImage(showRage.getAvatar(),viewHolder2.image);
                viewHolder2.tiao.setOnClickListener(new View.OnClickListener(){
                    @Override
                    public void onClick(View v) {
                        // Video posts open a different details screen, still keyed by "id".
                        Intent intent=new Intent(context,ShowDetailsVideoActivity.class);
                        intent.putExtra("id",showRage.getShow_id());
                        context.startActivity(intent);
                    }
                });
            }break;
        }
        return v;
    }

    private class ViewHolder {

        //图片框GRIDVIEW
        public MyGridView gridView;
        //内容
        public TextView neirong;
        //姓名
        public TextView name;
        //时间
        public TextView time;
        //图片
        public CircleImageViewa image;

        public LinearLayout tiao;
    }
    private class ViewHolder2 {
        //内容
        public TextView neirong;
        //姓名
        public TextView name;
        //时间
        public TextView time;
        //图片
        public CircleImageViewa image;
        public LinearLayout tiao;
        public ImageView tupian;
    }
}
