/*
 * Reuses the date wheel rows for months: an item with month 3 renders as 3月, and it turns green
 * when its is_select flag is true.
 */
package com.rennozo.bigmanager.forworker.adapters;

import android.content.Context;

import com.rennozo.bigmanager.forworker.activitys.home.BudgetControlActivity;

import java.util.List;

/**
 * 预算控制选择月份的adapter
 */
public class WheelRiQiAdapter2 extends WheelRiQiAdapter {

    public WheelRiQiAdapter2(Context context, List<BudgetControlActivity.Month> list) {
        super(context, list);
    }

    @Override
    protected String text(Object item) {
        return ((BudgetControlActivity.Month) item).getMonth() + "月";
    }

    @Override
    protected boolean selected(Object item) {
        return ((BudgetControlActivity.Month) item).is_select();
    }
}
