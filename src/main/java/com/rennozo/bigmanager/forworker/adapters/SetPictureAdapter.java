/*
 * Lists the LocalMedia entries of list as picture slots. A slot whose path is non-empty shows its
 * image inside frame. A slot with no path hides frame and serves as the add slot: tapping
 * tiaozhuan posts an empty string on the default EventBus under the tag "xiangce". The delete
 * button changes the caller's list and list2 in place, removing the same index from both, then
 * calls notifyDataSetChanged so the view follows the lists.
 */
package com.rennozo.bigmanager.forworker.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.android.liuzhuang.rcimageview.RoundCornerImageView;
import com.luck.picture.lib.entity.LocalMedia;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.rennozo.bigmanager.forworker.R;

import java.util.List;

import org.simple.eventbus.EventBus;

public class SetPictureAdapter  extends BaseAdapter{
    /**
     * Row source: getCount returns its size, and a trailing LocalMedia with no path is shown as
     * the add slot.
     */
    private List<LocalMedia> list;
    /**
     * Never read for display; delete removes the same position from it as from list, so its
     * entries must line up by index with list's.
     */
    private List<LocalMedia> list2;
    private Context context;
    private LayoutInflater inflater;

    public SetPictureAdapter(Context context, List<LocalMedia> list, List<LocalMedia> list2) {
        this.context = context;
        this.list = list;
        this.list2 = list2;

    }

    @Override
    public int getCount() {
        return list.size();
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
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        final LocalMedia localMedia = list.get(position);

        // The layout is inflated and its four children cached in a ViewHolder tag only for a new
        // row; recycled rows reuse the tag, so each listener and visibility below is set again on
        // every bind.
        if (convertView == null) {
            inflater = LayoutInflater.from(context);
            convertView = inflater.inflate(R.layout.adapter_item_set_picture, null);
            viewHolder = new ViewHolder();
            viewHolder.tiaozhuan = (LinearLayout) convertView.findViewById(R.id.tiaozhuan);
            viewHolder.img = (RoundCornerImageView) convertView.findViewById(R.id.img);
            viewHolder.frame = (FrameLayout) convertView.findViewById(R.id.frame);
            viewHolder.shanchu = (ImageView) convertView.findViewById(R.id.shanchu);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        viewHolder.tiaozhuan.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                EventBus.getDefault().post( "","xiangce");
            }
        });
        if(localMedia.getPath()!=null){
            ImageLoader.getInstance().displayImage("file://"+localMedia.getPath(), viewHolder.img);
        }

        if (localMedia!=null){
            // Null and "" both count as no picture, and only then is frame hidden.
            if(localMedia.getPath()!=null&&!"".equals(localMedia.getPath())){
                viewHolder.frame.setVisibility(View.VISIBLE);
            }else{
                viewHolder.frame.setVisibility(View.GONE);
            }
        }else{
            viewHolder.frame.setVisibility(View.GONE);
        }

        viewHolder.img.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {

            }
        });
        viewHolder.shanchu.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {

                // Keeps one empty slot at the end before removing. With [A, B], both having paths,
                // the size is above 1 and the last entry has a path, so an empty item is appended
                // to give [A, B, empty]; removing position 1 then leaves [A, empty]. With [A,
                // empty] nothing is appended, and removing position 0 leaves [empty]. A list of
                // one or no items always gets an empty item first.
                if(list.size()>1){
                    if (list.get(list.size()-1).getPath()!=null&&!"".equals(list.get(list.size()-1).getPath())){
                        list.add(new LocalMedia());
                    }
                }else{
                    list.add(new LocalMedia());
                }

                // position is the value captured when this row was bound; notifyDataSetChanged
                // rebinds the visible rows, so each listener picks up its new index.
                list.remove(position);
                list2.remove(position);
                notifyDataSetChanged();
            }
        });
        return convertView;
    }

    private class ViewHolder {
        //跳转
        public LinearLayout tiaozhuan;
        //图片
        public RoundCornerImageView img;
        //框
        public FrameLayout frame;
        //删除
        public ImageView shanchu;

    }
}
