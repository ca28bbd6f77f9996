/*
 * Measures with an AT_MOST height of Integer.MAX_VALUE >> 2, a very large size that still fits the
 * 30 bits a MeasureSpec leaves beside its two mode bits, so the grid takes the full height of all
 * its rows.
 */
package com.rennozo.bigmanager.forworker.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/**
 * 不滚动、显示全部行的GridView（用于ScrollView和列表项中）
 */
public class MyGridView extends GridView {

    public MyGridView(Context context) {
        super(context);
    }

    public MyGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, expandSpec);
    }
}
