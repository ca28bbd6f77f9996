/*
 * Binds inspection items to list rows that show the project name, standard and method, plus an
 * upload marker chosen by each item's upload flag. getView inflates the row layout only when no
 * recycled view is supplied. It caches the row's text views in a ViewHolder stored as the view's
 * tag and refills them on every call. Tapping the pending-upload marker opens
 * InspectionPutActivity with the item's project id under the key "id". The list is kept by
 * reference, so getCount and getView read its current contents each time.
 */
package com.rennozo.bigmanager.forworker.adapters;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.rennozo.bigmanager.forworker.R;
import com.rennozo.bigmanager.forworker.activitys.home.InspectionPutActivity;
import com.rennozo.bigmanager.forworker.entity.AssetInspection;

import java.util.List;

/**
 * 资产盘点的adapter
 */
public class AssetInspectionAdapter extends BaseAdapter {

    /**
     * Used both to inflate rows and, from the click listeners, to start the upload activity.
     */
    private Context context;
    private LayoutInflater inflater;
    private List<AssetInspection.ResDataBean> assetInspections;

    public AssetInspectionAdapter(Context context, List<AssetInspection.ResDataBean> assetInspections) {
        this.context = context;
        this.assetInspections = assetInspections;
    }

    @Override
    public int getCount() {
        return assetInspections.size();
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
        // Positions outside the list throw IndexOutOfBoundsException from List.get.
        final AssetInspection.ResDataBean asset = assetInspections.get(position);

        ViewHolder holder = null;
        if (convertView == null) {
            inflater = LayoutInflater.from(context);
            convertView = inflater.inflate(R.layout.adapter_item_asset_inspection, null);
            holder = new ViewHolder();
            holder.uploading = (TextView) convertView.findViewById(R.id.uploading);
            holder.have_already_uploaded = (TextView) convertView.findViewById(R.id.have_already_uploaded);
            holder.name = (TextView) convertView.findViewById(R.id.name);
            holder.chayanbiaozhun = (TextView) convertView.findViewById(R.id.chayanbiaozhun);
            holder.fangfa = (TextView) convertView.findViewById(R.id.fangfa);
            // The holder goes into the tag so that later calls for this recycled view skip the
            // findViewById lookups.
            convertView.setTag(holder);

        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Only the exact string "1" counts as uploaded, so null or any other value shows the
        // pending marker. Both markers are set in each branch so a recycled row never keeps the
        // previous item's visibility.
        if ("1".equals(asset.getIs_upload())){
            holder.uploading.setVisibility(View.GONE);
            holder.have_already_uploaded.setVisibility(View.VISIBLE);
        }else{
            holder.uploading.setVisibility(View.VISIBLE);
            holder.have_already_uploaded.setVisibility(View.GONE);
        }

        holder.name.setText(asset.getProject_name());
        holder.chayanbiaozhun.setText(asset.getStandard());
        holder.fangfa.setText(asset.getMethod());

        // The listener is replaced on each bind so that a click uses the item now shown, not the
        // one the recycled view first held.
        holder.uploading.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, InspectionPutActivity.class);
                intent.putExtra("id", asset.getProject_id());
                context.startActivity(intent);
            }
        });
        return convertView;
    }




    private class ViewHolder {
        TextView uploading;
        TextView have_already_uploaded;
        TextView name;
        TextView chayanbiaozhun;
        TextView fangfa;
    }
}
