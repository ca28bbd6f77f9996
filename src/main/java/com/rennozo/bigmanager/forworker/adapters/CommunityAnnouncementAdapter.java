/*
 * Binds a list of community announcements to list rows, showing each title and its creation time
 * formatted by TimeUtil. getView inflates a row only when the list has no recycled view to offer.
 * It caches the two TextViews in a ViewHolder stored as the row's tag, and on reuse takes that
 * holder back instead of searching the layout again.
 */
package com.rennozo.bigmanager.forworker.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.rennozo.bigmanager.forworker.R;
import com.rennozo.bigmanager.forworker.entity.CommunityAnnouncement;
import com.rennozo.bigmanager.forworker.utils.TimeUtil;

import java.util.List;

/**
 * 小区公告列表的适配器
 */
public class CommunityAnnouncementAdapter extends BaseAdapter {
    private Context context;
    /**
     * Kept by reference from the constructor, so changes to the caller's list show after
     * notifyDataSetChanged, and getCount throws if the list is null.
     */
    private List<CommunityAnnouncement> communityAnnouncements;
    private LayoutInflater inflater;

    public CommunityAnnouncementAdapter(Context context, List<CommunityAnnouncement> communityAnnouncements) {
        this.context = context;
        this.communityAnnouncements = communityAnnouncements;
    }

    @Override
    public int getCount() {
        return communityAnnouncements.size();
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
        CommunityAnnouncement communityAnnouncement = communityAnnouncements.get(position);
        if (convertView == null) {
            inflater = LayoutInflater.from(context);
            convertView = inflater.inflate(R.layout.adapter_item_community_announcement, null);
            viewHolder = new ViewHolder();
            viewHolder.title = (TextView) convertView.findViewById(R.id.title);
            viewHolder.time = (TextView) convertView.findViewById(R.id.time);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        viewHolder.title.setText(communityAnnouncement.getTitle());
        // created_time is multiplied by 1000 before formatting, so a stored 1500000000 is passed
        // on as 1500000000000.
        viewHolder.time.setText(TimeUtil.getDateTimeNian(communityAnnouncement.getCreated_time() * 1000L));
        return convertView;
    }

    private class ViewHolder {
        TextView title;
        TextView time;
    }
}
