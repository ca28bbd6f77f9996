/*
 * Starts the app by storing the application context in a static field and configuring the shared
 * image loader to cache in memory and on disk, which the image adapters rely on. Each call to
 * getmSortData rebuilds the monitoring channel groups from the local database. It gives every
 * channel its group index, its index within the group and the group's size.
 */
package com.rennozo.bigmanager.forworker.application;

import android.content.Context;
import android.database.Cursor;

import com.briveto.net.fastdevelop.crash.FDCrashApplication;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.rennozo.bigmanager.forworker.db.DBAdapter;
import com.rennozo.bigmanager.forworker.entity.Channel;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 应用：崩溃日志、图片加载的初始化；监控通道数据
 */
public class MyApplication extends FDCrashApplication {

    private static Context context;
    // 监控通道，按DVR分组
    private List<List<Channel>> mSortData;

    @Override
    public void onCreate() {
        super.onCreate();
        // getContext returns null until this line has run.
        context = getApplicationContext();
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .build();
        ImageLoader.getInstance().init(new ImageLoaderConfiguration.Builder(this)
                .defaultDisplayImageOptions(options)
                .build());
    }

    public static Context getContext() {
        return context;
    }

    // 从数据库读取监控通道(SafetyFoodActivity存入)，同一DVR的通道为一组
    public List<List<Channel>> getmSortData() {
        // LinkedHashMap keeps the groups in the order in which each DVR id first appears in the
        // cursor.
        Map<Integer, List<Channel>> groups = new LinkedHashMap<>();
        DBAdapter db = new DBAdapter(this);
        db.open();
        Cursor cursor = db.fetchAllData(DBAdapter.TABLE_D, DBAdapter.D_KEYS, DBAdapter.D_ID);
        while (cursor.moveToNext()) {
            // Each column is read as a string. The Channel constructor takes the first thirteen,
            // so D_KEYS needs at least thirteen entries.
            String[] v = new String[DBAdapter.D_KEYS.length];
            for (int i = 0; i < v.length; i++) {
                v[i] = cursor.getString(i);
            }
            Channel channel = new Channel(v[0], v[1], v[2], v[3], v[4], v[5], v[6], v[7], v[8], v[9], v[10], v[11], v[12]);
            if (!groups.containsKey(channel.getDvrid())) {
                groups.put(channel.getDvrid(), new ArrayList<Channel>());
            }
            groups.get(channel.getDvrid()).add(channel);
        }
        cursor.close();
        db.close();
        mSortData = new ArrayList<>(groups.values());
        // Example: rows with dvrid 5, 5, 7 give [[a, b], [c]], so b gets parent 0, child 1, group
        // size 2, and c gets parent 1, child 0, group size 1.
        for (int parent = 0; parent < mSortData.size(); parent++) {
            List<Channel> group = mSortData.get(parent);
            for (int child = 0; child < group.size(); child++) {
                group.get(child).setParentPosition(parent);
                group.get(child).setChildPosition(child);
                group.get(child).setGroupSize(group.size());
            }
        }
        return mSortData;
    }
}
