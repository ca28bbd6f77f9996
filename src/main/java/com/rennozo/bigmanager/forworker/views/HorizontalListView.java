/*
 * A horizontally scrolling row that builds one view per adapter item inside a single horizontal
 * LinearLayout, all at once rather than only the visible ones. setAdapter and every data change
 * reported by the adapter call fillViews, which reuses the existing views by position.
 */
package com.rennozo.bigmanager.forworker.views;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;

/**
 * 横向滚动的列表（选择的图片）
 */
public class HorizontalListView extends HorizontalScrollView {

    private LinearLayout layout;
    private ListAdapter adapter;

    private final DataSetObserver observer = new DataSetObserver() {
        @Override
        public void onChanged() {
            fillViews();
        }

        @Override
        public void onInvalidated() {
            fillViews();
        }
    };

    public HorizontalListView(Context context) {
        super(context);
        init(context);
    }

    public HorizontalListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.HORIZONTAL);
        // HorizontalScrollView accepts only one direct child, so the items go into this layout
        // instead.
        addView(layout);
    }

    public void setAdapter(ListAdapter adapter) {
        // The old adapter is unregistered first so its later changes no longer rebuild this view.
        if (this.adapter != null) {
            this.adapter.unregisterDataSetObserver(observer);
        }
        this.adapter = adapter;
        adapter.registerDataSetObserver(observer);
        fillViews();
    }

    // 按适配器的数据重建子项，已有的子项作为convertView复用
    private void fillViews() {
        int count = adapter.getCount();
        for (int i = 0; i < count; i++) {
            View old = layout.getChildAt(i);
            View view = adapter.getView(i, old, layout);
            // A different view from the adapter replaces the child at i; with no child there yet,
            // it is appended.
            if (view != old) {
                if (old != null) {
                    layout.removeViewAt(i);
                }
                layout.addView(view, i);
            }
        }
        if (layout.getChildCount() > count) {
            // Drops children beyond the new count, e.g. 5 children and 3 items removes the last
            // two.
            layout.removeViews(count, layout.getChildCount() - count);
        }
    }
}
